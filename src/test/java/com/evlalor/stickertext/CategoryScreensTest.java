/*
 * Drives MainActivity's category list and SecondActivity's sticker grid against the TestSite
 * server and checks the intents each screen starts. The list passes Name, Data and Size to the
 * grid. The grid passes these on and adds Position when it opens ViewActivity. started returns the
 * class name of the next intent Robolectric recorded, so each call consumes one started activity.
 */
package com.evlalor.stickertext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The category list and a category's sticker grid.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    @Rule
    public TestSite site = new TestSite();

    static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void categoryListOpensItsGridAndTheGallery() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The site's pack list yields four category rows.
        assertEquals(4, activity.listView.getAdapter().getCount());
        final View row = activity.listView.getChildAt(0);
        // Logos load asynchronously. idleUntil runs the looper until the first row's logo has a
        // drawable, and by then the row's progress bar must be gone.
        TestSite.idleUntil(() -> ((ImageView) row.findViewById(R.id.logo)).getDrawable() != null);
        assertEquals(View.GONE, row.findViewById(R.id.progressBar1).getVisibility());

        row.performClick();
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("Love", grid.getStringExtra("Name"));
        assertEquals("love", grid.getStringExtra("Data"));
        // The first row passes its display name, its data key "love" and a sticker count of 12.
        assertEquals(12, grid.getIntExtra("Size", 0));

        // The saved button and the save menu item each open the gallery. The home item finishes
        // the activity.
        activity.savedButton.performClick();
        assertEquals(GalleryActivity.class.getName(), started(activity));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(GalleryActivity.class.getName(), started(activity));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickerGridOpensTheEditorOnTheTappedSticker() throws Exception {
        // Size 3 alone decides the grid's cell count, as the next assertion shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("Name", "Love").putExtra("Data", "love").putExtra("Size", 3);
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        assertEquals(3, activity.gridView.getAdapter().getCount());
        assertEquals("Love", activity.titleText.getText().toString());
        final View first = activity.gridView.getChildAt(0);
        TestSite.idleUntil(() -> ((ImageView) first.findViewById(R.id.logo)).getDrawable() != null);

        activity.gridView.getChildAt(2).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), editor.getComponent().getClassName());
        // Position is the tapped cell's index, 2 for the third cell. Data, Size and Name pass
        // through unchanged.
        assertEquals(2, editor.getIntExtra("Position", -1));
        assertEquals("love", editor.getStringExtra("Data"));
        assertEquals(3, editor.getIntExtra("Size", 0));
        assertEquals("Love", editor.getStringExtra("Name"));
    }
}
