// Stand-in for the ad service's request: an empty request that the stand-in InterstitialAd ignores.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
