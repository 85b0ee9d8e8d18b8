// Stand-in for the Google Mobile Ads unified native ad: never made, since ads never fill.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class l_2 {

    /** Headline. */
    public abstract String a();

    /** Body. */
    public abstract String c();

    /** Icon. */
    public abstract b_2 d();

    /** Call to action. */
    public abstract String e();

    /** Star rating. */
    public abstract Double g();

    /** Price. */
    public abstract String i();

    /** An image of the ad. */
    public abstract static class b_2 {

        /** Drawable. */
        public abstract Drawable a();
    }

    /** Told when a native ad has loaded. */
    public interface a_2 {

        void a(l_2 ad);
    }
}
