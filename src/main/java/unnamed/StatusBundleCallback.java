/*
 * Receives a status and bundle through y0 and passes both, with the held task completion source,
 * to e06.d.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth.zzj;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusBundleCallback extends zzj {
    public final byte kind;

    public final TaskCompletionSource taskSource;

    public StatusBundleCallback(TaskCompletionSource taskCompletionSource, byte kind) {
        this.kind = kind;
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void y0(Status status, Bundle bundle)  {
        byte  kind = this.kind;
        TaskCompletionSource taskCompletionSource = this.taskSource;
        // Case 0 and the default share one branch, so every kind value takes the same path and
        // kind does not change the outcome.
        switch(kind) {
            case 0:
            default:
                e06.d(status, bundle, taskCompletionSource);
        }
    }
}
