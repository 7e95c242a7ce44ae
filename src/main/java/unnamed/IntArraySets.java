package unnamed;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Set creation is delegated entirely to ImageTypeParser.
 */
public abstract class IntArraySets {
    @NonNull
    public static Set<int[]> empty() {
        return ImageTypeParser.createIntArraySet();
    }
}
