// Stand-in for the Google Mobile Ads banner view: never fills; a load reports failure to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.function.Supplier;

public class AdView extends View {

    static final int ERROR_CODE_NO_FILL = 3;

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports "no fill" to the listener current when the posted call runs. */
    public void loadAd(AdRequest request) {
        postNoFill(() -> listener);
    }

    /** Posts "no fill" to the listener that is current when the posted call runs. */
    static void postNoFill(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener current = listener.get();
            if (current != null) {
                current.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    /** An unfilled banner takes no room beyond what an exact size forces. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
