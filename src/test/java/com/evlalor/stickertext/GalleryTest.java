/*
 * Checks GalleryActivity and ImageActivity over images saved in the public Pictures folder. With
 * nothing saved, the gallery shows only its empty text. With three PNGs in "Love Stickers", it
 * lists their paths in the reverse of listFiles order. It opens ImageActivity on the tapped cell
 * through the INDEX extra. The pager's buttons then move between images, share the current one and
 * hand it to WhatsApp once that package is installed.
 */
package com.evlalor.stickertext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The gallery of saved images and the image pager.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void emptyGallerySaysSo() {
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        // With no saved folder, the empty message shows and the grid is hidden.
        assertEquals(View.VISIBLE, gallery.noDataText.getVisibility());
        assertEquals(View.GONE, gallery.gridView.getVisibility());
    }

    @Test
    public void savedImagesShowReversedAndOpenInThePager() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Love Stickers");
        folder.mkdirs();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            // TestSite.PNG gives each file image bytes that decode.
            Files.write(new File(folder, name).toPath(), TestSite.PNG);
        }
        List<String> expected = new ArrayList<String>();
        for (File file : folder.listFiles()) {
            expected.add(file.getAbsolutePath());
        }
        // The expectation is listFiles order reversed, and primaryList must match it exactly, not
        // some sorted order.
        Collections.reverse(expected);

        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        assertEquals(expected, gallery.sst.primaryList);
        assertEquals(3, gallery.gridView.getAdapter().getCount());
        assertEquals(View.GONE, gallery.noDataText.getVisibility());
        gallery.gridView.getChildAt(1).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        // Tapping the second cell passes index 1, and the pager opens on that page.
        assertEquals(1, open.getIntExtra("INDEX", -1));

        ImageActivity pager = Robolectric.buildActivity(ImageActivity.class, open).setup().get();
        assertEquals(1, pager.viewPager.getCurrentItem());
        pager.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next moves from 1 to 2. Two taps on previous bring it from 2 to 0.
        assertEquals(2, pager.currentIndex);
        pager.previousButton.performClick();
        pager.previousButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.currentIndex);

        pager.shareButton.performClick();
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share sends the current image, index 0 after those moves, as a file URI.
        assertEquals(Uri.parse("file:///" + expected.get(0)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        pager.whatsappButton.performClick();
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing com.whatsapp in the shadow package manager turns the toast into an
        // attach-data chooser whose data is the current image.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        pager.whatsappButton.performClick();
        Intent attach = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.parse("file:///" + expected.get(0)), attach.getData());
    }
}
