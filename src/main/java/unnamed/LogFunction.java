/*
 * Implements a scripting function named "log" for the measurement interpreter. Each argument is
 * evaluated in the calling scope, and the result is forwarded to target.c.d with the two flags
 * fixed at construction. With one argument, that value becomes the message at level 3. With more,
 * the first argument is a severity code mapped to a level, the second is the message, and
 * arguments three to five become format arguments. It returns zzao.rp.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzao;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.measurement.zzt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogFunction extends zzai {
    public final zzt target;
    public final boolean firstLogOption;
    public final boolean secondLogOption;

    public LogFunction(zzt target, boolean firstLogOption, boolean secondLogOption) {
        super("log");
        this.target = target;
        this.firstLogOption = firstLogOption;
        this.secondLogOption = secondLogOption;
    }

    @Override
    public final zzao a(zzg scope, List list) {
        int level = 1;
        // Argument count is checked by zzh.b before any argument is read.
        zzh.b(1, "log", list);
        if (list.size() == 1) {
            this.target.c.d(3, scope.b.b(scope, (zzao) list.get(0)).K(), Collections.EMPTY_LIST, this.firstLogOption, this.secondLogOption);
        } else {
            int severity = zzh.g(scope.b.b(scope, (zzao) list.get(0)).L());
            // Severity 2 maps to 4, 3 keeps the initial 1, 5 maps to 5, 6 maps to 2, and any other
            // code maps to 3.
            if (severity == 2) {
                level = 4;
            } else if (severity != 3) {
                level = 5;
                if (severity != 5) {
                    if (severity == 6) {
                        level = 2;
                    } else {
                        level = 3;
                    }
                }
            }
            String message = scope.b.b(scope, (zzao) list.get(1)).K();
            if (list.size() == 2) {
                this.target.c.d(level, message, Collections.EMPTY_LIST, this.firstLogOption, this.secondLogOption);
            } else {
                ArrayList arguments = new ArrayList();
                // The loop stops at index 5, so at most three extra arguments are passed and any
                // beyond the fifth are never evaluated.
                for (int i = 2; i < Math.min(list.size(), 5); i++) {
                    arguments.add(scope.b.b(scope, (zzao) list.get(i)).K());
                }
                this.target.c.d(level, message, arguments, this.firstLogOption, this.secondLogOption);
            }
        }
        return zzao.rp;
    }
}
