/*
 * Robolectric tests for the adjust screen. Each test first calls open, which writes a solid blue
 * JPEG into the app's files folder, launches PhotoEditEffectActivity with that file name in the
 * PICNAME extra, and drains the main looper before any assertion runs. One test taps Done and
 * reads the activity's result. The other picks an entry in the edit list and reads the seek bar.
 * Each test uses a different file name.
 */
package com.ixvavan.instazz.activities.editeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.utilities.Constant;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditEffectActivityTest {

    @Test
    public void applyReturnsTheAdjustedPhotoAsAFile() throws Exception {
        PhotoEditEffectActivity activity = open("SomeName_1.png");

        // Done is expected to hand back a file name, not the bitmap itself. getFileStreamPath
        // looks in the same folder that openFileOutput wrote to, so a non-empty file there shows
        // the adjusted photo was written out.
        activity.findViewById(R.id.tvDone).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String name = shadowOf(activity).getResultIntent().getStringExtra(Constant.PICNAME);
        assertTrue(activity.getFileStreamPath(name).length() > 0);
        // The activity must also finish itself after setting RESULT_OK, or the result would never
        // be delivered.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChosenEffectsBarRunsTheWholeRangeFromItsValue() throws Exception {
        PhotoEditEffectActivity activity = open("SomeName_2.png");

        RecyclerView menu = activity.findViewById(R.id.listEdit);
        // Clicking a row of listEdit reconfigures the single shared seek bar sbmenuEdit, so the
        // bar is read only after the click.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick(); // Contrast
        IndicatorSeekBar bar = activity.findViewById(R.id.sbmenuEdit);
        assertEquals(100f, bar.getMax(), 0f); // the user can raise it past where it starts
        // Progress 50 on a max of 100 puts the starting value in the middle: there are 50 steps up
        // and 50 down.
        assertEquals(50, bar.getProgress());
    }

    /** Writes a blue photo under the given name in the app's files and opens the adjust screen on it. */
    private static PhotoEditEffectActivity open(String name) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The photo is opaque, so saving it as JPEG (which has no alpha) loses nothing.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The style editor opens the adjust screen with the photo's name in the app's files.
        Intent intent = new Intent(context, PhotoEditEffectActivity.class).putExtra(Constant.PICNAME, name);
        PhotoEditEffectActivity activity = Robolectric.buildActivity(PhotoEditEffectActivity.class, intent).setup().get();
        // setup alone may leave tasks posted to the main looper. Idling runs them so the photo and
        // menus are in place when the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
