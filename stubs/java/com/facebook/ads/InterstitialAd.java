// Stand-in for the Facebook Audience Network interstitial: never fills; show does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
