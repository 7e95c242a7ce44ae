/*
 * Starts an ad load once the ad SDK has initialized, or reports why it could not, for one of two
 * ad objects picked by mode. Mode 0 treats the stored listener as an InMobiInterstitialRenderer
 * and the configuration as an interstitial configuration. Any other mode treats them as an
 * InMobiRewardedAdapter and a rewarded configuration. On success it calls that object's loadAd
 * with the stored context. On failure it logs the error and passes it to the object's load
 * callback.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.ads.mediation.inmobi.InMobiMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

public final class AdLoadForwarder implements AdLoadListener2 {
    /**
     * 0 selects the interstitial path; every other value selects the rewarded path.
     */
    public final byte mode;
    /**
     * Must really be the type that mode implies, or the casts in both callbacks throw
     * ClassCastException.
     */
    public final InterstitialAdEventListener listener;
    public final Context context;
    /**
     * Cast to the interstitial or rewarded configuration subtype, so it must match mode as well.
     */
    public final MediationAdConfiguration configuration;

    public AdLoadForwarder(InterstitialAdEventListener interstitialAdEventListener, Context context, MediationAdConfiguration mediationAdConfiguration, byte mode) {
        this.mode = mode;
        this.listener = interstitialAdEventListener;
        this.context = context;
        this.configuration = mediationAdConfiguration;
    }

    @Override // unnamed.AdLoadListener2
    public final void onInitSuccess() {
        switch (this.mode) {
            case 0:
                ((InMobiInterstitialRenderer) this.listener).loadAd(this.context, (MediationInterstitialAdConfiguration) this.configuration);
                return;
            default:
                ((InMobiRewardedAdapter) this.listener).loadAd(this.context, (MediationRewardedAdConfiguration) this.configuration);
                return;
        }
    }

    @Override // unnamed.AdLoadListener2
    public final void onInitFailure(AdError adError) {
        switch (this.mode) {
            case 0:
                Log.w(InMobiMediationAdapter.TAG, adError.toString());
                InMobiInterstitialRenderer inMobiInterstitialRenderer = (InMobiInterstitialRenderer) this.listener;
                // A null loadCallback means the failure is only logged and no caller is notified.
                MediationAdLoadCallback callback = inMobiInterstitialRenderer.loadCallback;
                if (callback != null) {
                    callback.onFailure(adError);
                    return;
                }
                return;
            default:
                Log.w(InMobiMediationAdapter.TAG, adError.toString());
                InMobiRewardedAdapter inMobiRewardedAdapter = (InMobiRewardedAdapter) this.listener;
                MediationAdLoadCallback callback2 = inMobiRewardedAdapter.loadCallback;
                if (callback2 != null) {
                    callback2.onFailure(adError);
                    return;
                }
                return;
        }
    }
}
