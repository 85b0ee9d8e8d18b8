// Stand-in for the Google Mobile Ads listener: both callbacks do nothing; subclasses override them.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
