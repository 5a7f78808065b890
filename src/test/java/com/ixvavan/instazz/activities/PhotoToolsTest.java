/*
 * Runs the cut, preview and mirror screens from the intents their callers build and checks the
 * pictures they produce. Test pictures are written as PNGs to the app cache by writeImage, which
 * BlendToolTest also uses, along with waitFor and assertColor. waitFor advances the main looper
 * and real time together so that background image work can finish, and assertColor compares colour
 * channels within a tolerance. Each test runs as a Pro user, and the flag is reset afterwards
 * because it is a static field shared by every test in the process.
 */
package com.ixvavan.instazz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.cutimage.CutImageActivity;
import com.ixvavan.instazz.activities.cutimage.ShareCutActivity;
import com.ixvavan.instazz.activities.mirror.MirrorActivity;
import com.ixvavan.instazz.activities.preview.InstaPreviewActivity;
import com.ixvavan.instazz.activities.share.ShareImageActivity;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The photo tools, started as their callers start them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoToolsTest {

    /**
     * The cut screen loads a full-screen ad for users without Pro and asks again at once whenever a
     * load fails; the ads stand-in fails every load at once, so the cut tests run as a Pro user.
     */
    @Before
    public void proUser() {
        ConstantUtil.isInAppPurchesed = false;
        // Constant's folders were fixed by the first test that used them; the file provider
        // shares from the external storage of the test that runs, so point it there.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.MAIN_DIRECTORY).getParentFile().getParentFile().toPath());
    }

    @After
    public void unpaidAgain() {
        // Restores the initial value so later tests, which share the static field, see a non-Pro
        // user again.
        ConstantUtil.isInAppPurchesed = true;
    }

    /** A 300x300 picture whose 3x3 cells each have their own colour. */
    private static int cellColor(int row, int col) {
        // Red follows the column, green the row and blue the cell index: row 1, column 2 gives
        // rgb(240, 140, 125), and every channel stays within 0 to 240.
        return Color.rgb(40 + 100 * col, 40 + 100 * row, (row * 3 + col) * 25);
    }

    /**
     * The picture is written as lossless PNG into the app cache, so its pixels read back exactly,
     * and the file is returned so callers can pass its path.
     */
    static File writeImage(String name, Bitmap bitmap) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static File gridImage() throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Pixel (x, y) takes the colour of cell (y / 100, x / 100): pixel (250, 50) lies in row 0,
        // column 2.
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 300; x++) b.setPixel(x, y, cellColor(y / 100, x / 100));
        return writeImage("grid.png", b);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round advances 50 ms of simulated main-looper time and sleeps 20 ms of real time,
        // so work on other threads and the callbacks it posts both make progress; after 100
        // rounds, about two seconds of real time, the final assertion fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static void assertColor(int expected, int actual, int tolerance) {
        String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // Alpha is ignored, and red, green and blue may each differ by up to the tolerance.
        assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance);
        assertTrue(msg, Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance);
        assertTrue(msg, Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }

    @Test
    public void cutThreeByThreeSavesThePiecesInOrder() throws Exception {
        // The picture path goes under CAP_GAL_PATH, the extra a picked photo arrives in.
        Intent start = new Intent().putExtra(ConstantUtil.CAP_GAL_PATH, gridImage().getAbsolutePath());
        CutImageActivity cut = Robolectric.buildActivity(CutImageActivity.class, start).setup().get();
        cut.findViewById(R.id.btn_shareimages).performClick();
        // The cut finishes asynchronously, so the test waits until the next screen has been
        // started.
        waitFor(() -> shadowOf(cut).peekNextStartedActivity() != null);

        Intent share = shadowOf(cut).getNextStartedActivity();
        assertEquals(ShareCutActivity.class.getName(), share.getComponent().getClassName());
        List<String> pieces = new ArrayList<>(share.getStringArrayListExtra(Constant.IMAGE_ARRAY));
        // When no layout is chosen, the cut gives nine pieces, one per cell of the grid.
        assertEquals(9, pieces.size());
        for (int i = 0; i < 9; i++) {
            Bitmap piece = BitmapFactory.decodeFile(pieces.get(i));
            // Piece i is row i / 3, column i % 3, so the pieces run row by row: piece 5 is row 1,
            // column 2. Each piece's centre is sampled, away from the cell borders.
            assertColor(cellColor(i / 3, i % 3), piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2), 12);
        }

        // The share screen lists the pieces last first (the order they are posted) and puts them
        // in the gallery in that order.
        ShareCutActivity shareCut = Robolectric.buildActivity(ShareCutActivity.class, share).setup().get();
        List<String> gallery = new ArrayList<>();
        // Sorting by _ID gives the order in which the rows were inserted.
        try (Cursor rows = shareCut.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, MediaStore.MediaColumns._ID)) {
            while (rows.moveToNext()) gallery.add(rows.getString(0));
        }
        assertEquals(9, gallery.size());
        // Gallery row i holds piece 8 - i: the first row inserted is the last piece, and row 8 is
        // the first piece.
        for (int i = 0; i < 9; i++) assertEquals(new File(pieces.get(8 - i)).getName(), gallery.get(i));
    }

    @Test
    public void previewShowsTheGridOfPieces() throws Exception {
        Intent start = new Intent().putExtra(ConstantUtil.CAP_GAL_PATH, gridImage().getAbsolutePath());
        CutImageActivity cut = Robolectric.buildActivity(CutImageActivity.class, start).setup().get();
        // This layout choice gives six pieces, the count the preview grid must show.
        cut.findViewById(R.id.btn_3_2).performClick();
        cut.findViewById(R.id.text_divider).performClick();
        waitFor(() -> shadowOf(cut).peekNextStartedActivity() != null);

        Intent next = shadowOf(cut).getNextStartedActivity();
        assertEquals(InstaPreviewActivity.class.getName(), next.getComponent().getClassName());
        InstaPreviewActivity preview = Robolectric.buildActivity(InstaPreviewActivity.class, next).setup().get();
        RecyclerView grid = preview.findViewById(R.id.grid_view);
        assertEquals(6, grid.getAdapter().getItemCount());
    }

    @Test
    public void mirrorLeftThenUpAndShare() throws Exception {
        // Red on the left, blue on the right.
        Bitmap source = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The left half is red and the right half blue, so each mirror mode can be told apart by
        // colour.
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++) source.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
        Intent start = new Intent()
                .putExtra(Constant.PICNAME, writeImage("mirror.png", source).getAbsolutePath())
                .putExtra("m_pos", -1)
                .putExtra("flag", true);
        MirrorActivity mirror = Robolectric.buildActivity(MirrorActivity.class, start).setup().get();

        mirror.findViewById(R.id.Lflipleft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Left mode: the left half is the flipped copy, so both outer quarters show the right
        // side of the picture (blue) and the middle shows the left side (red).
        View halves = mirror.findViewById(R.id.lnMainDrawingView);
        // The cache is dropped first so that the capture is drawn after the mode change rather
        // than reused.
        halves.destroyDrawingCache();
        Bitmap shown = halves.getDrawingCache();
        // The points w / 8, 3w / 8, 5w / 8 and 7w / 8 are the centres of the four quarters along
        // the middle row.
        int w = shown.getWidth(), y = shown.getHeight() / 2;
        assertColor(Color.BLUE, shown.getPixel(w / 8, y), 8);
        assertColor(Color.RED, shown.getPixel(w * 3 / 8, y), 8);
        assertColor(Color.RED, shown.getPixel(w * 5 / 8, y), 8);
        assertColor(Color.BLUE, shown.getPixel(w * 7 / 8, y), 8);

        mirror.findViewById(R.id.Lflipup).performClick();
        // Share saves the picture and hands over to the share screen; the looper then runs 200 ms
        // of simulated time so that this can complete.
        mirror.findViewById(R.id.tvShare).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(mirror).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
        // PATH carries the saved file, which must decode as an image.
        File saved = new File(next.getStringExtra(Constant.PATH));
        assertNotNull(BitmapFactory.decodeFile(saved.getAbsolutePath()));
        // The mirror screen finishes itself once it has handed over.
        assertTrue(mirror.isFinishing());
    }
}
