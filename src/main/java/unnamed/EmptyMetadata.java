/*
 * Metadata with no entries, shared through INSTANCE. The count is 0, a lookup by key returns null,
 * and both reads by index throw IndexOutOfBoundsException for any index, including 0.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaam;
import com.google.android.gms.internal.measurement.zzabk;

public final class EmptyMetadata extends zzabk {
    public static final EmptyMetadata INSTANCE = new EmptyMetadata();

    @Override
    public final int a() {
        return 0;
    }

    @Override
    public final zzaam b(int index) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }

    @Override
    public final Object d(zzaam key) {
        return null;
    }

    @Override
    public final Object c(int index) {
        throw new IndexOutOfBoundsException("cannot read from empty metadata");
    }
}
