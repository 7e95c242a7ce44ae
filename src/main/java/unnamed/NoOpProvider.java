/*
 * Singleton zzacu subclass with a fixed toString; INSTANCE is created once during class
 * initialization.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzacu;

public final class NoOpProvider extends zzacu {
    public static final NoOpProvider INSTANCE;

    @Override
    public final String toString() {
        return "No-op Provider";
    }

    static {
        NoOpProvider noOpProvider = new NoOpProvider();
        new NoOpFactory();
        INSTANCE = noOpProvider;
    }
}
