/*
 * Holds app-wide state for the sticker screens: the URL templates filled by loadConfig, the screen
 * size used to scale layouts, and interstitial objects from AdMob, Facebook and Appnext. onCreate
 * must run before the static preference accessors, because it opens the preferences they use. The
 * URL builders read baseUrls by index, so all three slots must be filled before any URL is built.
 * Screens call showInterstitial, which picks a network at random and falls back from one network
 * to the next. Showing or closing an ad calls restartAdTimer, which clears the shared canShowAd
 * flag so that no further interstitial is tried for a while.
 */
package com.evlalor.stickertext;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.widget.LinearLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Random;

import model.StickerPack;
import security.AesDecryptor;

public class SST extends Application {
    /**
     * prefs and prefsEditor are static and are set only in onCreate, so getBackValue and
     * setBackValue throw a NullPointerException if called before the Application is created.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    public final String appName = "Love Stickers";

    public static String getBackValue() {
        return prefs.getString("BACK", "");
    }

    public static void setBackValue(String value) {
        // commit writes synchronously on the calling thread rather than in the background.
        prefsEditor.putString("BACK", value).commit();
    }

    public static SST getInstance() {
        if (instance == null) {
            instance = new SST();
        }

        return instance;
    }

    public static SST instance;
    /**
     * Slots by index: 0 is the template for buildPackUrl, 1 the template for buildDataUrl, and 2
     * the base URL for buildStickerUrl, getBaseUrl and getDataUrl; loadConfig replaces the whole
     * array.
     */
    public String[] baseUrls = new String[3];
    public String delimiter;

    /**
     * Layout code scales as value * screenWidth / 720 or value * screenHeight / 1280, so with
     * these defaults every value stays unscaled until the real size is stored.
     */
    public int screenWidth = 720, screenHeight = 1280;
    public int quality = 100;

    public String dataScript = "data.php";

    public int adIndex = 0;

    public int adDelay = 30;
    /**
     * Read by showInterstitial and written only by restartAdTimer and its timer's onFinish.
     */
    boolean canShowAd = true;
    CountDownTimer adTimer = null;

    public ArrayList<String> primaryList = new ArrayList<>(), secondaryList = new ArrayList<>();

    InterstitialAd fbInterstitial;
    com.google.android.gms.ads.InterstitialAd admobInterstitial = null;
    Interstitial appnextInterstitial;

