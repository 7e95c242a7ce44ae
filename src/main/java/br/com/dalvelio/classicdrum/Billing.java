/*
 * Ties in-app billing for the "remove_ads" item to the banner AdView. The constructor stores the
 * activity and banner, starts billing setup asynchronously and hides the banner at once when
 * Preferences.isRkadl() is already set. When setup succeeds, an inventory query reconciles that
 * preference with the real purchase and shows or hides the banner to match. buyRemoveAds runs the
 * purchase flow and sets the same preference on success. destroy disposes the helper, after which
 * the other billing calls fail inside their catch blocks.
 */
package br.com.dalvelio.classicdrum;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import br.com.dalvelio.classicdrum.iap.IabHelper;
import br.com.dalvelio.classicdrum.iap.IabResult;
import br.com.dalvelio.classicdrum.iap.Inventory;
import br.com.dalvelio.classicdrum.iap.Purchase;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Billing {

    private IabHelper iabHelper;
    private AdView adView;
    private Activity activity;

    public Billing(Activity activity, AdView adView) {
        try {
            //Seta as variαveis
            this.adView = adView;
            this.activity = activity;

            //Inicia a conexco com o Google Play
            startBilling();

            // Uses the cached preference so the banner hides before the asynchronous inventory
            // answer arrives; verificarItemComprado may later reverse it.
            if (Preferences.isRkadl()) {
                enableAdView(false);
            }
        } catch (Exception e) {
        }
    }


    private void startBilling() {
        try {
            String base64EncodedPublicKey = activity.getResources().getString(R.string.public_key);

            iabHelper = new IabHelper(activity, base64EncodedPublicKey);
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    //Se a conexco foi bem sucedida verificamos o inventαrio
                    if (result.isSuccess()) {
                        verificarItemComprado();
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Showing issues a fresh AdRequest on each call; hiding uses INVISIBLE, so the banner keeps
     * its layout space.
     */
    public void enableAdView(boolean status) {
        if (status) {
            adView.setVisibility(View.VISIBLE);
            adView.setEnabled(true);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.INVISIBLE);
            adView.setEnabled(false);
        }
    }

    public IabHelper getIabHelper() {
        return iabHelper;
    }

    public void destroy() {
        try {
            if (iabHelper != null) {
                iabHelper.dispose();
            }
            // Once null, getIabHelper returns null and buyRemoveAds throws inside its try, which
            // shows the billing_error toast.
            iabHelper = null;
        } catch (Exception e) {
        }

    }

    public void buyRemoveAds() {
        //Cria o OnIabPurchaseFinishedListener (chamado quando o procedimento de compra estiver concluλdo)
        IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase sku) {

                //Se a compra foi bem sucedida compra = desativar AdMob
                if (!result.isFailure() && sku.getSku().equals("remove_ads")) {
                    Preferences.setRkadl(true);
                    enableAdView(false);
                }
            }
        };

        try {
            // 10001 is the request code tied to this purchase and the payload is empty; an
            // exception while launching shows the billing_error toast instead.
            iabHelper.launchPurchaseFlow(activity, "remove_ads", 10001, purchaseFinishedListener, "");
        } catch (Exception e) {
            Toast.makeText(activity, R.string.billing_error, Toast.LENGTH_LONG).show();
        }
    }

    //Verifica se o usußrio nco comprou a opηco "Remover Anϊncios"
    private void verificarItemComprado() {
        //Cria o QueryInventoryFinishedListener (chamado quando a consulta do inventário estiver concluída)
        IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

            @Override
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inventory) {

                //Se a consulta não falhou
                if (!result.isFailure()) {
                    //Se o usußrio comprou o item, desativar o AdMob
                    if (inventory.hasPurchase("remove_ads")) {
                        // Acts only when the stored preference disagrees with the inventory, so an
                        // unchanged state does not reload or hide the banner again; a missing
                        // purchase turns the ads back on.
                        if (!Preferences.isRkadl()) {
                            Preferences.setRkadl(true);
                            enableAdView(false);
                        }
                    } else {
                        if (Preferences.isRkadl()) {
                            Preferences.setRkadl(false);
                            enableAdView(true);
                        }
                    }
                }
            }
        };

        try {
            iabHelper.queryInventoryAsync(queryInventoryFinishedListener);
        } catch (Exception e) {

        }
    }

}
