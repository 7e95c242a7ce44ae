package unnamed;

/**
 * One entry of ParcelableTrackInfo: an int tag with its long time.
 */
public final class ComponentEntry {
    public final int tag;
    public final long time;

    public ComponentEntry(int tag, long time) {
        this.tag = tag;
        this.time = time;
    }
}
