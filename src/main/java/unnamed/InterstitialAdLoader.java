/*
 * Interstitial loader that adds nothing to its base class and passes the callback and request
 * through.
 */
package unnamed;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;

public final class InterstitialAdLoader extends InterstitialLoaderBase {

    public InterstitialAdLoader(MediationAdLoadCallback mediationAdLoadCallback, AdRequest adRequest) {
        super(mediationAdLoadCallback, adRequest);
    }
}
