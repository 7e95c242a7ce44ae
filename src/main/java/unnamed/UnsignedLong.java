package unnamed;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Unsigned 64-bit integer.
 *
 * 符号なし 64bit 整数
 */
public final class UnsignedLong implements Serializable {
    public static final UnsignedLong ZERO = new UnsignedLong(0);
    public static final BigInteger TWO_TO_63 = BigInteger.ONE.shiftLeft(63);

    public final long value;

    /**
     * Constructs an unsigned long from an long.
     *
     * @param value value to wrap as unsigned
     */
    public UnsignedLong(long value) {
        this.value = value;
    }

    /**
     * Reads a little-endian unsigned long from a byte array.
     *
     * @param buffer bytes array
     * @param offset offset of value
     */
    public UnsignedLong(byte[] buffer, int offset) {
        ByteBuffer bb = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
        // Reads the eight bytes starting at offset, ignoring the rest of the buffer. Fewer than
        // eight bytes from offset throws IndexOutOfBoundsException.
        this.value = bb.getLong(offset);
    }

    /**
     * Converts to little endian byte array.
     *
     * @return converted byte array
     */
    public byte[] toBytes() {
        ByteBuffer bb = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        bb.putLong(value);
        return bb.array();
    }

    /**
     * Tests UnsignedLong for value equality.
     *
     * @return {@code true} if {@code this} represents the same value of {@code other}, otherwise
     *         {@code false}
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UnsignedLong)) {
            return false;
        }

        long otherValue = ((UnsignedLong)other).value;
        // Compares the raw 64 bits, which keeps equals consistent with hashCode.
        return this.value == otherValue;
    }

    /** @return Hashcode value */
    @Override
    public int hashCode() { return Long.hashCode(this.value); }

    /**
     * Returns a decimal string representation of the unsigned long.
     *
     * @return long in {@link String} form
     */
    @Override
    public String toString() {
        if (value == 0) {
            return "0";
        }

        if (value > 0) {
            return Long.toString(this.value, 10);
        }

        /*
         * The high bit is set, so signed division cannot be used directly.
         * Shifting right by one unsigned and dividing by 5 gives the quotient of an unsigned division by 10;
         * the remaining digits are then produced with ordinary signed arithmetic.
         */
        final char[] buffer = new char[64];
        int i = 63;

        // Example for all bits set (18446744073709551615): quot = 9223372036854775807 / 5 =
        // 1844674407370955161, and rem = -1 - quot*10 wraps to 5, the last digit.
        long quot = (value >>> 1) / 5;
        long rem = value - quot * 10;
        buffer[i--] = Character.forDigit((int)rem, 10);
        long remaining = quot;

        // quot is below 2^63 and non-negative, so the remaining digits come from ordinary signed %
        // and /. At most 20 of the 64 chars are used.
        while (remaining > 0) {
            buffer[i--] = Character.forDigit((int)(remaining % 10), 10);
            remaining /= 10;
        }

        return new String(buffer, i+1, 64 - (i+1));
    }
}
