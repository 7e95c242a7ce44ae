/*
 * Field write strategy chosen by mode. Mode 0 writes nothing. Any other mode writes the field
 * either through output.a with fieldInfo.a, or through fieldInfo.b. The output.a path is taken
 * only when fieldInfo.d is set and the a value of the object held by zzadu.b exceeds 20.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaam;
import com.google.android.gms.internal.measurement.zzabd;
import com.google.android.gms.internal.measurement.zzabq;
import com.google.android.gms.internal.measurement.zzadu;

public final class MessageFieldWriter implements zzabq {
    public final byte mode;

    public MessageFieldWriter(byte mode) {
        this.mode = mode;
    }

    private final void skip(zzaam fieldInfo, Object message, zzabd output) {}

    @Override
    public final void a(zzaam fieldInfo, Object message, zzabd output) {
        switch (this.mode) {
            case 0:
                return;
            default:
                if (fieldInfo.d && ((zzadu) zzadu.b.get()).a > 20) {
                    output.a(message, fieldInfo.a);
                    return;
                }
                fieldInfo.b(message, output);
                return;
        }
    }
}
