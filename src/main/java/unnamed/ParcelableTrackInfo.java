/*
 * Holds a fixed set of track fields and an unmodifiable list of component entries, built either
 * from explicit values or by reading a Parcel. The Parcel constructor reads its fields in one
 * strict sequence, so whatever wrote the Parcel must have used the same order and types.
 */
package unnamed;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ParcelableTrackInfo {
    public final List<ComponentEntry> entries;
    public final long timestamp;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final long duration;
    public final boolean flagFour;
    public final long position;
    public final int width;
    public final int height;
    public final int depth;

    public ParcelableTrackInfo(long timestamp, boolean isVisible, boolean isClosed, boolean isEpisodic, ArrayList<ComponentEntry> arrayList, long duration, boolean isShadow, long position, int width, int height, int layer) {
        this.timestamp = timestamp;
        this.flagOne = isVisible;
        this.flagTwo = isClosed;
        this.flagThree = isEpisodic;
        // The list is wrapped, not copied, so later changes to the passed ArrayList show through
        // entries.
        this.entries = Collections.unmodifiableList(arrayList);
        this.duration = duration;
        this.flagFour = isShadow;
        this.position = position;
        this.width = width;
        this.height = height;
        this.depth = layer;
    }

    public ParcelableTrackInfo(Parcel in) {
        this.timestamp = in.readLong();
        // A flag is true only when its byte is exactly 1; a 0 or any other byte reads as false.
        this.flagOne = in.readByte() == 1;
        this.flagTwo = in.readByte() == 1;
        this.flagThree = in.readByte() == 1;
        // The entry count comes before the entries, and each entry is an int followed by a long. A
        // negative count makes the ArrayList constructor throw.
        int count = in.readInt();
        ArrayList<ComponentEntry> tempEntries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            tempEntries.add(new ComponentEntry(in.readInt(), in.readLong()));
        }
        this.entries = Collections.unmodifiableList(tempEntries);
        this.duration = in.readLong();
        this.flagFour = in.readByte() == 1;
        this.position = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.depth = in.readInt();
    }
}
