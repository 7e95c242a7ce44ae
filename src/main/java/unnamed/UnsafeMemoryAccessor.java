/*
 * Reads and writes primitive values at raw offsets through sun.misc.Unsafe. Doubles and floats are
 * stored as their bit patterns in long and int slots, and booleans as the bytes 1 and 0 through
 * UnsafeUtil, whose static useFastPath flag picks the fast or slow routine. The argument order
 * differs between methods: getters and byte or boolean puts take offset first, while double and
 * float puts take target first, so callers must follow each signature.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public final byte mode;

    public UnsafeMemoryAccessor(Unsafe unsafe, byte mode) {
        // The base class always gets 8, whatever mode is passed.
        super(unsafe, (byte) 8);
        this.mode = mode;
    }

    @Override
    public final double getDouble(long offset, Object target) {
        // Reads the long and reinterprets its bits, so a stored 0x3FF0000000000000L reads back as
        // 1.0.
        return this.mode != 0 ? Double.longBitsToDouble(this.unsafe.getLong(target, offset)) : Double.longBitsToDouble(this.unsafe.getLong(target, offset));
    }

    @Override
    public final float getFloat(long offset, Object target) {
        // Reinterprets the int bits, so a stored 0x3F800000 reads back as 1.0f.
        return this.mode != 0 ? Float.intBitsToFloat(this.unsafe.getInt(target, offset)) : Float.intBitsToFloat(this.unsafe.getInt(target, offset));
    }

    @Override
    public final boolean getBoolean(long offset, Object target) {
        return this.mode != 0
                ? (UnsafeUtil.useFastPath ? UnsafeUtil.getBooleanFast(offset, target) : UnsafeUtil.getBooleanSlow(offset, target))
                : (UnsafeUtil.useFastPath ? UnsafeUtil.getBooleanFast(offset, target) : UnsafeUtil.getBooleanSlow(offset, target));
    }

    @Override
    public final void putByte(long offset, Object target, byte value) {
        if (this.mode != 0) {
            if (UnsafeUtil.useFastPath) {
                UnsafeUtil.putByteFast(offset, target, value);
            } else {
                UnsafeUtil.putByteSlow(offset, target, value);
            }
        } else if (UnsafeUtil.useFastPath) {
            UnsafeUtil.putByteFast(offset, target, value);
        } else {
            UnsafeUtil.putByteSlow(offset, target, value);
        }

    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        if (this.mode != 0) {
            // doubleToLongBits turns every NaN into one canonical pattern, so NaN payloads are not
            // kept.
            long bits = Double.doubleToLongBits(value);
            unsafe.putLong(target, offset, bits);
        } else {
            long bits = Double.doubleToLongBits(value);
            unsafe.putLong(target, offset, bits);
        }

    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        if (this.mode != 0) {
            // floatToIntBits likewise turns every NaN into 0x7fc00000.
            int bits = Float.floatToIntBits(value);
            unsafe.putInt(target, offset, bits);
        } else {
            int bits = Float.floatToIntBits(value);
            unsafe.putInt(target, offset, bits);
        }

    }

    @Override
    public final void putBoolean(long offset, Object target, boolean value) {
        if (this.mode != 0) {
            if (UnsafeUtil.useFastPath) {
                byte byteValue;
                // Booleans are stored as a single byte: true as 1, false as 0.
                if (value) {
                    byteValue = 1;
                } else {
                    byteValue = 0;
                }

                UnsafeUtil.putByteFast(offset, target, byteValue);
            } else {
                byte byteValue;
                if (value) {
                    byteValue = 1;
                } else {
                    byteValue = 0;
                }

                UnsafeUtil.putByteSlow(offset, target, byteValue);
            }
        } else if (UnsafeUtil.useFastPath) {
            byte byteValue;
            if (value) {
                byteValue = 1;
            } else {
                byteValue = 0;
            }

            UnsafeUtil.putByteFast(offset, target, byteValue);
        } else {
            byte byteValue;
            if (value) {
                byteValue = 1;
            } else {
                byteValue = 0;
            }

            UnsafeUtil.putByteSlow(offset, target, byteValue);
        }

    }
}
