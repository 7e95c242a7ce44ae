// Stand-in for Google Mobile Ads' AdView: an empty banner of the set size; a load reports loaded,
// or fails with MobileAds.loadError.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(adSize.getWidth() * density));
        setMinimumHeight(Math.round(adSize.getHeight() * density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Size and unit ID are never checked here, while Google's AdView throws IllegalStateException
     * if either is unset at loadAd.
     */
    public void loadAd(AdRequest request) {
        post(() -> {
            if (adListener == null) {
                return;
            }
            if (MobileAds.loadError < 0) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(MobileAds.loadError);
            }
        });
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
