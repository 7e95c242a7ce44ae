/*
 * Banner ad adapter that acts both as the mediation banner and as the ad SDK's interaction
 * listener, forwarding clicks and impressions to the mediation callback.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;

public final class PangleBannerAd
  implements MediationBannerAd, PAGBannerAdInteractionListener
{
  public FrameLayout bannerView;
  public MediationBannerAdCallback bannerCallback;
  public final MediationAdLoadCallback loadCallback;
  public final y73 adViewHelper;
  public final m73 adFactory;

  /**
   * config is not stored, and neither bannerView nor bannerCallback is set here, so both start as
   * null.
   */
  public PangleBannerAd(MediationAdLoadCallback loadCallback, o73 config, y73 adViewHelper, m73 adFactory)
  {
    this.loadCallback = loadCallback;
    this.adViewHelper = adViewHelper;
    this.adFactory = adFactory;
  }

  @Override
  public View getView() {
    // Returns whatever bannerView holds, which is null until it is assigned.
    return bannerView;
  }

  @Override
  public void onAdClicked() {
    // Clicks that arrive before bannerCallback is set are dropped, not queued.
    if (bannerCallback != null) bannerCallback.reportAdClicked();
  }

  @Override
  public void onAdDismissed() {}

  @Override
  public void onAdShowed() {
    // An impression is reported only when bannerCallback is already set.
    if (bannerCallback != null) bannerCallback.reportAdImpression();
  }
}
