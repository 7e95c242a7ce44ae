package unnamed;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Returns a new empty set.
 */
public abstract class IntArraySets {
    @NonNull
    public static Set<int[]> empty() {
        return new java.util.HashSet<>();
    }
}
