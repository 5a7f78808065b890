/*
 * Sets up a downloaded sticker pack, "hearts", as files under STRIKER_DIRECTORY and as a row in
 * the sticker category table. It then opens StickerImageActivity the way the editors do. Choosing
 * one sticker and pressing Done must return that sticker's Main path. The files and the row must
 * exist before the activity is built, since the grid is expected to be filled right after setup
 * and one looper idle.
 */
package com.ixvavan.instazz.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.sticker.StickerImageActivity;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.SQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StickerPickerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void stickersPickedFromADownloadedPackGoBackToTheEditor() throws IOException {
        File pack = new File(Constant.STRIKER_DIRECTORY, "hearts");
        // Each Main file gets a Thumb file of the same name; only the Main path is returned to the
        // editor.
        File second = writePng(new File(pack, "Main/2.png"));
        writePng(new File(pack, "Main/1.png"));
        writePng(new File(pack, "Thumb/1.png"));
        writePng(new File(pack, "Thumb/2.png"));
        ContentValues row = new ContentValues();
        row.put("id", 7);
        row.put("name", "hearts");
        row.put("download", "true");
        row.put("is_color", "1");
        // The row's name matches the pack folder, and download "true" flags the pack as
        // downloaded.
        SQLiteHelper.getInstance(app).getWritableDatabase().insert(Constant.STRIKER_CATTABLE, null, row);

        // As the editors start it, for a result, with no extras.
        StickerImageActivity picker = Robolectric.buildActivity(StickerImageActivity.class,
                new Intent(app, StickerImageActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = picker.findViewById(R.id.recycler_viewsticker);
        // Two stickers, one for each Main/Thumb pair.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 1 is expected to be 2.png even though 2.png was written first, so the grid's
        // order does not follow the order the files were written in.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.tvStickerDone).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result holds only the picked sticker's full path.
        assertEquals(Collections.singletonList(second.getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(Constant.PICSTICKERPATH));
    }

    private static File writePng(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 8x8 PNG, with parent folders created first.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
