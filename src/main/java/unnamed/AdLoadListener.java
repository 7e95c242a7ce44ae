/*
 * Callback for the result of an ad load: a failure with its AdError, or success.
 */
package unnamed;

import com.google.android.gms.ads.AdError;

public interface AdLoadListener {
    void onAdFailedToLoad(AdError adError);

    void onAdLoaded();
}
