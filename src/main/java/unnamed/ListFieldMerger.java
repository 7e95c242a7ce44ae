/*
 * Merges a repeated list field of one message object into another, reading and writing the field
 * by raw offset through UnsafeFieldAccess. Where the destination's current type needs it, its list
 * is first replaced by one with room for both lists. The source items are then appended to it.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzez;
import com.google.android.gms.internal.auth.zzfe;
import com.google.android.gms.internal.auth.zzff;
import com.google.android.gms.internal.auth.zzhe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldMerger extends ListFieldMergerBase {
    /**
     * This is the runtime class of the JDK's unmodifiable list wrapper; it is used to spot
     * destination lists that cannot be appended to.
     */
    public static final Class UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();

    // Appends the list field of obj2 to the one of obj, replacing obj's list by a mutable copy when needed.
    @Override
    public final void mergeList(long j, Object obj, Object obj2) {
        List list = (List) UnsafeFieldAccess.getObject(j, obj2);
        int size = list.size();
        List list2 = (List) UnsafeFieldAccess.getObject(j, obj);
        // For a non-empty destination, an unmodifiable [a] merged with a source [b, c] becomes an
        // ArrayList of capacity 3 holding [a], and later [a, b, c].
        if (!list2.isEmpty()) {
            if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list2.getClass())) {
                ArrayList arrayList = new ArrayList(list2.size() + size);
                arrayList.addAll(list2);
                UnsafeFieldAccess.putObject(j, obj, arrayList);
                list2 = arrayList;
            } else {
                if (list2 instanceof zzhe) {
                    zzfe zzfe = new zzfe(list2.size() + size);
                    int i = zzfe.b.size();
                    zzfe.addAll(i, (zzhe) list2);
                    UnsafeFieldAccess.putObject(j, obj, zzfe);
                    list2 = zzfe;
                } else {
                    if ((list2 instanceof MutableListMarker) && (list2 instanceof zzez)) {
                        zzez zzez = (zzez) list2;
                        if (!zzez.K()) {
                            list2 = zzez.n(list2.size() + size);
                            UnsafeFieldAccess.putObject(j, obj, list2);
                        }
                    }
                }
            }
        } else {
            // For an empty destination, a fresh empty list sized to the source is stored for now.
            if (list2 instanceof zzff) {
                list2 = new zzfe(size);
            } else {
                list2 = ((list2 instanceof MutableListMarker) && (list2 instanceof zzez)) ? ((zzez) list2).n(size) : new ArrayList(size);
            }
            UnsafeFieldAccess.putObject(j, obj, list2);
        }
        int size2 = list2.size();
        int size3 = list.size();
        if (size2 > 0 && size3 > 0) {
            list2.addAll(list);
        }
        // When the destination was empty, the field ends up holding the source list object itself
        // rather than the fresh list stored above.
        if (size2 > 0) {
            list = list2;
        }
        UnsafeFieldAccess.putObject(j, obj, list);
    }
}
