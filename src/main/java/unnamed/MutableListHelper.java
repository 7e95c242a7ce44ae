/*
 * Handles list fields of messages that are read and written at an unsafe offset. It can freeze a
 * stored list, merge another message's list into it, or return a writable list. A frozen list is
 * copied into a new one with more capacity before any write.
 */
package unnamed;

import java.util.List;

public final class MutableListHelper extends MutableListSchema {
    @Override
    public final void makeImmutable(long offset, Object message) {
        MutableList list = (MutableList)UnsafeAccess.getObject(offset, message);
        if (list.isMutable) {
            list.isMutable = false;
        }

    }

    @Override
    public final void mergeLists(long offset, Object message, Object other) {
        ProtoList list = (ProtoList)UnsafeAccess.getObject(offset, message);
        ProtoList otherList = (ProtoList)UnsafeAccess.getObject(offset, other);
        int size = list.size();
        int otherSize = otherList.size();
        ProtoList merged = list;
        // Neither side is copied when one is empty: an empty list here means the other list itself
        // is stored, and a frozen non-empty list is first copied with room for both.
        if (size > 0 && otherSize > 0) {
            if (!((MutableList)list).isMutable) {
                merged = list.withCapacity(otherSize + size);
            }

            merged.addAll(otherList);
        }

        Object stored;
        if (size > 0) {
            stored = merged;
        } else {
            stored = otherList;
        }

        UnsafeAccess.putObject(offset, message, stored);
    }

    @Override
    public final List getMutableList(long offset, Object message) {
        ProtoList list = (ProtoList)UnsafeAccess.getObject(offset, message);
        ProtoList result = list;
        if (!((MutableList)list).isMutable) {
            int capacity = list.size();
            // A frozen list is replaced by a copy whose capacity is 10 when empty and otherwise
            // double the size, e.g. 4 elements gives 8; the copy is written back to the field.
            if (capacity == 0) {
                capacity = 10;
            } else {
                capacity <<= 1;
            }

            result = list.withCapacity(capacity);
            UnsafeAccess.putObject(offset, message, result);
        }

        return result;
    }
}
