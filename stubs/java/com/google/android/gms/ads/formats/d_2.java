// Stand-in for the Google Mobile Ads native ad options: holds the video options.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.k;

public class d_2 {

    private final k videoOptions;

    d_2(k videoOptions) {
        this.videoOptions = videoOptions;
    }

    /** Builder. */
    public static class a_2 {

        private k videoOptions;

        /** Sets the video options. */
        public a_2 a(k videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        /** Builds. */
        public d_2 a() {
            return new d_2(videoOptions);
        }
    }
}
