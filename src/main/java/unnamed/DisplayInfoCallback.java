/*
 * Telephony callback that reports each display info change to a DisplayTypeListener as a single
 * number. Override network types 3, 4 and 5 are reported as 10, and every other type as 5.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {

    public final DisplayTypeListener listener;

    public DisplayInfoCallback(DisplayTypeListener displayTypeListener) {
        this.listener = displayTypeListener;
    }

    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
        this.listener.onNetworkTypeChanged((overrideNetworkType == 3 || overrideNetworkType == 4 || overrideNetworkType == 5) ? 10 : 5);
    }
}
