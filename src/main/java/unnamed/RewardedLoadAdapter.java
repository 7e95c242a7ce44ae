/*
 * Passes a mediation load callback and a j05 request to AdLoaderBase, adding nothing of its own.
 */
package unnamed;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;

public final class RewardedLoadAdapter extends AdLoaderBase {
    public RewardedLoadAdapter(MediationAdLoadCallback mediationAdLoadCallback, j05 request) {
        super(mediationAdLoadCallback, request);
    }
}
