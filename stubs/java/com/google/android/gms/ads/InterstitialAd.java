// Stand-in for the Google Mobile Ads interstitial: never fills; a load reports failure to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Reports "no fill" to the listener current when the posted call runs. */
    public void loadAd(AdRequest request) {
        AdView.postNoFill(() -> listener);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Never loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing to show. */
    public void show() {
    }
}
