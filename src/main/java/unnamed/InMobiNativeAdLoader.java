/*
 * Loads an InMobi native ad for an AdMob mediation request. The extras are built from the stored
 * ad configuration and attached to the holder's native ad, keywords are set, and load() is called.
 * The constructor only forwards its four arguments to the base class.
 */
package unnamed;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.inmobi.ads.InMobiNative;

import java.util.HashMap;

public final class InMobiNativeAdLoader extends NativeAdLoaderBase {
    @Override
    public final void loadAd(InputContentHolder inputContentHolder) {
        MediationNativeAdConfiguration mediationNativeAdConfiguration = this.adConfiguration;
        // The parameters are built from two fields of the configuration plus a fixed tag, and only
        // their extras map is used.
        HashMap extras = (HashMap) AdConfigs.buildParameters(mediationNativeAdConfiguration.c, mediationNativeAdConfiguration.f, "c_admob").extras;
        ((InMobiNative) inputContentHolder.nativeAd).setExtras(extras);
        InMobiNative inMobiNative = (InMobiNative) inputContentHolder.nativeAd;
        inMobiNative.setKeywords("");
        inMobiNative.load();
    }

    public InMobiNativeAdLoader(MediationNativeAdConfiguration configuration, MediationAdLoadCallback callback, SdkInitializer initializer, AdFactory factory) {
        super(configuration, callback, initializer, factory);
    }
}
