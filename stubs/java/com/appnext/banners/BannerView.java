// Stand-in for the Appnext banner view: never fills; the view stays empty.
package com.appnext.banners;

import android.content.Context;
import android.view.View;

public class BannerView extends View {

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerSize(BannerSize bannerSize) {
    }

    public void loadAd(BannerAdRequest request) {
    }

    /** An unfilled banner takes no room beyond what an exact size forces. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
