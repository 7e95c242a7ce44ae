/*
 * Runnable that passes the stored SDK object and initialization listener to one of two static
 * calls on l, chosen by mode.
 */
package unnamed;

import com.applovin.impl.sdk.l;
import com.applovin.sdk.AppLovinSdk;

public final class SdkInitRunnable implements Runnable {
    public final byte mode;
    public final AppLovinSdk.SdkInitializationListener listener;
    public final l sdk;

    public SdkInitRunnable(l sdk, AppLovinSdk.SdkInitializationListener sdkInitializationListener, byte mode) {
        this.mode = mode;
        this.sdk = sdk;
        this.listener = sdkInitializationListener;
    }

    @Override
    public final void run() {
        // Mode 0 calls c1; every other mode calls b1.
        switch (this.mode) {
            default: {
                l sdk = this.sdk;
                l.b1(sdk, this.listener);
                return;
            }
            case 0: {
                break;
            }
        }
        l sdk = this.sdk;
        l.c1(sdk, this.listener);
    }
}
