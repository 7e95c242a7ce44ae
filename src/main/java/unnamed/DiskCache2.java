/*
 * Wraps a DiskCache on the given file and size limit, using the default scheduler, and forwards
 * close and flush to it.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.Flushable;

public final class DiskCache2 implements Closeable, Flushable {
    public final DiskCache cache;

    public DiskCache2(File file, long maxSize) {
        file.getClass();
        this.cache = new DiskCache(file, maxSize, TaskScheduler.DEFAULT);
    }

    @Override
    public final void close() {
        this.cache.close();
    }

    @Override
    public final void flush() {
        this.cache.flush();
    }
}
