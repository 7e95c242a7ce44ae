/*
 * Fixed color value with zero red, green and blue and alpha 1.0: all ClearColor instances are
 * equal, share the hash from the bits of 1.0f and print the same text.
 */
package unnamed;

public final class ClearColor {
    
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ClearColor)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int i = Float.floatToIntBits(1.0F);

        return i;
    }

    @Override
    public final String toString() {
        return "ClearColor(red=0.0, green=0.0, blue=0.0, alpha=1.0)";
    }
}
