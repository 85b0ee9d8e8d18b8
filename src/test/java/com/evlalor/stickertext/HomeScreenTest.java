/*
 * Robolectric tests of the start screen (StartActivity), run against the local sticker server that
 * the TestSite rule builds in a temporary folder before each test and stops after it. Each test
 * builds the activity with setupActivity, then drives it with clicks, back presses and permission
 * results, and reads its fields and started intents through shadows. Work on background threads is
 * awaited with TestSite.idleUntil, which sleeps and advances the main looper in 10 ms steps until
 * a condition holds. Two tests stop the server partway through to check how the pack-list fetcher
 * and the HTTP requester handle failed requests.
 */
package com.evlalor.stickertext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import download.StickerListFetcher;
import model.StickerData;
import security.HttpRequester;

/**
 * The home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Both storage permissions, in the order passed to onRequestPermissionsResult below; the grant
     * arrays given there line up with this order, so {granted, denied} means write granted and
     * read denied.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    Application app = RuntimeEnvironment.getApplication();
    /**
     * The rule runs before each test body, so the server is up and SST's base URLs point at it
     * before any activity is built.
     */
    @Rule
    public TestSite site = new TestSite();

    @Test
    public void opensOnlineWithLoadingDialogAndPackList() throws Exception {
        final StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // The expected width scales a 250-of-720 design width by the screen width, multiplying
        // before the integer division: on a 1080-pixel-wide screen, 1080 * 250 / 720 = 375.
        assertEquals(activity.sst.screenWidth * 250 / 720, activity.createButton.getLayoutParams().width);
        assertEquals("Valentine Day\nPhoto Frame", activity.name1.getText().toString());
        assertNotNull(activity.icon2.getDrawable());
        // The loading dialog is already showing right after setup, before the pack list has
        // arrived.
        assertTrue(activity.nativeDialog.isShowing());

        // The pack list comes from the TestSite server off the main thread; idleUntil polls for up
        // to 500 rounds of 10 ms, about five seconds, before its assertion fails.
        TestSite.idleUntil(() -> activity.stickerPacks != null);
        StickerData pack = activity.stickerPacks.get(0);
        // The id and title match the "love" folder and the title.txt that TestSite writes into it.
        assertEquals("love", pack.getId());
        assertEquals("Love Pack", pack.getTitle());
        assertTrue(pack.isDownloadable());

        // The looper clock is advanced by six seconds before the dialog is checked, so the test
        // holds whether the dialog closes on load or after a delay shorter than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(activity.nativeDialog.isShowing());
    }

    @Test
    public void offlineShowsSerifAlertAndOkCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the mobile and the wifi network info before setup makes the activity find
        // no connection while it is created.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);

        Dialog alert = ShadowDialog.getLatestDialog();
        // The alert title has no public android.R id, so its id is looked up by name in the
        // resources.
        TextView title = alert.findViewById(activity.getResources().getIdentifier("alertTitle", "id", activity.getPackageName()));
        TextView message = alert.findViewById(android.R.id.message);
        Button ok = alert.findViewById(android.R.id.button1);
        assertEquals("Alert!", title.getText().toString());
        assertEquals("Internet Not Available!", message.getText().toString());
        assertEquals(Typeface.SERIF, title.getTypeface());
        assertEquals(Typeface.SERIF, message.getTypeface());
        assertEquals(Typeface.SERIF, ok.getTypeface());
        // When offline, the loading dialog is never created, so the field stays null.
        assertNull(activity.nativeDialog);

        ok.performClick();
        // Draining the main looper lets the posted click handling run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinksFallBackToTheWebAndShareUsesAChooser() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.app1Layout.performClick();
        // No app resolves the market: URI here, but the start is still recorded because
        // checkActivities is off by default.
        assertEquals("market://details?id=com.alltime.FrameDp", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text intent is wrapped in a chooser and is read back from the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.evlalor.stickertext"));

        // With checkActivities on, starting an intent that nothing resolves throws; the assert
        // below shows the second app's link then opens the http store page instead.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.art.nameletterart"));
        // An empty ResolveInfo makes only the web intent resolvable; the market intent still
        // resolves to nothing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        activity.app2Layout.performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void guardedScreensOpenOnlyWithStoragePermissions() throws Exception {
        final StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        TestSite.idleUntil(() -> activity.stickerPacks != null);

        activity.createButton.performClick();
        // Without granted permissions, the create button asks for both storage permissions, and
        // the shadow also records the permission-request activity start that the next assert
        // consumes.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // One denied entry is enough for nothing to open.
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{granted, denied});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.whatsappButton.performClick();
        // Throws away the permission-request intent that this second click started.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{granted, granted});
        // With both granted, the screen for the most recently clicked button opens, the packs
        // screen here, even though both requests used code 0.
        assertEquals(WAActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once the app holds the permissions, each button opens its screen directly, with no
        // request.
        shadowOf(app).grantPermissions(STORAGE);
        activity.savedButton.performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.createButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.whatsappButton.performClick();
        // The fetched list travels under the "sticker_pack_list" extra, the same key
        // WhatsAppPacksTest uses to open that screen.
        ArrayList<StickerData> packs = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("sticker_pack_list");
        assertEquals("love", packs.get(0).getId());
    }

    @Test
    public void backShowsExitDialog() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // Each back press shows the exit dialog: "later" only closes it, "rate" starts this app's
        // market page, and only "exit" finishes the activity.
        activity.onBackPressed();
        activity.exitDialog.findViewById(R.id.later).performClick();
        assertFalse(activity.exitDialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        activity.exitDialog.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.evlalor.stickertext", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        assertTrue(activity.exitDialog.isShowing());
        activity.exitDialog.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedPackListFetchCallsOnlyOnFetchErrorOnTheMainThread() throws Exception {
        // Stopping the server first makes the list request fail.
        site.server.stop();
        final AtomicReference<Thread> failedOn = new AtomicReference<Thread>();
        final AtomicBoolean loaded = new AtomicBoolean();
        // The fetcher runs on its own with a test callback, with no activity involved.
        new StickerListFetcher(app, new StickerListFetcher.StickerListCallback() {
            @Override
            public void onStickersLoaded(ArrayList<StickerData> stickers) {
                loaded.set(true);
            }

            @Override
            public void onFetchError() {
                failedOn.set(Thread.currentThread());
            }
        }).execute();
        TestSite.idleUntil(() -> failedOn.get() != null);
        // idleUntil already advances the looper; this extra idle drains anything posted after the
        // condition became true.
        shadowOf(Looper.getMainLooper()).idle();
        // The error callback runs on the main thread rather than the worker, and the success
        // callback is never called.
        assertEquals(Looper.getMainLooper().getThread(), failedOn.get());
        assertFalse(loaded.get());
    }

    @Test
    public void failedAppDataRequestReturnsNoBody() {
        // The request sends this app's package name as the "app" form field.
        List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("app", app.getPackageName()));
        HttpRequester requester = new HttpRequester();
        String url = SST.getInstance().getDataUrl();
        // While the server runs, the POST reply contains a "data" key; once the server is stopped,
        // the same call returns null instead of throwing.
        assertTrue(requester.request(url, "POST", params).contains("\"data\""));
        site.server.stop();
        assertNull(requester.request(url, "POST", params));
    }
}
