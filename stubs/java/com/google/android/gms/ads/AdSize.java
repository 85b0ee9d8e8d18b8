// Stand-in for the Google Mobile Ads banner size: a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /** Banner, 320x50 dp. */
    public static final AdSize g = new AdSize(320, 50);
    /** Medium rectangle, 300x250 dp. */
    public static final AdSize e = new AdSize(300, 250);

    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Height in pixels: dp times display density, rounded. */
    public int a(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
