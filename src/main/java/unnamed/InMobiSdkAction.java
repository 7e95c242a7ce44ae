/*
 * One-argument callback that casts its argument to String and passes it, with the stored Context,
 * to one of two static InMobiSdk calls.
 */
package unnamed;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

public final class InMobiSdkAction implements Action1 {
    public final byte type;
    public final Context context;

    public InMobiSdkAction(Context context2, byte b) {
        this.type = b;
        this.context = context2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Type 0 selects b; every other type selects a.
        switch (this.type) {
            case (byte) 0:
                return InMobiSdk.b(this.context, (String) obj);
            default:
                return InMobiSdk.a(this.context, (String) obj);
        }
    }
}
