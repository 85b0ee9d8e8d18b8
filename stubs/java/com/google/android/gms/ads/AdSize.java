// Stand-in for the Google Mobile Ads banner size: a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /** Smart banner; this stand-in gives it a phone banner's 320x50 dp. */
    public static final AdSize SMART_BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Height in pixels: dp times display density, rounded. */
    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
