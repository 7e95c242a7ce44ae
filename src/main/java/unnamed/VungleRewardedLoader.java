/*
 * When onAdLoaded is called, builds a RewardedAd on the renderer with the stored context,
 * placement id and config. It makes the renderer the ad's listener, tags the ad for mediation and
 * loads it with the ad markup. onAdFailedToLoad logs the error and passes it to the renderer's
 * load callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.vungle.ads.AdConfig;
import com.vungle.ads.RewardedAd;

import java.util.Objects;

public final class VungleRewardedLoader implements AdLoadListener {
    public final String adMarkup;
    public final AdConfig adConfig;
    public final Context context;
    public final VungleRewardedRenderer listener;
    public final String placementId;
    public final String userId;

    public VungleRewardedLoader(
            VungleRewardedRenderer rewardedListener,
            Context context,
            String placementId,
            AdConfig vungleAdConfig,
            String userId,
            String adMarkup) {
        listener = rewardedListener;
        this.context = context;
        this.placementId = placementId;
        adConfig = vungleAdConfig;
        this.userId = userId;
        this.adMarkup = adMarkup;
    }

    @Override
    public void onAdLoaded() {
        listener.adFactory.getClass();
        // A null context or placement id throws NullPointerException before the renderer's
        // rewardedAd is replaced.
        listener.rewardedAd =
            new RewardedAd(
                Objects.<Context>requireNonNull(context),
                Objects.<String>requireNonNull(placementId),
                adConfig);
        listener.rewardedAd.setAdListener(listener);
        listener.rewardedAd.setMediationPartnerName("admob");
        listener.rewardedAd.setAdapterAdFormat("VungleRtbRewardedAd");
        // A null or empty user id is not set on the ad.
        if (!TextUtils.isEmpty(userId)) {
            listener.rewardedAd.setUserId(userId);
        }
        // Loading comes last so the listener and tags are in place before the ad starts loading.
        listener.rewardedAd.load(adMarkup);
    }

    @Override
    public void onAdFailedToLoad(AdError error) {
        Log.w(VungleMediationAdapter.TAG, error.toString());
        listener.adLoadCallback.onFailure(error);
    }
}
