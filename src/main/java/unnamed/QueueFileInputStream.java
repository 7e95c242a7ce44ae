/*
 * Stream over one element of a circular queue file. It starts four bytes past the element's
 * position, keeps its place through wrapPosition so reads continue from the file's start when the
 * element crosses the end, and stops after the element's length.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class QueueFileInputStream extends InputStream {
    public final QueueFile queueFile;
    public int position;
    /**
     * Bytes left in the element; both read methods return -1 once this reaches 0.
     */
    public int remaining;

    public QueueFileInputStream(QueueFile queueFile, QueueElement queueElement) {
        super();
        this.queueFile = queueFile;
        this.position = queueFile.wrapPosition(queueElement.position + 4);
        this.remaining = queueElement.length;
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        if (buffer != null) {
            // The OR is negative if either offset or count is negative; a count running past the
            // buffer's end is rejected the same way.
            if ((offset | count) < 0 || count > buffer.length - offset) {
                throw new ArrayIndexOutOfBoundsException();
            }
            int available = this.remaining;
            if (available > 0) {
                // Clamped to what is left. For example, with 10 bytes remaining and a count of 64,
                // it reads and returns 10, and the next call returns -1.
                if (count > available) {
                    count = available;
                }
                int pos = this.position;
                QueueFile qf = this.queueFile;
                qf.ringRead(pos, offset, count, buffer);
                // Wraps after advancing so the next read picks up at the file's start when this
                // one reached the end.
                this.position = qf.wrapPosition(this.position + count);
                this.remaining = this.remaining - count;
                return count;
            }
            return -1;
        }
        NullCheck.throwNullParameter("buffer");
        return 0;
    }

    @Override
    public final int read() throws IOException {
        QueueFile qf = this.queueFile;
        RandomAccessFile randomAccessFile = qf.file;
        if (this.remaining == 0) {
            return -1;
        }
        // Seeks to the current position, reads one byte as 0 to 255, then advances by one with
        // wrapping.
        randomAccessFile.seek(this.position);
        int value = randomAccessFile.read();
        this.position = qf.wrapPosition(this.position + 1);
        --this.remaining;
        return value;
    }
}
