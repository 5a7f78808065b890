/*
 * Writes a solid red 400x300 photo into the app's private files and opens the crop screen with
 * that file name. It waits until the image view shows a wider-than-tall drawable, then taps Done.
 * The test checks three things: the result intent names a file in the same files directory, that
 * file decodes to a square as tall as the shown image, and the screen is finishing.
 */
package com.ixvavan.instazz.activities.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.utilities.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void doneReturnsTheFramedPartAsAFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Wider than tall, so a 1:1 frame has to cut the width and keep the full height.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // openFileOutput writes into the same private directory that getFileStreamPath reads from
        // below, so the bare name is enough for both.
        try (FileOutputStream out = context.openFileOutput("SomeName_2.png", Context.MODE_PRIVATE)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The style editor opens the crop screen with the photo's name in the app's files.
        Intent intent = new Intent(context, CropActivity.class).putExtra(Constant.PICNAME, "SomeName_2.png");
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        ImageView picture = activity.findViewById(R.id.cropImageView);
        // Glide shows a square placeholder until the landscape photo is loaded.
        for (int i = 0; i < 100 && picture.getDrawable().getIntrinsicWidth() <= picture.getDrawable().getIntrinsicHeight(); i++) {
            // Each round moves the main looper 50 ms so posted work runs, and sleeps 20 ms of real
            // time so background loading can finish. The loop gives up after 100 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        activity.findViewById(R.id.imgCropDoneView).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String name = shadowOf(activity).getResultIntent().getStringExtra(Constant.PICNAME);
        // The result carries only a file name, which getFileStreamPath resolves in the app's files
        // directory.
        Bitmap cropped = BitmapFactory.decodeFile(activity.getFileStreamPath(name).getPath());
        // The first ratio, 1:1, frames the largest square of the landscape photo.
        assertEquals(picture.getDrawable().getIntrinsicHeight(), cropped.getHeight());
        // Height equal to width means the saved frame is square.
        assertEquals(cropped.getHeight(), cropped.getWidth());
        // Done also finishes the screen after setting its result.
        assertTrue(activity.isFinishing());
    }
}
