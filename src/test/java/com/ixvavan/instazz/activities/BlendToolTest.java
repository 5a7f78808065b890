/*
 * Drives the blend screen with files and a database row prepared on disk. A one-overlay pack named
 * Glow is written under the overlay folder and marked as downloaded, and a light grey base picture
 * is passed in under PICNAME. The overlay is tapped twice, changing blend mode and opacity. Apply
 * must then return the name of a saved file whose middle the overlay has darkened.
 */
package com.ixvavan.instazz.activities;

import static com.ixvavan.instazz.activities.PhotoToolsTest.assertColor;
import static com.ixvavan.instazz.activities.PhotoToolsTest.waitFor;
import static com.ixvavan.instazz.activities.PhotoToolsTest.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.blanding.BlandingActivity;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Blending an overlay pack that is already downloaded, as the editor starts the blend screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendToolTest {

    @Test
    public void blendAnOverlayInTwoModesAtTwoOpacities() throws Exception {
        // A downloaded pack "Glow" with one grey overlay, laid out as the overlay download unpacks it.
        Bitmap overlay = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // Grey 64 of 255 is the overlay factor that the blend sums below are worked from.
        overlay.eraseColor(Color.rgb(64, 64, 64));
        // The same grey bitmap is written as the pack's own image, its thumbnail and its full
        // overlay, so whichever file the screen reads gives the same colour.
        for (String path : new String[]{"Glow/Glow.png", "Glow/Thumb/1.png", "Glow/Main/1.png"}) {
            File file = new File(Constant.OVERLAY_DIRECTORY, path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                overlay.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The row names the pack and marks it downloaded, so the screen treats it as already
        // present.
        ContentValues row = new ContentValues();
        row.put("name", "Glow");
        row.put("download", "yes");
        // An activity that is only created, not set up, is enough to serve as the Context the
        // helper needs to open the database.
        SQLiteDatabase db = new SQLiteHelper(Robolectric.buildActivity(Activity.class).get()).getWritableDatabase();
        db.insert(Constant.OVERLAY_CATTABLE, null, row);
        db.close();

        // Grey 200 is the base input of the blend sums below; at 100x100 its middle is pixel (50,
        // 50), which the checks read.
        Bitmap base = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        base.eraseColor(Color.rgb(200, 200, 200));
        Intent start = new Intent().putExtra(Constant.PICNAME, writeImage("base.png", base).getAbsolutePath());
        BlandingActivity blend = Robolectric.buildActivity(BlandingActivity.class, start).setup().get();
        ImageView baseView = blend.findViewById(R.id.ivBlandImage);
        // The base picture appears asynchronously, so the test waits until the view holds a
        // drawable.
        waitFor(() -> baseView.getDrawable() != null);
        IndicatorSeekBar opacity = blend.findViewById(R.id.sbOverLayOpacity);
        RecyclerView overlays = blend.findViewById(R.id.listOverLayItemView);
        ImageView overlayView = blend.findViewById(R.id.ivBlandOpecityImage);

        // The first tap, with the bar as it starts (full): multiply, 200 * 64/255 = 50.
        overlays.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The overlay view shows the blended bitmap itself, so its pixel carries the blend mode's
        // result.
        Bitmap shown = ((BitmapDrawable) overlayView.getDrawable()).getBitmap();
        assertColor(Color.rgb(50, 50, 50), shown.getPixel(50, 50), 2);
        assertEquals(255, overlayView.getImageAlpha());
        assertEquals(1f, overlayView.getAlpha(), 0.01f);

        // The same overlay again moves on to colour burn, here at 50: 1 - (1 - 200/255) / (64/255)
        // gives 36, half way back to 200 gives 118.
        opacity.setProgress(50);
        overlays.findViewHolderForAdapterPosition(1).itemView.performClick();
        shown = ((BitmapDrawable) overlayView.getDrawable()).getBitmap();
        assertColor(Color.rgb(118, 118, 118), shown.getPixel(50, 50), 2);
        // Progress 50 on the bar shows up as view alpha 0.5.
        assertEquals(0.5f, overlayView.getAlpha(), 0.01f);

        // Apply returns the saved picture's name under PICNAME: the base with the burned overlay on it.
        blend.findViewById(R.id.isShowDone).performClick();
        // 100 ms of simulated time lets the save started by Apply finish before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String name = shadowOf(blend).getResultIntent().getStringExtra(Constant.PICNAME);
        // The result is a bare name, resolved against the app's private files folder.
        Bitmap saved = BitmapFactory.decodeFile(blend.getFileStreamPath(name).getPath());
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The plain base would read 200 and the full burn 36, so a middle red from 36 to 189 shows
        // that the overlay was blended in; the failure message gives the pixel in hex.
        assertTrue(Integer.toHexString(middle), Color.red(middle) < 190 && Color.red(middle) > 35);
    }
}
