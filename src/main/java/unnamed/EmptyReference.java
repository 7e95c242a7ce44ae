/*
 * Value reference that holds nothing: get and getEntry return null, clear does nothing, and
 * copyFor always throws ClassCastException.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;

public final class EmptyReference
implements ValueReference {
    @Override
    public final ReferenceEntry getEntry() {
        return null;
    }

    @Override
    public final ValueReference copyFor(ReferenceQueue referenceQueue, EntryHolder entryHolder) {
        // Copying is refused whatever queue and holder are passed.
        ClassCastException classCastException = new ClassCastException();
        throw classCastException;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final Object get() {
        return null;
    }
}
