/*
 * Checks that ShareImageActivity's save button copies the picture named in Constant.PATH into
 * Constant.MAIN_DIRECTORY. The copy keeps the same file name and the same bytes. The source JPEG
 * is written to the cache dir first, as an editor would do before starting the screen.
 */
package com.ixvavan.instazz.blocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.share.ShareImageActivity;
import com.ixvavan.instazz.utilities.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shareScreenSavesTheEditedPictureToTheAppFolder() throws IOException {
        // nanoTime makes the name unique, so a file left in MAIN_DIRECTORY by an earlier run
        // cannot satisfy the check.
        File edited = new File(app.getCacheDir(), "edited_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(edited)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // As the editors start it once they have written the picture.
        Intent intent = new Intent(app, ShareImageActivity.class).putExtra(Constant.PATH, edited.getAbsolutePath());
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();

        share.findViewById(R.id.btnSaveImage).performClick();

        File saved = new File(Constant.MAIN_DIRECTORY, edited.getName());
        assertTrue(saved.exists());
        // Equal bytes mean the picture is copied as it is, not re-encoded.
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(saved.toPath()));
    }
}
