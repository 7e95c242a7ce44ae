/*
 * Each call logs the named event with a single boolean parameter, "value", so events differ only
 * by their name and that flag.
 */
package com.ralvaria.kolb_general;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's usage events to Firebase Analytics.
 */
public class FirebaseHelper {

    public static void sendFirebaseEvent(Context context, String event, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("value", value);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }
}
