/*
 * Tests ViewActivity, the sticker editor, opened by openEditor on the third sticker of a
 * three-sticker Love pack. The tests cover choosing a background through SST's stored value,
 * building a text sticker from the text, colour and font dialogs, saving the composed frame as a
 * PNG and using the save dialog's buttons, and a save that fails. Native graphics mode gives
 * bitmaps real pixels and text real measurements, which the pixel and width checks depend on.
 */
package com.evlalor.stickertext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.a.a.ClipArt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The sticker editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Rule
    public TestSite site = new TestSite();
    ViewActivity activity;

    @Before
    public void openEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class)
                .putExtra("Name", "Love").putExtra("Data", "love").putExtra("Size", 3).putExtra("Position", 2);
        // setup drives the activity to resumed, so every test starts with the editor on screen.
        activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnTheTappedStickerOverTheStoredBackgroundAndChangesIt() throws Exception {
        assertEquals(2, activity.pager.getCurrentItem());
        // Before any choice, the stored background is back3, built with SST's shared URLs.
        assertEquals(SST.getInstance().buildDataUrl("back3"), SST.getBackValue());
        TestSite.idleUntil(() -> activity.stickerBack.getDrawable() != null);

        activity.changeBackLinear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The background dialog lists 86 entries. Tapping the first stores back1.
        assertEquals(86, activity.backGridView.getAdapter().getCount());
        activity.backGridView.getChildAt(0).performClick();
        assertEquals(SST.getInstance().buildDataUrl("back1"), SST.getBackValue());
    }

    @Test
    public void addsATextStickerInTheChosenColourAndFont() throws Exception {
        activity.enterTextLinear.performClick();
        TextView save = activity.textDialog.findViewById(R.id.save_btn);
        // Text of only spaces is treated as empty: a toast appears and no clip is added.
        activity.textEditText.setText("   ");
        save.performClick();
        assertEquals("Please enter yout text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.newClipContainer.getChildCount());

        activity.changeColorButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = activity.colorPicker;
        long now = SystemClock.uptimeMillis();
        // A touch near the picker's bottom-right corner picks a colour other than white. The
        // dialog's save button then copies it into textColor.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picker.getWidth() - 2, picker.getHeight() - 2, 0));
        int picked = activity.colorPicker.getColor();
        assertNotEquals(0xFFFFFFFF, picked);
        activity.colorDialog.findViewById(R.id.save_btn).performClick();
        assertEquals(picked, activity.textColor);

        activity.changeFontButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView fonts = activity.fontDialog.findViewById(R.id.listView1);
        // The font list holds 93 entries. Tapping the one at index 4 sets fontIndex to 4.
        assertEquals(93, fonts.getAdapter().getCount());
        fonts.getChildAt(4).performClick();
        assertEquals(4, activity.fontIndex);
        // One tap on the shadow control leaves shadowEnabled false.
        activity.textDialog.findViewById(R.id.shadow).performClick();
        assertFalse(activity.shadowEnabled);

        ((SeekBar) activity.textDialog.findViewById(R.id.seekBarAlpha)).setProgress(60);
        // Setting the seek bar to 60 sets textSize to 60 directly.
        assertEquals(60, activity.textSize);
        activity.textEditText.setText("Hi");
        save.performClick();
        assertFalse(activity.textDialog.isShowing());
        // The new clip is a ClipArt whose drawable is a bitmap of the rendered text.
        ClipArt clip = (ClipArt) activity.newClipContainer.getChildAt(0);
        Bitmap text = ((BitmapDrawable) clip.getDrawable()).getBitmap();
        TextView expected = new TextView(activity);
        expected.setText("Hi");
        expected.setTypeface(activity.fonts[4]);
        expected.setTextSize(activity.textSize);
        // measure(0, 0) is an unspecified measure spec, so the TextView takes its natural width.
        // The text bitmap must be exactly that wide for the same text, font and size.
        expected.measure(0, 0);
        assertEquals(expected.getMeasuredWidth(), text.getWidth());
        boolean coloured = false;
        // The search stops at the first pixel in the picked colour, which shows the text was drawn
        // in it.
        for (int x = 0; x < text.getWidth() && !coloured; x++) {
            for (int y = 0; y < text.getHeight() && !coloured; y++) {
                coloured = text.getPixel(x, y) == picked;
            }
        }
        assertTrue(coloured);
    }

    @Test
    public void savesThePngAndOffersWhatsAppShareRateAndClose() throws Exception {
        activity.shareButton.performClick();
        // Saving completes asynchronously, so the test waits for the save dialog to show.
        TestSite.idleUntil(() -> activity.saveDialog != null && activity.saveDialog.isShowing());
        File saved = new File(activity.savedImagePath);
        // The PNG goes into a folder named from the pack, so "Love" gives "Love Stickers". It has
        // the sticker frame's width, and the dialog's preview matches it.
        assertEquals("Love Stickers", saved.getParentFile().getName());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(activity.stickerFrame.getWidth(), png.getWidth());
        assertEquals(png.getWidth(), ((BitmapDrawable) activity.savedImageView.getDrawable()).getBitmap().getWidth());

        activity.saveDialog.findViewById(R.id.whatsapp_btn).performClick();
        // Without the com.whatsapp package, tapping WhatsApp gives a toast. Once the package is
        // installed, it starts a chooser wrapping an ACTION_ATTACH_DATA intent of type image/png.
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        activity.saveDialog.findViewById(R.id.whatsapp_btn).performClick();
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/png", attach.getType());

        activity.saveDialog.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file:///" + saved.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.saveDialog.findViewById(R.id.rate_btn).performClick();
        // Rate opens the market listing for the app's package.
        assertEquals("market://details?id=com.evlalor.stickertext", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.saveDialog.findViewById(R.id.close).performClick();
        assertFalse(activity.saveDialog.isShowing());
    }

    @Test
    public void failedSaveSaysSoWithoutTheSaveDialog() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file where the pack's folder should be makes the save fail. A toast appears
        // instead, and saveDialog stays null.
        new File(pictures, "Love Stickers").createNewFile();
        activity.shareButton.performClick();
        TestSite.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not save the sticker", ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.saveDialog);
    }
}
