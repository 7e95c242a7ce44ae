/*
 * An immutable value holding a point in a metered timeline: measure, position within the measure,
 * meter numerator and denominator, beat index, tick offset and ticks per beat. equals() and
 * hashCode() use all seven fields in the same order, so equal objects hash alike. toString()
 * prints each field by name.
 */
package unnamed;

public final class StructuredMeterPosition {

    public final int measure;

    public final float positionInMeasure;

    public final int beatsPerMeasure;

    public final int denominator;

    public final int beatIndex;

    public final double offsetTicks;

    public final double ticksPerBeat;

    public StructuredMeterPosition(final int measure, final float positionInMeasure, final int beatsPerMeasure,
                                   final int denominator, final int beatIndex, final double offsetTicks,
                                   final double ticksPerBeat) {
        this.measure = measure;
        this.positionInMeasure = positionInMeasure;
        this.beatsPerMeasure = beatsPerMeasure;
        this.denominator = denominator;
        this.beatIndex = beatIndex;
        this.offsetTicks = offsetTicks;
        this.ticksPerBeat = ticksPerBeat;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            final boolean areEqual;
            // instanceof is false for null, so a null argument returns false rather than throwing.
            if (other instanceof StructuredMeterPosition) {
                final var that = (StructuredMeterPosition) other;
                // Float.compare and Double.compare differ from ==: NaN equals NaN, while 0.0 and
                // −0.0 are unequal. hashCode follows the same rules through Float.hashCode and
                // Double.hashCode.
                if (measure == that.measure && Float.compare(positionInMeasure, that.positionInMeasure) == 0
                            && beatsPerMeasure == that.beatsPerMeasure && denominator == that.denominator
                            && beatIndex == that.beatIndex && Double.compare(offsetTicks, that.offsetTicks) == 0
                            && Double.compare(ticksPerBeat, that.ticksPerBeat) == 0) {
                    areEqual = true;
                } else {
                    areEqual = false;
                }
            } else {
                areEqual = false;
            }
            return areEqual;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in order from measure to ticksPerBeat as hash × 31 + next field;
        // int overflow simply wraps. For example, measure 1, a position whose Float.hashCode is 0
        // and beatsPerMeasure 4 give (1 × 31 + 0) × 31 + 4 = 965 at that stage.
        return Double.hashCode(ticksPerBeat)
                + (Double.hashCode(offsetTicks)
                + ((((Integer.hashCode(measure) * 31 + Float.hashCode(positionInMeasure)) * 31 + beatsPerMeasure) * 31 + denominator) * 31 + beatIndex) * 31)
                * 31;
    }

    @Override
    public final String toString() {
        // Produces text such as StructuredMeterPosition(measure=1, positionInMeasure=0.5, …,
        // ticksPerBeat=480.0).
        final var builder = new StringBuilder("StructuredMeterPosition(measure=").append(measure)
                                    .append(", positionInMeasure=").append(positionInMeasure)
                                    .append(", beatsPerMeasure=");
        builder.append(beatsPerMeasure).append(", denominator=").append(denominator).append(", beatIndex=");
        return builder.append(beatIndex).append(", offsetTicks=").append(offsetTicks)
                .append(", ticksPerBeat=").append(ticksPerBeat).append(')').toString();
    }
}
