/*
 * Callback that passes each status it receives in d, together with a result, to TaskUtil.a along
 * with the stored completion source. Mode 0 uses the pending intent as the result; every other
 * mode passes a new zzi instead and ignores the intent.
 */
package unnamed;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.fido.zzi;
import com.google.android.gms.internal.fido.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskCompletingCallback
extends zzq {
    public final byte mode;
    public final TaskCompletionSource completer;

    public TaskCompletingCallback(TaskCompletionSource taskCompletionSource, byte mode) {
        super();
        this.mode = mode;
        this.completer = taskCompletionSource;
    }

    @Override
    public final void d(Status status, PendingIntent pendingIntent) {
        // Mode 1 and the default branch do the same thing.
        switch (this.mode) {
            case 0: {
                TaskUtil.a(status, pendingIntent, this.completer);
                return;
            }
            case 1: {
                zzi result = new zzi();
                TaskUtil.a(status, result, this.completer);
                return;
            }
        }
        zzi result = new zzi();
        TaskUtil.a(status, result, this.completer);
    }
}
