package unnamed;

import java.util.AbstractMap;

public final class MapMerger {
    // Adds the entries of the second map to the first, copying the first when it is not mutable.
    public static MapField mergeMaps(Object object, Object object2) {
        MapField mapField = (MapField)object;
        AbstractMap map = (MapField)object2;
        if (!map.isEmpty()) {
            if (!mapField.mutable) {
                mapField = mapField.mutableCopy();
            }
            mapField.ensureMutable();
            if (!map.isEmpty()) {
                mapField.putAll(map);
            }
        }
        return mapField;
    }
}
