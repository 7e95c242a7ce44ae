/*
 * Loads a rewarded ad with an InMobiInterstitial held in an InputContentHolder. loadAd reads the
 * account and placement ids from the configuration's bundle and reports a validation error to the
 * load callback. Otherwise it starts SDK initialization with an AdLoadForwarder. performLoad
 * applies the built extras and the mute flag, then calls load.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

public final class InMobiRewardedAdapter extends InMobiRewardedBase {
    public InMobiRewardedAdapter(MediationAdLoadCallback mediationAdLoadCallback, InMobiInitHelper initHelper, AdPresenter adPresenter) {
        super(mediationAdLoadCallback, initHelper, adPresenter);
    }

    @Override // unnamed.InMobiRewardedBase
    public final void performLoad(InputContentHolder inputContentHolder, MediationRewardedAdConfiguration mediationRewardedAdConfiguration) {
        InMobiExtras extras = AdConfigs.build(mediationRewardedAdConfiguration.c, mediationRewardedAdConfiguration.f, "c_admob");
        ((InMobiInterstitial) inputContentHolder.ad).setExtras((HashMap) extras.extras);
        ((InMobiInterstitial) inputContentHolder.ad).setKeywords("");
        // Muting is an application-wide SDK setting, so it applies beyond this one ad.
        InMobiSdk.setApplicationMuted(extras.muted);
        ((InMobiInterstitial) inputContentHolder.ad).load();
    }

    public final void loadAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration) {
        Context context = mediationRewardedAdConfiguration.c;
        Bundle bundle = mediationRewardedAdConfiguration.e;
        String string = bundle.getString("accountid");
        // A non-null result from validate ends the request before initialization starts.
        AdError error = InMobiIds.validate(InMobiIds.getPlacementId(bundle), string);
        if (error != null) {
            this.loadCallback.onFailure(error);
            return;
        }
        this.initializer.initialize(context, string, new AdLoadForwarder(this, context, mediationRewardedAdConfiguration, (byte) 1));
    }
}
