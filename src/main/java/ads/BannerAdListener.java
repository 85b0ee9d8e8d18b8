package ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Banner listener shared by the screens: a loaded banner sends message 123 to the screen's
 * handler, which shows the ad bar.
 */
public class BannerAdListener extends AdListener {

    public static final int AD_LOADED = 123;

    Context context;
    Handler handler;

    public BannerAdListener(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (handler != null) {
            handler.sendEmptyMessage(AD_LOADED);
        }
    }
}
