/*
 * Stores metadata as key/value pairs in insertion order inside one flat array, with linear lookup.
 * A repeatable key may appear several times, while any other key has its value replaced in place.
 * keyAt and valueAt read by position, and get and put locate a key through indexOf, which returns
 * the first match.
 */
package unnamed;

import java.util.Arrays;

// Keys and values are stored interleaved: key at 2 * i, value at 2 * i + 1.
public final class MetadataMap
extends MetadataBase {
    public Object[] entries;
    /**
     * Counts pairs, not array slots; the array holds at least 2 * size entries.
     */
    public int size;

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final MetadataKey keyAt(int n) {
        if (n >= this.size) {
            Errors.indexOutOfBounds();
            return null;
        }
        return (MetadataKey)this.entries[n << 1];
    }

    @Override
    public final Object valueAt(int n) {
        if (n >= this.size) {
            Errors.indexOutOfBounds();
            return null;
        }
        return this.entries[(n << 1) + 1];
    }

    @Override
    public final Object get(MetadataKey metadataKey) {
        // For a repeatable key this returns the first stored value; later values are reachable
        // only by position.
        int n = this.indexOf(metadataKey);
        if (n != -1) {
            Object object = this.entries[(n << 1) + 1];
            return metadataKey.valueType.cast(object);
        }
        return null;
    }

    public final void put(MetadataKey metadataKey, Object value) {
        // A non-repeatable key that is already present keeps its position and only receives the
        // new value.
        if (!metadataKey.canRepeat) {
            int n = this.indexOf(metadataKey);
            if (n != -1) {
                this.entries[(n << 1) + 1] = value;
                return;
            }
        }
        int n = this.size + 1;
        Object[] entries = this.entries;
        int length = entries.length;
        // The array doubles when the next pair won't fit: length 4 holds two pairs, so adding a
        // third gives n = 3, and since 6 > 4 the array grows to 8.
        if (n << 1 > length) {
            entries = Arrays.copyOf(entries, length << 1);
            this.entries = entries;
        }
        int size = this.size;
        int n3 = size << 1;
        entries[n3] = metadataKey;
        entries[n3 + 1] = value;
        this.size = size + 1;
    }

    public final int indexOf(MetadataKey metadataKey) {
        int n = 0;
        while (n < this.size) {
            // Keys are compared with equals on the stored key, scanning pairs from the first.
            if (this.entries[n << 1].equals(metadataKey)) {
                return n;
            }
            ++n;
        }
        return -1;
    }

    @Override
    public final String toString() {
        // Produces, for example, Metadata{ 'k1': v1 'k2': v2 }, with the pairs in insertion order.
        StringBuilder stringBuilder = new StringBuilder("Metadata{");
        int n = 0;
        while (n < this.size) {
            stringBuilder.append(" '");
            stringBuilder.append(this.keyAt(n));
            stringBuilder.append("': ");
            stringBuilder.append(this.valueAt(n));
            ++n;
        }
        return stringBuilder.append(" }").toString();
    }
}
