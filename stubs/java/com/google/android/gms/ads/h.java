// Stand-in for the Google Mobile Ads interstitial: never fills; a load reports failure to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdView.ERROR_CODE_NO_FILL);
                }
            }
        });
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
