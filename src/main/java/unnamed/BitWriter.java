/*
 * Builds a growable bit sequence packed 32 bits per int, where bit i lives at bit position (i &
 * 31) of words[i / 32]. bitCount is both the next write position and the logical length. writeBits
 * feeds writeBit one bit at a time, and writeBit grows words through ensureCapacity before it sets
 * anything. clone, equals and hashCode all use bitCount together with the whole words array.
 */
package unnamed;

import java.util.Arrays;

public final class BitWriter implements Cloneable {
    public int bitCount;
    public int[] words;

    public BitWriter() {
        this.bitCount = 0;
        this.words = new int[1];
    }

    /**
     * Appends the low numBits of num, highest bit first: num = 5 with numBits = 3 writes 1, 0, 1,
     * and numBits = 0 writes nothing.
     */
    public final void writeBits(int num, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        ensureCapacity(this.bitCount + numBits);
        for (int i = numBits; i > 0; i--) {
            writeBit(((num >> (i - 1)) & 1) == 1);
        }
    }

    @Override
    public final Object clone() {
        int[] iArr = (int[]) this.words.clone();
        int i = this.bitCount;
        BitWriter b = new BitWriter(0);
        b.words = iArr;
        b.bitCount = i;
        return b;
    }

    public final void ensureCapacity(int i) {
        // words.length << 5 is the capacity in bits. Asking for 33 bits with one word allocates
        // (33 + 31) / 32 = 2 words, which is exactly enough rather than a doubling.
        if (i > (this.words.length << 5)) {
            int[] iArr = new int[((i + 31) / 32)];
            int[] iArr2 = this.words;
            System.arraycopy(iArr2, 0, iArr, 0, iArr2.length);
            this.words = iArr;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BitWriter)) {
            return false;
        }
        BitWriter other = (BitWriter) obj;
        if (this.bitCount != other.bitCount || !Arrays.equals(this.words, other.words)) {
            return false;
        }
        return true;
    }

    public final boolean getBit(int i) {
        return (this.words[i / 32] & (1 << (i & 31))) != 0;
    }

    public final int getByteSize() {
        return (this.bitCount + 7) / 8;
    }

    @Override
    public final int hashCode() {
        int i = this.bitCount;
        int i2 = i * 31;
        return i2 + Arrays.hashCode(this.words);
    }

    public final void writeBit(boolean bit) {
        ensureCapacity(this.bitCount + 1);
        if (bit) {
            int[] iArr = this.words;
            int i = this.bitCount;
            int i2 = (i / 32);
            // Fresh words start zeroed, so a false bit only needs the count advanced.
            iArr[i2] = iArr[i2] | (1 << (i & 31));
        }
        this.bitCount++;
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder((this.bitCount / 8) + this.bitCount + 1);
        for (int i = 0; i < this.bitCount; i++) {
            if ((i & 7) == 0) {
                b.append(' ');
            }
            b.append(getBit(i) ? 'X' : '.');
        }
        return b.toString();
    }

    // Leaves the fields unset; the caller fills them in (see clone).
    public BitWriter(int i) {}
}
