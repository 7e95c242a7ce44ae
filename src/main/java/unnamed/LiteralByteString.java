/*
 * Byte string backed by a whole array starting at offset 0. Length, single-byte reads, prefix
 * copies and writes go straight to the array, and substrings share it through a BoundedByteString
 * view. Equality compares contents directly against another literal or a bounded view, and
 * otherwise hands the comparison to the other string.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzfp;
import com.google.android.gms.internal.play_billing.zzgv;

import java.util.Arrays;

public final class LiteralByteString extends AbstractByteString {
    /**
     * Stored as passed, without a copy.
     */
    public final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final byte d(int index) {
        return this.bytes[index];
    }

    @Override
    public final int f(int hash, int length) {
        byte[] byteArray = this.bytes;
        // Passes the hash seed, offset 0, the length and the array to zzgv.a.
        return zzgv.a(hash, 0, length, byteArray);
    }

    @Override
    public final int g() {
        return this.bytes.length;
    }

    @Override
    public final AbstractByteString h(int beginIndex, int endIndex) {
        byte[] byteArray = this.bytes;
        // A zero-length range returns zzfp.b instead of a new view; any other range gets a view
        // that shares this array from beginIndex.
        int length = zzfp.o(beginIndex, endIndex, byteArray.length);
        if (length == 0) {
            return zzfp.b;
        }
        return new BoundedByteString(byteArray, beginIndex, length);
    }

    @Override
    public final void i(int count, byte[] target) {
        int sourceOffset = 0;
        byte[] byteArray = this.bytes;
        // Copies the first count bytes into the start of target; a count past either array's
        // length makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(byteArray, sourceOffset, target, 0, count);
    }

    @Override
    public final void j(ByteWriter byteWriter) {
        byte[] byteArray = this.bytes;
        // Writes the whole array from offset 0 in a single call.
        byteWriter.write(0, byteArray.length, byteArray);
    }

    @Override
    public final boolean k(zzfp other) {
        boolean isLiteral = other instanceof LiteralByteString;
        byte[] byteArray = this.bytes;
        if (isLiteral) {
            // Two literals are equal only when Arrays.equals finds the same length and bytes.
            return Arrays.equals(byteArray, ((LiteralByteString) other).bytes);
        }
        boolean isBounded = other instanceof BoundedByteString;
        if (isBounded) {
            BoundedByteString bounded = (BoundedByteString) other;
            int otherLength = bounded.bytesLength;
            int length = byteArray.length;
            // When this is no longer than the bounded view, only this array's length is compared,
            // from the view's offset. For example, 3 bytes here are checked against the view's
            // first 3 bytes; if this is longer, a length error is raised instead.
            if (length <= otherLength) {
                if (length <= otherLength) {
                    if (isLiteral) {
                        return zzfp.t(byteArray, 0, 0, ((LiteralByteString) other).bytes, length);
                    }
                    if (isBounded) {
                        return zzfp.t(byteArray, 0, bounded.bytesOffset, bounded.bytes, length);
                    }
                    return other.h(0, length).equals(this.h(0, length));
                }
                ErrorLogger2.fail("Ran off end of other: 0, " + length + ", " + otherLength);
                return false;
            }
            IndexChecks.lengthError(length);
            return false;
        }
        // Any other kind of string is asked to compare itself against this one.
        return other.k(this);
    }
}
