/*
 * Immutable value object holding tempo and grid settings: integer and exact bpm, beats per bar,
 * beat unit denominator, steps per beat, playable step count, and a stepForNote function. equals
 * and hashCode cover all seven fields, and toString prints every field by name.
 */
package unnamed;

public final class LessonGridTiming {
    public final int bpm;
    public final double exactBpm;
    public final int beatsPerBar;
    public final int beatUnitDenominator;
    public final int stepsPerBeat;
    public final int playableSteps;
    /**
     * Must be non-null, since equals and hashCode both dereference it.
     */
    public final Action1 stepForNote;

    public LessonGridTiming(int bpm, double exactBpm, int beatsPerBar, int beatUnitDenominator, int stepsPerBeat, int playableSteps, Action1 stepForNote) {
        this.bpm = bpm;
        this.exactBpm = exactBpm;
        this.beatsPerBar = beatsPerBar;
        this.beatUnitDenominator = beatUnitDenominator;
        this.stepsPerBeat = stepsPerBeat;
        this.playableSteps = playableSteps;
        this.stepForNote = stepForNote;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LessonGridTiming) {
                LessonGridTiming lessonGridTiming = (LessonGridTiming) obj;
                // exactBpm is compared with Double.compare, so NaN equals NaN but 0.0 and -0.0
                // differ. stepForNote equality depends on the Action1 implementation's own equals.
                if (this.bpm == lessonGridTiming.bpm && Double.compare(this.exactBpm, lessonGridTiming.exactBpm) == 0 && this.beatsPerBar == lessonGridTiming.beatsPerBar && this.beatUnitDenominator == lessonGridTiming.beatUnitDenominator && this.stepsPerBeat == lessonGridTiming.stepsPerBeat && this.playableSteps == lessonGridTiming.playableSteps && this.stepForNote.equals(lessonGridTiming.stepForNote)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same seven fields that equals compares, so equal objects hash equally only
        // when stepForNote's hashCode is consistent with its equals.
        return this.stepForNote.hashCode() + HashHelper.mix(this.playableSteps, HashHelper.mix(this.stepsPerBeat, HashHelper.mix(this.beatUnitDenominator, HashHelper.mix(this.beatsPerBar, (Double.hashCode(this.exactBpm) + (Integer.hashCode(this.bpm) * 31)) * 31))));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LessonGridTiming(bpm=");
        sb.append(this.bpm);
        sb.append(", exactBpm=");
        sb.append(this.exactBpm);
        // StringFormatting.appendFields writes the bar and step fields with their labels into the
        // same builder.
        StringFormatting.appendFields(this.beatsPerBar, this.beatUnitDenominator, ", beatsPerBar=", ", beatUnitDenominator=", sb);
        StringFormatting.appendFields(this.stepsPerBeat, this.playableSteps, ", stepsPerBeat=", ", playableSteps=", sb);
        sb.append(", stepForNote=");
        sb.append(this.stepForNote);
        sb.append(")");
        return sb.toString();
    }
}
