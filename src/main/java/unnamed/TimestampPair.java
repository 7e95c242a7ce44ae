/*
 * Mutable start and end pair. The no-argument constructor sets both to -9223372036854775807, which
 * is Long.MIN_VALUE + 1.
 */
package unnamed;

public final class TimestampPair {
    public long endTime;
    public long startTime;

    public TimestampPair() {
        this.startTime = -9223372036854775807L;
        this.endTime = -9223372036854775807L;
    }

    public TimestampPair(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
