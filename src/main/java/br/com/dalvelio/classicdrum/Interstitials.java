package br.com.dalvelio.classicdrum;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial loading in the background and shows it only while the remove-ads flag is
 * off.
 */
public class Interstitials{

	private Context context;
	private Activity activity;
    private InterstitialAd adMobInterstitial;
    private Base base;

	public Interstitials(Context context, Activity activity, Base base){
		this.context = context;
		this.activity = activity;
        this.base = base;

        startAdMob();
	}

	public void maybeShowInterstitialAfterTime() {
		// Shows only an ad whose load has finished. Otherwise this call does nothing.
		if(!Preferences.isRkadl() && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
	}
	

    /**
     * No ad is shown on exit; this only closes the app through Base.
     */
    public void maybeShowInterstitialExit() {
        base.destroyApp();
    }


    private void startAdMob() {

        String admobInterstitialId = activity.getString(R.string.admob_interstitial_id);

        //Cria e configura o interstitial
        adMobInterstitial = new InterstitialAd(activity);
        adMobInterstitial.setAdUnitId(admobInterstitialId);

        //Seta o AdListener
        adMobInterstitial.setAdListener(new AdListener() {

            // Starts loading the next ad after one closes, so a later call can find one ready.
            @Override
            public void onAdClosed() {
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
        if(!Preferences.isRkadl()){
            if(!adMobInterstitial.isLoaded()){
                requestNewInterstitial();
            }
        }
    }
}
