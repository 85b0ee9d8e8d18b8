/*
 * Robolectric tests of the sticker packs screen (WAActivity) and of the content provider that
 * exposes downloaded packs, run against the TestSite server. open() builds the activity with its
 * pack list in the "sticker_pack_list" extra, the way the start screen passes it. The download
 * test follows one pack from a row click, through the progress dialog, the unzip into the app's
 * files folder and the pack dialog, to the enable intent and the provider's metadata, sticker and
 * asset URIs. Other tests cover a missing or empty list, failed downloads and a pack that is
 * already on disk.
 */
package com.evlalor.stickertext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.sticker.StickerContentProvider;
import model.StickerData;
import ui.ProgressDialog;

/**
 * The WhatsApp sticker packs screen and the provider WhatsApp reads.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppPacksTest {

    Application app = RuntimeEnvironment.getApplication();
    @Rule
    public TestSite site = new TestSite();

    /**
     * Creates, starts and resumes the activity with the given list; a null list puts a null value
     * under the extra key.
     */
    WAActivity open(ArrayList<StickerData> packs) {
        Intent intent = new Intent(app, WAActivity.class).putParcelableArrayListExtra("sticker_pack_list", packs);
        return Robolectric.buildActivity(WAActivity.class, intent).setup().get();
    }

    /**
     * Wraps the packs in a mutable ArrayList, the type the extra takes; called with no arguments
     * it gives an empty list.
     */
    static ArrayList<StickerData> packs(StickerData... packs) {
        return new ArrayList<StickerData>(Arrays.asList(packs));
    }

    @Test
    public void missingOrEmptyListSaysThereAreNoPacks() {
        // A null list and an empty list must both show the empty-state text and hide the recycler
        // view.
        for (ArrayList<StickerData> none : Arrays.asList(null, packs())) {
            WAActivity activity = open(none);
            assertEquals(View.VISIBLE, activity.noDataText.getVisibility());
            assertEquals(View.GONE, activity.recyclerView.getVisibility());
        }
    }

    @Test
    public void rowsShowTitleSizePreviewsAndAddIcon() {
        // The first pack is downloadable and the second is not, and that is what selects each
        // row's add icon below.
        WAActivity activity = open(packs(new StickerData("love", "Love Pack", "3 KB", true),
                new StickerData("rose", "Rose Pack", "5 KB", false)));
        View first = activity.recyclerView.getChildAt(0), second = activity.recyclerView.getChildAt(1);
        assertEquals("Love Pack", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The size is shown after a " - " prefix.
        assertEquals(" - 3 KB", ((TextView) first.findViewById(R.id.size)).getText().toString());
        assertTrue(((ImageView) first.findViewById(R.id.image4)).getDrawable() != null);
        // The go icon marks a pack still to download, and saved_list marks one already on disk.
        assertEquals(R.drawable.go, shadowOf(((ImageView) first.findViewById(R.id.add)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.saved_list, shadowOf(((ImageView) second.findViewById(R.id.add)).getDrawable()).getCreatedFromResId());
        // Only the first row shows the native ad slot.
        assertEquals(View.VISIBLE, first.findViewById(R.id.native_Ad).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.native_Ad).getVisibility());
    }

    @Test
    public void downloadablePackDownloadsThenOpensAndGoesToWhatsApp() throws Exception {
        final WAActivity activity = open(packs(new StickerData("love", "Love Pack", "3 KB", true)));
        // Clicking a downloadable pack's row starts the download and shows the progress dialog at
        // once.
        activity.recyclerView.getChildAt(0).findViewById(R.id.main_linear).performClick();
        ProgressDialog progress = activity.progressDialog;
        assertTrue(progress.isShowing());
        // Waits for the download and unzip on a background thread to finish and the pack dialog to
        // show.
        TestSite.idleUntil(() -> activity.packDialog != null && activity.packDialog.isShowing());
        assertFalse(progress.isShowing());
        // The progress dialog closes after reaching 100 percent.
        assertEquals("100", ((TextView) progress.findViewById(R.id.percentage_text)).getText().toString());
        // The zip is unpacked into files/stickerpacks/<id>, one file per zip entry; File.list
        // gives no set order, so the names are sorted first.
        String[] files = new File(app.getFilesDir(), "stickerpacks/love").list();
        Arrays.sort(files);
        assertArrayEquals(new String[]{"1.webp", "2.webp", "3.webp", "tray.png"}, files);
        // A successful download marks the pack in the activity's list as no longer downloadable.
        assertFalse(activity.stickerPacks.get(0).isDownloadable());
        RecyclerView stickers = activity.packDialog.findViewById(R.id.recycler_view);
        // There are four zip entries but only three stickers, because the tray icon is not
        // counted.
        assertEquals(3, stickers.getAdapter().getItemCount());

        // The add button sends the enable intent with the pack id, the provider authority and the
        // pack name.
        activity.packDialog.findViewById(R.id.add_btn).performClick();
        Intent enable = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals("love", enable.getStringExtra("sticker_pack_id"));
        assertEquals(StickerContentProvider.AUTHORITY, enable.getStringExtra("sticker_pack_authority"));
        assertEquals("Love Pack", enable.getStringExtra("sticker_pack_name"));
        // With checkActivities on, the enable intent resolves to nothing, so the second click
        // shows a toast instead.
        shadowOf(app).checkActivities(true);
        activity.packDialog.findViewById(R.id.add_btn).performClick();
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());

        ContentResolver resolver = app.getContentResolver();
        String base = "content://" + StickerContentProvider.AUTHORITY + "/";
        try (Cursor metadata = resolver.query(Uri.parse(base + "metadata"), null, null, null, null)) {
            assertTrue(metadata.moveToFirst());
            assertEquals("love", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("tray.png", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor other = resolver.query(Uri.parse(base + "metadata/rose"), null, null, null, null)) {
            // An id with no downloaded pack gives an empty cursor, not null.
            assertEquals(0, other.getCount());
        }
        try (Cursor list = resolver.query(Uri.parse(base + "stickers/love"), null, null, null, null)) {
            assertEquals(3, list.getCount());
            assertTrue(list.moveToLast());
            assertEquals("3.webp", list.getString(list.getColumnIndexOrThrow("sticker_file_name")));
        }
        try (InputStream in = resolver.openAssetFileDescriptor(Uri.parse(base + "stickers_asset/love/tray.png"), "r").createInputStream()) {
            // The asset bytes are exactly the PNG bytes written into each zip entry.
            assertArrayEquals(TestSite.PNG, in.readAllBytes());
        }
        try {
            // title.txt never reaches the local pack folder, which holds only the zip entries, so
            // opening it as an asset throws FileNotFoundException.
            resolver.openAssetFileDescriptor(Uri.parse(base + "stickers_asset/love/title.txt"), "r");
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        // "cut" is a zip that breaks off inside its second entry.
        byte[] zip = Files.readAllBytes(new File(site.root, "love/love.zip").toPath());
        new File(site.root, "cut").mkdirs();
        // Keeps a quarter of the zip's length: for an 800-byte zip, the first 200 bytes.
        Files.write(new File(site.root, "cut/cut.zip").toPath(), Arrays.copyOf(zip, zip.length / 4));
        // "gone" has no folder on the server at all, while "cut" serves the truncated zip.
        for (String id : new String[]{"gone", "cut"}) {
            // The toast count carries over between rounds, so each round waits for the count to
            // rise above its own starting value.
            final int toasts = ShadowToast.shownToastCount();
            final WAActivity activity = open(packs(new StickerData(id, id, "1 KB", true)));
            activity.recyclerView.getChildAt(0).findViewById(R.id.main_linear).performClick();
            TestSite.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.progressDialog.isShowing());
            // After a failure, the pack stays downloadable and no pack dialog is created.
            assertTrue(activity.stickerPacks.get(0).isDownloadable());
            assertEquals(null, activity.packDialog);
        }
    }

    @Test
    public void downloadedPackOpensAtOnce() throws Exception {
        File folder = new File(app.getFilesDir(), "stickerpacks/love");
        // A pack folder holding one empty file, together with a pack marked not downloadable, is
        // enough for the row click to open the pack directly.
        folder.mkdirs();
        new File(folder, "1.webp").createNewFile();
        WAActivity activity = open(packs(new StickerData("love", "Love Pack", "3 KB", false)));
        activity.recyclerView.getChildAt(0).findViewById(R.id.main_linear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No progress dialog is ever created, so nothing is downloaded.
        assertEquals(null, activity.progressDialog);
        assertTrue(activity.packDialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == activity.packDialog);
    }
}
