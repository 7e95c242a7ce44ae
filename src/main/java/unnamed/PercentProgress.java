/*
 * Immutable holder of a percentage whose equality and hash code depend only on that int; toString
 * hands it to ve5.h with a "Progress(percent=" prefix and ")" suffix.
 */
package unnamed;

public final class PercentProgress extends cz0 {

    public final int percent;

    public PercentProgress(int percent) {
        this.percent = percent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return other instanceof PercentProgress && percent == ((PercentProgress) other).percent;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.percent);
    }

    @Override
    public final String toString() {
        return ve5.h(this.percent, "Progress(percent=", ")");
    }
}
