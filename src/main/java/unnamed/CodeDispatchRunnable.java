/*
 * Delivers one int code to one target object on whatever thread runs it, choosing the target type
 * and callback from the kind byte. The constructor taking a StatusReceiver always fixes kind 2.
 * The general constructor accepts any kind, and every value other than 0 to 3 goes to
 * pv4.onStatus.
 */
package unnamed;

import com.google.android.gms.common.api.internal.zabk;

public final class CodeDispatchRunnable implements Runnable {
    public final byte kind;
    public final int code;
    public final Object runnable;

    public CodeDispatchRunnable(int i, StatusReceiver statusReceiver) {
        this.kind = (byte) 2;
        this.code = i;
        this.runnable = statusReceiver;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        Object obj = this.runnable;
        switch (b) {
            case 0:
                // Kind 0 reaches the FeatureCache through the ReportCallback's target and skips
                // the update when that target is null.
                FeatureCache featureCache = (FeatureCache) ((ReportCallback) obj).target;
                if (featureCache != null) {
                    featureCache.update(this.code);
                    return;
                }
                return;
            case 1:
                ((StatusBridge) obj).receiver.onCode(this.code);
                return;
            case 2:
                ((StatusReceiver) obj).onCode(this.code);
                return;
            case 3:
                ((zabk) obj).b(this.code);
                return;
            default:
                ((pv4) obj).onStatus(this.code);
                return;
        }
    }

    public CodeDispatchRunnable(byte b, int i, Object obj) {
        this.kind = b;
        this.runnable = obj;
        this.code = i;
    }
}
