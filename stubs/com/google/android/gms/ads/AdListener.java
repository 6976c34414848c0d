// Stand-in for the ad service's listener: callbacks that the stand-in InterstitialAd never calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
