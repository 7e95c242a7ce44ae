/*
 * Represents a view of a source sequence that either skips or keeps a fixed number of leading
 * elements, as chosen by kind. drop and take merge with the stored count where they can, so a
 * chain of calls collapses into one CountedSequence or one SubSequence over the same source
 * instead of stacking wrappers.
 */
package unnamed;

import java.util.Iterator;

public final class CountedSequence implements Sequence, Bounded {
    // 0: skips the first count elements of source; 1: keeps only the first count elements.
    public final byte kind;
    public final Sequence source;
    public final int count;

    /**
     * A negative count goes to ArgumentErrors.illegalValue, and the throw that follows keeps
     * construction from completing; both kinds store source and count the same way.
     */
    public CountedSequence(Sequence sequence, int n, byte b) {
        this.kind = b;
        switch (b) {
            case 1:
                this.source = sequence;
                this.count = n;
                if (n < 0) {
                    ArgumentErrors.illegalValue(n, "count must be non-negative, but was ");
                    throw null;
                }
                break;
            default:
                this.source = sequence;
                this.count = n;
                if (n < 0) {
                    ArgumentErrors.illegalValue(n, "count must be non-negative, but was ");
                    throw null;
                }
                break;
        }
    }

    @Override
    public final Sequence drop(int n) {
        byte b = this.kind;
        Sequence sequence = this.source;
        int count = this.count;
        switch (b) {
            case 0:
                // Skips add up: dropping 2 and then 3 gives a single drop of 5 from the source; if
                // the sum overflows to a negative int, this sequence is wrapped instead of merged.
                int diff = count + n;
                return diff < 0 ? new CountedSequence(this, n, (byte) 0) : new CountedSequence(sequence, diff, (byte) 0);
            default:
                // Keeping and then skipping gives the source range from n up to count: taking 5
                // and then dropping 2 yields elements 2 through 4, and dropping at least count
                // leaves nothing.
                return n >= count ? EmptySequence.INSTANCE : new SubSequence(sequence, n, count);
        }
    }

    @Override
    public final Sequence take(int n) {
        byte b = this.kind;
        Sequence sequence = this.source;
        int count = this.count;
        switch (b) {
            case 0:
                int diff = count + n;
                // Dropping count and then taking n gives the source range from count up to count
                // plus n: dropping 2 and then taking 3 yields elements 2 through 4.
                return diff < 0 ? new CountedSequence(this, n, (byte) 1) : new SubSequence(sequence, count, diff);
            default:
                // Taking as many as or more than count changes nothing, so this instance is
                // returned.
                return n < count ? new CountedSequence(sequence, n, (byte) 1) : this;
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new SequenceIterator(this);
            default:
                return new SequenceIterator(this, (byte) 0);
        }
    }
}
