/*
 * Builder subclass whose setTimestamp first calls the inherited d$4, then ORs 1 into e0's result
 * through p0 and passes value to j0.
 */
package unnamed;

import dramerex.v01$a;

public final class TimestampBuilder extends v01$a {
    public final void setTimestamp(long value) {
        d$4();
        dramerex.a7 message = (dramerex.a7) this.b;
        dramerex.a7.p0(message, dramerex.a7.e0(message) | 1);
        dramerex.a7.j0(message, value);
    }

    public TimestampBuilder(dramerex.v01 defaultInstance) {
        super(defaultInstance);
    }
}
