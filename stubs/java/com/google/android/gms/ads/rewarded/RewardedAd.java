// Stand-in for Google Mobile Ads' (older) RewardedAd: shows nothing; show() opens and closes at once
// and reports a reward only after a test's grantNextReward().
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private static boolean grantNext;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    /** Test hook: the next rewarded ad shown reports a reward before it closes. */
    public static void grantNextReward() {
        grantNext = true;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = MobileAds.loadError < 0;
            if (loaded) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(MobileAds.loadError);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (loaded) {
            loaded = false;
            callback.onRewardedAdOpened();
            if (grantNext) {
                grantNext = false;
                callback.onUserEarnedReward(new RewardItem() {
                });
            }
            callback.onRewardedAdClosed();
        }
    }
}
