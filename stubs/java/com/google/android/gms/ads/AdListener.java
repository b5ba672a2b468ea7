/*
 * Stand-in for the Google Mobile Ads AdListener: c() is the callback the app overrides. The
 * InterstitialAd stand-in never loads, so it is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void c() {
    }
}
