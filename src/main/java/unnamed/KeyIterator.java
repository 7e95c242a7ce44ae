/*
 * Iterates strings from a source chosen by the constructor and recorded in mode: the first line of
 * each disk cache entry (mode 0) or successive lines of a buffered reader (mode 1). hasNext()
 * reads ahead into nextLine, and next() hands that value out and clears it, so repeated hasNext()
 * calls read nothing extra. The exhausted flag has a different meaning in each mode, and remove()
 * depends on it in mode 0.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;

public final class KeyIterator implements Iterator, CloseableIterable {
    public final byte mode;
    public final Object source;
    /**
     * In mode 0 this is true only between next() and the following hasNext() that fetches again.
     * In mode 1 it is set once readLine() returns null, so the reader is not read again.
     */
    public boolean exhausted;
    public String nextLine;

    // Mode 0: reads the first line of each cache entry
    public KeyIterator(DiskCache2 cache2) {
        this.mode = 0;
        DiskCache diskCache = cache2.cache;
        // Initialization and creation of the entry iterator both run while holding the cache's
        // monitor.
        synchronized (diskCache) {
            diskCache.initialize();
            this.source = new EntryIterator(diskCache);
        }
    }

    // Mode 1: reads lines from the wrapped reader
    public KeyIterator(ReaderWrapper wrapper) {
        this.mode = 1;
        this.source = wrapper;
    }

    @Override
    public final boolean hasNext() {
        // Wrapping the whole body lets an IOException from the reader in mode 1 escape hasNext()
        // unchanged instead of wrapped.
        try {
            byte mode = this.mode;
            Object source = this.source;
            switch (mode) {
                case 0: {
                    EntryIterator entryIterator = (EntryIterator) source;
                    if (this.nextLine == null) {
                        // Because the flag is cleared here, remove() must come directly after
                        // next(): a hasNext() call in between fetches again and disables removal.
                        this.exhausted = false;

                        while (entryIterator.hasNext()) {
                            Closeable entry = (Closeable) entryIterator.next();
                            try {
                                try {
                                    // Only the entry's first source is read, up to its first line;
                                    // if reading fails, the entry is closed and the IOException
                                    // reaches the outer catch, which moves on to the next entry.
                                    StreamSource cleanable = (StreamSource) ((DiskCacheEntry) entry).sources.get(0);
                                    cleanable.getClass();
                                    this.nextLine = new Utf8LineReader(cleanable).readUtf8LineStrict(Long.MAX_VALUE);
                                } catch (Throwable t) {
                                    DensityUtils.closeFinally(entry, t);
                                    throw t;
                                }
                                // On success the entry is closed before returning, so each entry
                                // stays open only while its line is read.
                                entry.close();
                                return true;
                            } catch (IOException e) {
                                // unreadable entries are skipped
                            }
                        }

                        return false;
                    }
                    return true;
                }
                default: {
                    String line = this.nextLine;
                    // The exhausted check keeps readLine() from being called again after end of
                    // input.
                    if (line == null && !this.exhausted) {
                        line = ((BufferedReader) ((ReaderWrapper) source).reader).readLine();
                        this.nextLine = line;
                        if (line == null) {
                            this.exhausted = true;
                        }
                    }
                    return line != null;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Object next() {
        byte mode = this.mode;
        switch (mode) {
            case 0: {
                if (this.hasNext()) {
                    String out = this.nextLine;
                    out.getClass();
                    // Clearing nextLine makes the next hasNext() fetch a new line, and setting the
                    // flag allows remove() for the entry just read.
                    this.nextLine = null;
                    this.exhausted = true;
                    return out;
                }
                Preconditions3.noSuchElement();
                return null;
            }
            default: {
                if (this.hasNext()) {
                    String line = this.nextLine;
                    this.nextLine = null;
                    line.getClass();
                    return line;
                }
                Preconditions3.noSuchElement();
                return null;
            }
        }
    }

    @Override
    public final void remove() {
        byte mode = this.mode;
        Object source = this.source;
        switch (mode) {
            case 0: {
                // Removal goes through the entry iterator, whose last next() produced the line
                // just returned.
                if (this.exhausted) {
                    ((EntryIterator) source).remove();
                } else {
                    Logger2.illegalState("remove() before next()");
                }
                break;
            }
            default: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
    }

    // Rethrows checked exceptions that hasNext() cannot declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
