// Stand-in for the Google Mobile Ads banner size: only its height in dp is used.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /** Smart banner; this stand-in gives it a phone banner's 320x50 dp. */
    public static final AdSize SMART_BANNER = new AdSize(50);
    /** 300x250 dp. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(250);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** Height in pixels: dp times display density, rounded. */
    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
