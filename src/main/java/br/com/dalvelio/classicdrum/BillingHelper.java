/*
 * Keeps the stored premium flag and the ad banner in step with Play billing. startBilling
 * connects; on setup, owned in-app items and subscriptions are read to set or clear the flag, and
 * the premium subscription's details are fetched for its price and for buyPremium.
 * onPurchasesUpdated only grants premium, and enableAdView swaps between the banner and the logo.
 * destroy ends the connection and nulls the client, which the setup callback checks.
 */
package br.com.dalvelio.classicdrum;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.anddev.andengine.entity.sprite.Sprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Links Play billing to the premium flag: an owned "premium" subscription (or the older
 * "remove_ads" item) sets Preferences' rkadl flag and hides the banner; when the store reports
 * neither, the flag is cleared and the banner comes back.
 */
public class BillingHelper implements BillingClientStateListener, PurchasesUpdatedListener {

    private static final String PREMIUM = "premium";
    private static final String REMOVE_ADS = "remove_ads";

    /** The header logo, shown in the banner's place once ads are off. */
    private static Sprite logo;

    private final Context context;
    private final Activity activity;
    private final AdView adView;
    private final Preferences preferences;
    /**
     * Null before startBilling and after destroy; each method that uses the client checks for
     * this.
     */
    private BillingClient billingClient;
    /**
     * Set only by the asynchronous details query in onBillingSetupFinished, so buyPremium fails
     * until that query has answered.
     */
    private SkuDetails premiumDetails;

    public BillingHelper(Context context, Activity activity, AdView adView, Preferences preferences) {
        this.context = context;
        this.activity = activity;
        this.adView = adView;
        this.preferences = preferences;
    }

    public static void setLogo(Sprite sprite) {
        logo = sprite;
    }

    public void startBilling() {
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // The null check lets a setup callback that arrives after destroy do nothing.
        if (billingClient == null || billingResult.getResponseCode() != BillingResponseCode.OK) {
            return;
        }
        // A failed query keeps the stored flag as it is.
        List<Purchase> purchases = new ArrayList<>();
        // Both purchase kinds are gathered into one list, so either product counts wherever the
        // store lists it.
        for (String type : new String[]{SkuType.INAPP, SkuType.SUBS}) {
            Purchase.PurchasesResult result = billingClient.queryPurchases(type);
            if (result.getResponseCode() != BillingResponseCode.OK) {
                return;
            }
            purchases.addAll(result.getPurchasesList());
        }
        boolean premium = isPremium(purchases);
        // The flag and banner change only when the result differs, so an unchanged state does not
        // reload the ad.
        if (premium != preferences.isRkadl()) {
            preferences.setRkadl(premium);
            enableAdView(!premium);
        }

        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(PREMIUM)).setType(SkuType.SUBS).build();
        // The price goes to PremiumVersionActivity; an empty or failed answer leaves
        // premiumDetails null.
        billingClient.querySkuDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() == BillingResponseCode.OK && details != null && !details.isEmpty()) {
                premiumDetails = details.get(0);
                PremiumVersionActivity.setPrice(premiumDetails.getPrice());
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    public void buyPremium() {
        // Without the store's product there is nothing to buy.
        if (billingClient == null || premiumDetails == null
                || billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(premiumDetails).build()).getResponseCode() != BillingResponseCode.OK) {
            Toast.makeText(context, R.string.billing_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Purchases here never clear the flag; only a successful query in onBillingSetupFinished
        // can set it back to false.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null && isPremium(purchases)) {
            preferences.setRkadl(true);
            enableAdView(false);
        }
    }

    private static boolean isPremium(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // A pending purchase does not count; only the PURCHASED state grants premium.
            if ((PREMIUM.equals(purchase.getSku()) || REMOVE_ADS.equals(purchase.getSku())) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /**
     * True shows, enables and loads a new ad; false hides the banner with INVISIBLE, which keeps
     * its layout space, and makes the logo fully opaque if one was set.
     */
    public void enableAdView(boolean status) {
        if (status) {
            adView.setVisibility(View.VISIBLE);
            adView.setEnabled(true);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.INVISIBLE);
            adView.setEnabled(false);
            if (logo != null) {
                logo.setAlpha(1);
            }
        }
    }

    /**
     * After this, startBilling can be called again to build a new client.
     */
    public void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient = null;
    }
}
