// Stand-in for Google's User Messaging Platform (com.google.android.ump): only the members the app calls.
// No form is shown; the listener hears at once that it was dismissed without error.
package com.google.android.ump;

import android.app.Activity;

public final class UserMessagingPlatform {
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
