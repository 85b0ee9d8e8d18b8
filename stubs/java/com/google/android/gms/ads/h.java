// Stand-in for the Google Mobile Ads interstitial: never fills; a load reports failure to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public h(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads: reports "no fill" to the listener current when the posted call runs. */
    public void a(AdRequest request) {
        AdView.postNoFill(() -> listener);
    }

    /** Sets the listener. */
    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows: nothing to show. */
    public void b() {
    }
}
