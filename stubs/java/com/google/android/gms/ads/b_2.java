// Stand-in for the Google Mobile Ads native ad loader: never fills; a load reports failure to the AdListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.d_2;
import com.google.android.gms.ads.formats.l_2;

public class b_2 {

    private final AdListener listener;

    b_2(AdListener listener) {
        this.listener = listener;
    }

    /** Loads: reports "no fill" to the AdListener; the native ad listener is never called. */
    public void a(AdRequest request) {
        AdView.postNoFill(() -> listener);
    }

    /** Builder. */
    public static class a_2 {

        private final Context context;
        private final String adUnitId;
        private l_2.a_2 nativeAdListener;
        private d_2 options;
        private AdListener listener;

        public a_2(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        /** Sets the native ad listener. */
        public a_2 a(l_2.a_2 nativeAdListener) {
            this.nativeAdListener = nativeAdListener;
            return this;
        }

        /** Sets the native ad options. */
        public a_2 a(d_2 options) {
            this.options = options;
            return this;
        }

        /** Sets the AdListener. */
        public a_2 a(AdListener listener) {
            this.listener = listener;
            return this;
        }

        /** Builds. */
        public b_2 a() {
            return new b_2(listener);
        }
    }
}
