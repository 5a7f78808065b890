package com.ixvavan.instazz.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.collage.ProcessActivity;
import com.ixvavan.instazz.activities.photoselection.MainActivity;
import com.ixvavan.instazz.utilities.Constant;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The collage job as the pickers reach it: two picked photos go to the relay MainActivity
 * ("collgaeimag"), which opens ProcessActivity; the collage shows two pieces and its save writes a
 * file and opens the share screen with it. Without photo paths, the app's own pictures fill it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProcessActivityTest {

    @Test
    public void twoPhotosMakeTwoPiecesAndSaveShares() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".jpg");
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(f.getAbsolutePath());
        }
        Intent picked = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putStringArrayListExtra("collgaeimag", paths);
        MainActivity relay = Robolectric.buildActivity(MainActivity.class, picked).setup().get();
        Intent open = shadowOf(relay).getNextStartedActivity();
        assertEquals(ProcessActivity.class.getName(), open.getComponent().getClassName());

        ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class, open).setup().get();
        SquarePuzzleView puzzle = activity.findViewById(R.id.puzzle_view);
        waitFor(() -> puzzle.getPieceCount() == 2);

        activity.findViewById(R.id.imageButton_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixvavan.instazz.activities.share.ShareImageActivity",
                share.getComponent().getClassName());
        File saved = new File(share.getStringExtra(Constant.PATH));
        assertTrue(saved.length() > 0);

        // Opened without photo paths, the same layout is filled with the app's own pictures.
        open.removeExtra(Constant.PHOTO_PATH);
        SquarePuzzleView fallback = Robolectric.buildActivity(ProcessActivity.class, open).setup().get()
                .findViewById(R.id.puzzle_view);
        waitFor(() -> fallback.getPieceCount() == 2);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // Picasso hands its results over in batches after a delay, so the clock must move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
