/*
 * Builds a read-only, insertion-ordered map of field values from two sources, then writes it out
 * field by field. The constructor feeds the first source and then the second through addAll. For a
 * single-valued field the second source's value replaces the first; for a field whose c flag is
 * set, values from both are appended to one list. Writing, the size method b and the key-set
 * method c all read that finished map.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaam;
import com.google.android.gms.internal.measurement.zzabd;
import com.google.android.gms.internal.measurement.zzabk;
import com.google.android.gms.internal.measurement.zzacb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MergedFieldMap extends zzacb {
    public final Map entries;

    public MergedFieldMap(zzabk first, zzabk second) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        addAll(linkedHashMap, first);
        addAll(linkedHashMap, second);
        // Runs after both sources are merged, so each list is sealed only once all of its values
        // are in.
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            // list-valued keys are made read-only
            if (((zzaam) entry.getKey()).c) {
                entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
            }
        }
        this.entries = Collections.unmodifiableMap(linkedHashMap);
    }

    public static void addAll(LinkedHashMap linkedHashMap, zzabk source) {
        for (int i = 0; i < source.a(); i++) {
            zzaam field = source.b(i);
            Object existing = linkedHashMap.get(field);
            boolean repeated = field.c;
            Class type = field.b;
            if (repeated) {
                List list = (List) existing;
                if (list == null) {
                    list = new ArrayList();
                    linkedHashMap.put(field, list);
                }
                // Each value is cast to the field's class b, so a value of the wrong type throws
                // ClassCastException here rather than at write time.
                list.add(type.cast(source.c(i)));
            } else {
                // A later value for the same field overwrites the earlier one, and the key keeps
                // its original insertion position.
                linkedHashMap.put(field, type.cast(source.c(i)));
            }
        }
    }

    @Override
    public final void a(FieldWriterMap fieldWriterMap, zzabd output) {
        for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
            zzaam field = (zzaam) entry.getKey();
            Object value = entry.getValue();
            // List-valued fields go through writeIterable and the rest through writeField,
            // matching how addAll stored them.
            if (field.c) {
                fieldWriterMap.writeIterable(field, ((List) value).iterator(), output);
            } else {
                fieldWriterMap.writeField(field, value, output);
            }
        }
    }

    @Override
    public final int b() {
        return this.entries.size();
    }

    @Override
    public final Set c() {
        return this.entries.keySet();
    }
}
