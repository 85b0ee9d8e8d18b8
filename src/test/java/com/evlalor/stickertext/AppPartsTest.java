/*
 * Exercises app-wide parts that no single screen owns: SST's interstitial timer and banner
 * loading, its URL building and network check, the banner listener that reveals MainActivity's ad
 * bar, HttpRequester against the TestSite server, AesDecryptor's hex decoding, and zip extraction
 * in StickerPackDownloader. The SST tests build their own SST, so the timer and field states start
 * fresh in each. TestSite is a JUnit rule providing the local server the requests go to.
 */
package com.evlalor.stickertext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.appnext.banners.BannerView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ads.BannerAdListener;
import download.StickerPackDownloader;
import security.AesDecryptor;
import security.HttpRequester;

/**
 * The app-wide parts the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * As a rule, the site server is up for every test. The HTTP test builds its URLs from the
     * server's base URL.
     */
    @Rule
    public TestSite site = new TestSite();

    @Test
    public void interstitialsWaitForTheTimerAndEachShowAttemptReloads() {
        SST sst = new SST();
        // While the timer is still running, thirty show attempts load neither interstitial.
        sst.restartAdTimer();
        for (int i = 0; i < 30; i++) {
            sst.showInterstitial(app, false);
        }
        assertNull(sst.admobInterstitial);
        assertNull(sst.fbInterstitial);

        // Advancing the main looper by 18 s lets the timer fire and set canShowAd. After that,
        // show attempts create the AdMob interstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        assertTrue(sst.canShowAd);
        for (int i = 0; i < 30; i++) {
            sst.showInterstitial(app, false);
        }
        assertNotNull(sst.admobInterstitial);
        Object admob = sst.admobInterstitial, facebook = sst.fbInterstitial;
        // No ad is loaded in the test environment, so both show calls return false. Each attempt
        // still replaces the interstitial object, which assertNotSame checks.
        assertFalse(sst.showAdmobInterstitial(app));
        assertFalse(sst.showFacebookInterstitial(app));
        assertNotSame(admob, sst.admobInterstitial);
        assertNotSame(facebook, sst.fbInterstitial);

        LinearLayout container = new LinearLayout(app);
        // Each call adds one child to the container. The call with true leaves a BannerView at
        // index 1.
        sst.loadBanner(app, container, false);
        sst.loadBanner(app, container, true);
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(1) instanceof BannerView);
    }

    @Test
    public void configFailureKeepsTheAddressesTheUrlsAreBuiltFrom() {
        SST sst = new SST();
        sst.delimiter = app.getPackageName();
        String[] urls = {"http://h/img/pro.png", "http://h/bg/pro.jpg", "http://h/base/"};
        sst.baseUrls = urls;
        // When the config fails, loadConfig returns "" and must leave baseUrls as the very same
        // array, which the == check confirms.
        assertEquals("", sst.loadConfig("00ff"));
        assertTrue(sst.baseUrls == urls);
        // Index 2 is the sticker base, giving base + pack + "/" + n + ".webp". Indexes 0 and 1
        // have their last segment replaced, so "pro.png" becomes "love1.png" and "pro.jpg" becomes
        // "back3.jpg". The data URL is the sticker base plus data.php.
        assertEquals("http://h/base/love/2.webp", sst.buildStickerUrl("love", 2));
        assertEquals("http://h/img/love1.png", sst.buildPackUrl("love1"));
        assertEquals("http://h/bg/back3.jpg", sst.buildDataUrl("back3"));
        assertEquals("http://h/base/data.php", sst.getDataUrl());

        // A null context counts as offline. Removing the mobile network info in the shadow makes
        // the app's own context offline too.
        assertFalse(sst.isNetworkConnected(null));
        assertTrue(sst.isNetworkConnected(app));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(sst.isNetworkConnected(app));
    }

    @Test
    public void loadedBannerShowsTheAdBar() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, activity.adBar.getVisibility());
        // The listener posts to the activity's handler, so the bar shows only after the main
        // looper idles.
        new BannerAdListener(activity, activity.handler).onAdLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.adBar.getVisibility());
    }

    @Test
    public void httpRequesterReturnsTheServersBody() throws Exception {
        List<NameValuePair> params = Collections.<NameValuePair>singletonList(new BasicNameValuePair("app", "x"));
        HttpRequester requester = new HttpRequester();
        // A POST to data.php returns the site's pack list JSON. A GET of a text file returns its
        // body, trailing newline included.
        assertTrue(requester.request(site.server.baseUrl() + "data.php", "POST", params).startsWith("{\"data\":[{\"id\":\"love\""));
        assertEquals("Love Pack\n", requester.request(site.server.baseUrl() + "love/title.txt", "GET", params));
        // Each hex pair becomes a signed byte: 0a is 10, ff is -1 and 7f is 127.
        assertArrayEquals(new byte[]{10, -1, 0x7f}, AesDecryptor.hexToBytes("0aff7f"));
    }

    @Test
    public void extractStreamKeepsEntriesInsideAndExistingFiles() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The entries are a plain file, a directory, a nested file, a path climbing out with
            // "..", and a file that already exists. Each entry's content is its own name.
            for (String name : new String[]{"1.webp", "sub/", "sub/2.webp", "../escape.webp", "kept.png"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
            }
        }
        File out = new File(app.getFilesDir(), "stickerpacks/pack");
        out.mkdirs();
        // Gives kept.png different content on disk, so the final assertion shows extraction did
        // not overwrite it.
        Files.write(new File(out, "kept.png").toPath(), "old".getBytes());
        new StickerPackDownloader(app, "pack", null).extractStream(new ByteArrayInputStream(bytes.toByteArray()), out.getPath());
        assertEquals("1.webp", new String(Files.readAllBytes(new File(out, "1.webp").toPath())));
        assertEquals("sub/2.webp", new String(Files.readAllBytes(new File(out, "sub/2.webp").toPath())));
        // The ".." entry must not land next to the pack folder.
        assertFalse(new File(out.getParentFile(), "escape.webp").exists());
        assertEquals("old", new String(Files.readAllBytes(new File(out, "kept.png").toPath())));
    }
}
