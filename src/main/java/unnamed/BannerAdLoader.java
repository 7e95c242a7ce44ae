/*
 * Loads an InMobi banner for a mediation request. It looks up extras from AdConfigs using two
 * fields of the ad configuration and "c_admob", sets them with empty keywords on the holder's
 * banner, and starts the load.
 */
package unnamed;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.inmobi.ads.InMobiBanner;

import java.util.HashMap;

public final class BannerAdLoader extends AdLoaderBase {

    public BannerAdLoader(MediationAdLoadCallback mediationAdLoadCallback, AdListener adListener, AdPresenter adPresenter) {
        super(mediationAdLoadCallback, adListener, adPresenter);
    }

    @Override
    public final void loadAd(BannerHolder bannerHolder, MediationBannerAdConfiguration adConfig) {
        // The cast fails if the config's extras are another Map type.
        HashMap extras = (HashMap) AdConfigs.get(adConfig.c, adConfig.f, "c_admob").extras;
        InMobiBanner banner = bannerHolder.banner;
        banner.setExtras(extras);
        banner.setKeywords("");
        banner.load();
    }
}