    public StickerPack stickerPack;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A builder with nothing enabled gives a VM policy that detects and penalizes no
            // violations.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Notifications that arrive while the app is in the foreground are still shown as
            // notifications, and the device is unsubscribed when the user disables notifications.
            OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        prefs = getSharedPreferences("StickerTextPrefs ", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public String buildStickerUrl(String name, int number) {
        StringBuilder stringBuilder = new StringBuilder();
        // For name "cats" and number 4 the result is the base URL followed by "cats/4.webp".
        stringBuilder.append(baseUrls[2]).append(name).append("/").append(number).append(".webp");
        return stringBuilder.toString();
    }

    public String buildPackUrl(String name) {
        // String.replace swaps every occurrence of the literal "pro", not just the first; for
        // example, template "a/pro/b" with name "love3" gives "a/love3/b".
        return baseUrls[0].replace("pro", name);
    }

    public String getDataUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getBaseUrl()).append(dataScript);
        return stringBuilder.toString();
    }

    public String getBaseUrl() {
        return baseUrls[2];
    }

    public String buildDataUrl(String name) {
        // Uses the same substitution rule as buildPackUrl, but on template slot 1.
        return baseUrls[1].replace("pro", name);
    }

    public int scaleToWidth(int original) {
        // Uses integer math, truncating toward zero: on a 1080-wide screen, 35 becomes 1080*35/720
        // = 52.
        return (screenWidth * original) / 720;
    }

    // Blocks further interstitials for 18 seconds
    public void restartAdTimer() {
        try {
            // The old timer is cancelled so that its onFinish cannot turn canShowAd back on while
            // the new 18-second window is still running.
            if (adTimer != null) {
                adTimer.cancel();
                adTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        canShowAd = false;
        // Runs for 18000 ms in total; the 1000 ms ticks do nothing, and only onFinish matters.
        adTimer = new CountDownTimer(18000, 1000) {
            public void onFinish() {
                canShowAd = true;
            }

            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    public void loadAdmobInterstitial(Context context) {
        // Each call creates a new AdMob instance and starts loading it, replacing any earlier one.
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.setAdUnitId(context.getResources().getString(R.string.interstitial_id));

        AdRequest.Builder adRequest = new AdRequest.Builder();
        admobInterstitial.loadAd(adRequest.build());
    }

    public void loadFacebookInterstitial(Context context) {
        try {
            fbInterstitial = new InterstitialAd(context, context.getResources().getString(R.string.interstitial_id_fb));
            fbInterstitial.loadAd();
        } catch (Exception e) {
        }
    }

    public void loadAppnextInterstitial(Context context) {
        try {
            // The instance and its callbacks are created once, bound to the first context passed
            // in; later calls only call loadAd again.
            if (appnextInterstitial == null) {
                appnextInterstitial = new Interstitial(context, context.getResources().getString(R.string.interstitial_id_appnext));
                appnextInterstitial.setBackButtonCanClose(true);
                appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {

                    @Override
                    public void adLoaded(String bannerID) {
                        // The ad is shown as soon as it loads, not on a later showInterstitial
                        // call, and that starts the 18-second block.
                        appnextInterstitial.showAd();
                        restartAdTimer();
                    }
                });
                appnextInterstitial.setOnAdOpenedCallback(new OnAdOpened() {

                    @Override
                    public void adOpened() {
                    }
                });
                appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {

                    @Override
                    public void adClicked() {
                    }
                });
                appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                    @Override
                    public void onAdClosed() {
                        // Restarting here means the block is counted from when the ad closes, not
                        // from when it opened.
                        restartAdTimer();
                    }
                });
                appnextInterstitial.setOnAdErrorCallback(new OnAdError() {

                    @Override
                    public void adError(String error) {
                    }
                });
            }
            appnextInterstitial.loadAd();
        } catch (Exception e) {
        }
    }

    public void showInterstitial(Context context, boolean showAppNext) {
        // While the timer is running, nothing is shown and no ad is loaded.
        if (canShowAd) {
            // Half of the eligible calls do nothing at all.
            if (new Random().nextInt(2) == 1) {
                if (showAppNext) {
                    if (!showAdmobInterstitial(context)) {
                        loadAppnextInterstitial(context);
                    }
                } else {
                    // nextInt(3) returns 0, 1 or 2, so Facebook is tried first two times in three;
                    // when showAppNext is false, that is one call in three overall.
                    if (new Random().nextInt(3) <= 1) {
                        if (!showFacebookInterstitial(context)) {
                            if (!showAdmobInterstitial(context)) {
                                loadAppnextInterstitial(context);
                            }
                        }
                    } else {
                        if (!showAdmobInterstitial(context)) {
                            loadAppnextInterstitial(context);
                        }
                    }
                }
            }
        }
    }

    public boolean showAdmobInterstitial(Context context) {
        boolean adsShown = false;
        try {
            if (admobInterstitial != null) {
                if (admobInterstitial.isLoaded()) {
                    admobInterstitial.show();
                    adsShown = true;
                    restartAdTimer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A reload is started whether or not an ad was shown, so the next call can find a loaded
        // ad.
        loadAdmobInterstitial(context);
        return adsShown;
    }

    public boolean showFacebookInterstitial(Context context) {
        boolean adsShown = false;
        try {
            if (fbInterstitial != null) {
                if (fbInterstitial.isAdLoaded()) {
                    fbInterstitial.show();
                    adsShown = true;
                    restartAdTimer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reloads after every attempt, as showAdmobInterstitial does.
        loadFacebookInterstitial(context);
        return adsShown;
    }

    public void loadBanner(Context context, LinearLayout container, boolean square) {
        try {
            BannerView bannerView = new BannerView(context);
            bannerView.setPlacementId(context.getResources().getString(R.string.banner_id_appnext));

            if (square) {
                bannerView.setBannerSize(BannerSize.MEDIUM_RECTANGLE);
            } else {
                bannerView.setBannerSize(BannerSize.BANNER);
            }

            bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The view is added to the container before the request is made, so it takes its place
            // in the layout before it has any content.
            container.addView(bannerView);

            BannerAdRequest bannerRequest = new BannerAdRequest();
            bannerView.loadAd(bannerRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Decodes the config string and splits it into the base URLs
    public String loadConfig(String string) {
        String config = "";
        try {
            // If decryption throws, config stays "" and baseUrls keeps its previous contents.
            config = AesDecryptor.decrypt(delimiter, string);
            // split treats delimiter as a regular expression, so any regex metacharacters in it
            // have their regex meaning.
            baseUrls = config.split(delimiter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }

    public boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null for a transport the device lacks, hence the null checks;
        // only mobile and Wi-Fi are checked, so any other connection type returns false.
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }

        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }

        return false;
    }
}
