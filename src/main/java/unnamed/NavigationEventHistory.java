/*
 * Value object holding a merged history list and the index of the current entry, with value-based
 * equals, hashCode and toString. The constructor requires the index to be -1 exactly when the list
 * is empty, and inside the list otherwise.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import java.util.Objects;

public final class NavigationEventHistory {
    public final int currentIndex;
    public final List mergedHistory;

    public NavigationEventHistory() {
        // The no-argument form is the empty state: no entries and index -1.
        this(Collections.emptyList(), -1);
    }

    public NavigationEventHistory(List list, int i) {
        this.mergedHistory = list;
        this.currentIndex = i;
        // Skips the check only for an empty list with index -1; a 3-element list with index 3, or
        // an empty list with index 0, reaches the throw.
        if (!list.isEmpty() || i != -1) {
            Collection collection = (Collection) list;
            if (!collection.isEmpty()) {
                int size = collection.size();
                if (i >= 0 && i < size) {
                    return;
                }
            }
            // For an empty list the reported bounds are 0..-1, an empty range.
            throw new IllegalArgumentException(
                    "Invalid 'NavigationEventHistory' state:  'currentIndex' must be within the bounds of 'mergedHistory' (or -1 if empty). Received: currentIndex = '"
                    + i + "', bounds = '" + new kotlin.ranges.IntRange(0, collection.size() - 1) + "'.");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && NavigationEventHistory.class == obj.getClass()) {
            NavigationEventHistory navigationEventHistory = (NavigationEventHistory) obj;
            if (this.currentIndex != navigationEventHistory.currentIndex || !Objects.equals(this.mergedHistory, navigationEventHistory.mergedHistory)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Adds the index times 31, so two histories with the same list but different indices
        // always hash differently.
        return this.mergedHistory.hashCode() + (this.currentIndex * 31);
    }

    @Override
    public final String toString() {
        return "NavigationEventHistory(currentIndex=" + this.currentIndex + ", mergedHistory=" + this.mergedHistory + ")";
    }
}
