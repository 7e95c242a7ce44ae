// Stand-in for AppLovin's AppLovinSdk: no mediation network to start.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
