/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): just the members the
 * app calls. It never loads an ad, so isLoaded() is always false and no listener is ever called.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
