package com.ralvaria.kolb_general;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import br.com.dalvelio.classicdrum.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Keeps one interstitial and one rewarded ad loading in the background. The interstitial shows only
 * for users who are not premium; a rewarded ad unlocks a loop, a lesson or a kit download.
 */
public class Interstitials{

	private Context context;
	private Activity activity;
    private InterstitialAd adMobInterstitial;
    private InterstitialsDataProvider dataProvider;
    private RewardedAd rewardedAd;
    private boolean showing;

	public Interstitials(Context context, Activity activity, InterstitialsDataProvider dataProvider){
		this.context = context;
		this.activity = activity;
        this.dataProvider = dataProvider;

        startAdMob();
	}

	public void maybeShowInterstitialAfterTime() {
		// Shows only an ad whose load has finished. Otherwise this call does nothing.
		if(!dataProvider.isPremiumUser() && adMobInterstitial.isLoaded()) {
            showing = true;
            adMobInterstitial.show();
        }
	}
	

    /**
     * True while an ad started here is on screen; reset clears the flag after reading it.
     */
    public boolean verifyIsShowingInterstitial(boolean reset) {
        boolean wasShowing = showing;
        if (reset) {
            showing = false;
        }
        return wasShowing;
    }

    /**
     * Offers a video for a locked item: type 0 a loop, 1 a lesson, 2 a kit download. Only a reward
     * earned while the video ran unlocks it. Paid builds also offer the premium version.
     */
    public void showReward(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.reward_message)
                .setPositiveButton(R.string.reward_watch, (dialog, which) -> showRewardedAd(type))
                .setNegativeButton(android.R.string.cancel, null);
        if (!dataProvider.isFree()) {
            builder.setNeutralButton(R.string.reward_premium, (dialog, which) -> dataProvider.buyPremiumVersion());
        }
        builder.show();
    }

    private void showRewardedAd(final int type) {
        if (!rewardedAd.isLoaded()) {
            Toast.makeText(activity, R.string.reward_not_ready, Toast.LENGTH_LONG).show();
            loadRewarded();
            return;
        }
        showing = true;
        rewardedAd.show(activity, new RewardedAdCallback() {
            private boolean earned;

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                earned = true;
            }

            // The item unlocks and starts once the video is closed.
            @Override
            public void onRewardedAdClosed() {
                showing = false;
                if (earned && type == 0) {
                    dataProvider.addLoopUnlocked();
                    dataProvider.playLoopRewarded();
                } else if (earned && type == 1) {
                    dataProvider.addLessonUnlocked();
                    dataProvider.playLessonRewarded();
                } else if (earned) {
                    dataProvider.downloadKitUnlocked();
                }
                loadRewarded();
            }
        });
    }

    private void loadRewarded() {
        rewardedAd = new RewardedAd(activity, dataProvider.getAdMobRewardedId());
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
        });
    }


    private void startAdMob() {

        String admobInterstitialId = dataProvider.getAdMobInterstitialId();

        //Cria e configura o interstitial
        adMobInterstitial = new InterstitialAd(activity);
        adMobInterstitial.setAdUnitId(admobInterstitialId);

        //Seta o AdListener
        adMobInterstitial.setAdListener(new AdListener() {

            // Starts loading the next ad after one closes, so a later call can find one ready.
            @Override
            public void onAdClosed() {
                showing = false;
                //Solicita um novo interstitial
                requestNewInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retries 20,000 ms (20 s) after each failed load, with no retry limit. The
                // Handler binds to the looper of the thread running this callback.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        requestNewInterstitial();
                    }
                }, 20000);
            }
        });

        //Solicita um novo interstitial
        requestNewInterstitial();
        loadRewarded();
    }

    private void requestNewInterstitial() {
        //Cria o pedido
        AdRequest adRequest = new AdRequest.Builder().build();

        //Solicita novo interstitial
        adMobInterstitial.loadAd(adRequest);
    }

    /**
     * Requests a new ad only when ads are enabled and none is loaded.
     */
    public void verifyNewInterstitial(){
        //Verifica se o usuwrio nco retirou os
        //  autoanc·ncios iniciar um novo interstitial
        if(!dataProvider.isPremiumUser()){
            if(!adMobInterstitial.isLoaded()){
                requestNewInterstitial();
            }
        }
    }

    /**
     * What the host app gives: premium state, build flavour, ad unit ids, and what a reward unlocks.
     */
    public interface InterstitialsDataProvider {
        boolean isPremiumUser();

        boolean isFree();

        String getAdMobAppId();

        String getAdMobInterstitialId();

        String getAdMobInterstitialRewardedBackfillId();

        String getAdMobRewardedId();

        void addLoopUnlocked();

        void addLessonUnlocked();

        void playLoopRewarded();

        void playLessonRewarded();

        void downloadKitUnlocked();

        void buyPremiumVersion();
    }
}
