/*
 * Map entry that pairs a u33 key with an fi2 value, with public left and right links to other
 * entries. Key and value are fixed after construction, and setValue always throws. equals accepts
 * only other aw3 instances, and hashCode XORs the key and value hashes, so both must be non-null.
 */
package unnamed;

import java.util.Map;

public final class aw3 implements Map.Entry {
    public final u33 key;
    public final fi2 value;
    public aw3 left;
    public aw3 right;

    public aw3(u33 origInstance, fi2 value) {
        this.key = origInstance;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (o instanceof aw3) {
                aw3 other = (aw3) o;
                return this.key.equals(other.key) && this.value.equals(other.value);
            }
            return false;
        }
        return true;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public final Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
