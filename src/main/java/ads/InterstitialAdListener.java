package ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial listener; the caller overrides the callbacks it acts on.
 */
public class InterstitialAdListener extends AdListener {

    Context context;

    public InterstitialAdListener(Context context) {
        this.context = context;
    }
}
