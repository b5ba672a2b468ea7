/*
 * Stand-in for the AppBrain ad SDK (ads are not rebuilt here): init does nothing, and the
 * interstitial that getAds().showInterstitial(context) asks for is logged and never shown.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {
    private static final AppBrain ads = new AppBrain();

    public static void init(Context context) {
    }

    public static AppBrain getAds() {
        return ads;
    }

    /** Shows an interstitial: the stand-in has none. */
    public boolean showInterstitial(Context context) {
        Log.i("AppBrain", "stand-in: no interstitial shown");
        return false;
    }
}
