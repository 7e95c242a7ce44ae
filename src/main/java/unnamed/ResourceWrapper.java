/*
 * Wraps a byte array, an arbitrary object or a Bitmap as a Resource, and records in the type byte
 * which constructor ran. That byte then decides how getResourceClass, get and getSize answer; the
 * size is the array's length, a fixed 1, or the bitmap's byte size.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ResourceWrapper implements Resource {
    public final byte type;
    public final Object value;

    public ResourceWrapper(byte[] value) {
        this.type = 0;
        Preconditions.checkNotNull(value, "Argument must not be null");
        this.value = value;
    }

    /**
     * Overload resolution picks the byte[] and Bitmap constructors for those static types, so this
     * one takes everything else, including an array or Bitmap passed as a plain Object.
     */
    public ResourceWrapper(Object value) {
        this.type = 1;
        Preconditions.checkNotNull(value, "Argument must not be null");
        this.value = value;
    }

    public ResourceWrapper(Bitmap value) {
        this.type = 2;
        this.value = value;
    }

    @Override
    public final Class getResourceClass() {
        switch (this.type) {
            case (byte) 0:
                return byte[].class;
            case (byte) 1:
                // Reports the runtime class of the wrapped value, not Object.
                return this.value.getClass();
            default:
                return Bitmap.class;
        }
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case (byte) 0:
                return (byte[]) this.value;
            case (byte) 1:
                return this.value;
            default:
                return (Bitmap) this.value;
        }
    }

    @Override
    public final int getSize() {
        switch (this.type) {
            case (byte) 0:
                return ((byte[]) this.value).length;
            case (byte) 1:
                // Any value that is not an array or a bitmap counts as size 1, whatever its real
                // memory use.
                return 1;
            default:
                return BitmapUtils.getBitmapByteSize((Bitmap) this.value);
        }
    }

    @Override
    public final void recycle() {
        // Releases nothing for any of the three kinds; the wrapped value is left as it is.
        byte type = this.type;
    }

    private final void cleanup() {
    }

    private final void finish() {
    }

    private final void prepare() {
    }
}
