/*
 * IntValueBase fixed at 0; readResolve replaces any deserialized copy with INSTANCE.
 */
package unnamed;

import java.io.Serializable;

public final class ZeroSingleton extends IntValueBase implements Serializable {

    public static final ZeroSingleton INSTANCE = new ZeroSingleton();

    private Object readResolve() {
        return INSTANCE;
    }

    public ZeroSingleton() {
        super(0);
    }
}
