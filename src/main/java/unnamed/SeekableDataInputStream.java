/*
 * Data input stream that can seek by rewinding to a mark set at construction and then skipping
 * forward.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class SeekableDataInputStream extends OrderedDataInputStream {
    public SeekableDataInputStream(InputStream inputStream) {
        super(inputStream);
        if (!inputStream.markSupported()) {
            ErrorLogger2.fail("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
            throw null;
        }
        // Marking with Integer.MAX_VALUE keeps the start reachable by reset however far reading
        // goes.
        this.dataStream.mark(Integer.MAX_VALUE);
    }

    // Seeks to an absolute position, rewinding to the marked start when moving backwards.
    public final void seek(long target) throws IOException {
        int current = this.position;
        // Example: at position 10, seek(4) resets to the start and skips 4; at position 4,
        // seek(10) skips 6.
        if (current > target) {
            this.position = 0;
            this.dataStream.reset();
        } else {
            target -= current;
        }
        skipFully((int) target);
    }

    public SeekableDataInputStream(byte[] bytes) {
        super(bytes);
        this.dataStream.mark(Integer.MAX_VALUE);
    }
}
