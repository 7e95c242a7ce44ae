/*
 * Decodes an image InputStream through Android's ImageDecoder. The acceptance check inspects the
 * image header only when pooling is enabled. Decoding reads the whole stream into one ByteBuffer,
 * heap or direct per useHeap, and passes it to the delegate. With pooling and a pool present, the
 * stream is read in pooled 16384-byte chunks that are copied into an exactly sized buffer and then
 * returned to the pool. Otherwise ByteBuffers.fromStream reads it in one go.
 */
package unnamed;

import android.graphics.ImageDecoder;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class StreamImageDecoder implements hr3 {
    /**
     * Header parsers used to detect the image type.
     */
    public final ArrayList parsers;
    /**
     * True selects a heap buffer, false a direct one.
     */
    public final boolean useHeap;
    public final ByteArrayPool arrayPool;
    /**
     * Header detection and chunked reading both need this flag and a non-null pool.
     */
    public final boolean poolEnabled;
    public final BitmapDecodeDelegate delegate = new BitmapDecodeDelegate((byte) 0);

    public StreamImageDecoder(ArrayList parsers, boolean useHeap, ByteArrayPool arrayPool, boolean poolEnabled) {
        this.parsers = parsers;
        this.useHeap = useHeap;
        this.arrayPool = arrayPool;
        this.poolEnabled = poolEnabled;
    }

    @Override // unnamed.hr3
    public final boolean a(Object obj, DecodeOptions decodeOptions) throws IOException {
        InputStream inputStream = (InputStream) obj;
        // With pooling disabled, every stream is accepted without inspection. With it enabled, a
        // null pool or an UNKNOWN type rejects the stream.
        if (this.poolEnabled) {
            ByteArrayPool pool = this.arrayPool;
            if (pool == null || ImageTypeParser.getType(this.parsers, inputStream, pool) == ImageHeaderParser.ImageType.UNKNOWN) {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.hr3
    public final dr3 b(Object obj, int width, int height, DecodeOptions decodeOptions) throws IOException {
        ByteBuffer byteBuffer;
        InputStream inputStream = (InputStream) obj;
        boolean poolEnabled = this.poolEnabled;
        ByteArrayPool pool = this.arrayPool;
        boolean useHeap = this.useHeap;
        if (!poolEnabled || pool == null) {
            byteBuffer = ByteBuffers.fromStream(inputStream, useHeap);
        } else {
            AtomicReference bufferReference = ByteBuffers.BUFFER_REFERENCE;
            ArrayList chunks = new ArrayList();
            byte[] pending = null;
            boolean completed = false;
            int total = 0;
            try {
                // Read the stream into pooled chunks; only a full chunk can be followed by more data
                while (true) {
                    byte[] chunk = (byte[]) pool.get(16384, byte[].class);
                    pending = chunk;
                    int length = 0;
                    // A read can return fewer bytes than asked, so filling repeats until the chunk
                    // is full or the stream ends.
                    while (length < 16384) {
                        int read = inputStream.read(chunk, length, 16384 - length);
                        if (read == -1) {
                            break;
                        }
                        length += read;
                    }
                    // A full chunk may be followed by more data, so reading continues. A partial
                    // chunk ends the stream. An empty chunk goes straight back to the pool. For
                    // 40000 bytes this gives chunks of 16384, 16384 and 7232. For exactly 32768
                    // bytes, a third empty chunk is fetched and returned.
                    if (length != 0) {
                        chunks.add(chunk);
                        pending = null;
                        total += length;
                        if (length >= 16384) {
                            continue;
                        }
                    } else {
                        pool.put(chunk);
                        pending = null;
                    }
                    break;
                }
                if (useHeap) {
                    byteBuffer = ByteBuffer.allocate(total);
                } else {
                    byteBuffer = ByteBuffer.allocateDirect(total);
                }
                Iterator iterator = chunks.iterator();
                while (iterator.hasNext()) {
                    byte[] chunk = (byte[]) iterator.next();
                    // Copies full chunks and then the remainder, so for a 40000-byte total it
                    // writes 16384, 16384 and 7232 bytes.
                    int min = Math.min(total, 16384);
                    byteBuffer.put(chunk, 0, min);
                    total -= min;
                    pool.put(chunk);
                }
                chunks.clear();
                // Set once all chunks are copied back, so the finally block returns the pending
                // chunk and any collected chunks to the pool only when a read or allocation threw.
                completed = true;
                byteBuffer = ByteBuffers.reset(byteBuffer);
            } finally {
                if (!completed) {
                    if (pending != null) {
                        pool.put(pending);
                    }
                    Iterator leftovers = chunks.iterator();
                    while (leftovers.hasNext()) {
                        pool.put((byte[]) leftovers.next());
                    }
                }
            }
        }
        return this.delegate.decode(ImageDecoder.createSource(byteBuffer), width, height, decodeOptions);
    }
}
