/*
 * Robolectric tests for PhotoEditingKotlinActivity, opened with a photo path in CAP_GAL_PATH. The
 * static helpers here, png, photo, open, openPhoto and click, are shared with DraftTest. Tests tap
 * a tool and then check one of four things: the shown bitmap's size, the intent started (often for
 * a result), a simulated result fed back through the shadow, or the row saved in the ImageEditor
 * table.
 */
package com.ixvavan.instazz.activities.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.blanding.BlandingActivity;
import com.ixvavan.instazz.activities.share.ShareImageActivity;
import com.ixvavan.instazz.activities.sticker.StickerImageActivity;
import com.ixvavan.instazz.activities.store.StoreActivity;
import com.ixvavan.instazz.sticker.DrawableSticker;
import com.ixvavan.instazz.sticker.StickerView;
import com.ixvavan.instazz.sticker.TextSticker;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.SharePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

/** The one-photo editor, opened as AddActivity, the pickers and the template editors open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditingTest {

    /**
     * Creates the folder if needed, fills a bitmap of the given size with one colour and writes it
     * as PNG at quality 100. An existing file of the same name is overwritten.
     */
    static File png(File dir, String name, int width, int height, int color) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File photo() throws IOException {
        // The photo is 200x120. Later tests compare saved widths against 200 to show nothing was
        // scaled.
        return png(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png", 200, 120, Color.RED);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling after setup runs any posted loading, so the photo is shown before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static PhotoEditingKotlinActivity openPhoto(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditingKotlinActivity.class);
        intent.putExtra(ConstantUtil.CAP_GAL_PATH, file.getAbsolutePath());
        return open(PhotoEditingKotlinActivity.class, intent);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after each tap lets work the click posted finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensThePhoto() throws IOException {
        PhotoEditingKotlinActivity editor = openPhoto(photo());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivEditPhoto)).getDrawable();
        assertEquals(200, shown.getBitmap().getWidth());
        assertEquals(120, shown.getBitmap().getHeight());
    }

    @Test
    public void filterFromADownloadedCategoryIsKeptInTheDraft() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // The downloaded category is laid out by hand: a BW.png cover, a THUMB/1.png thumbnail and
        // a 64x64 LUT/1.png.
        File category = new File(Constant.FILTER_DIRECTORY, "BW");
        png(category, "BW.png", 8, 8, Color.GRAY);
        png(new File(category, "THUMB"), "1.png", 8, 8, Color.GRAY);
        File lut = png(new File(category, "LUT"), "1.png", 64, 64, Color.GRAY);
        // The editor reads categories from Filter_Category1. A row marked downloaded makes BW
        // appear without any download.
        SQLiteDatabase db = new SQLiteHelper(context).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("name", "BW");
        row.put("download", "downloaded");
        db.insert("Filter_Category1", null, row);
        db.close();

        PhotoEditingKotlinActivity editor = openPhoto(photo());
        click(editor, R.id.tvToolFilter);
        RecyclerView filters = editor.findViewById(R.id.listFilterItemView);
        // Two entries are expected for the one-LUT category.
        assertEquals(2, filters.getAdapter().getItemCount());
        // Picking position 1 must be saved as filterPosSub 1 with filterImage set to the LUT's
        // absolute path, as the cursor checks below show.
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(editor, R.id.tvEditDraft);

        Cursor cur = new SQLiteHelper(context).getWritableDatabase()
                .rawQuery("select filterPosSub, filterImage from ImageEditor", null);
        assertTrue(cur.moveToFirst());
        assertEquals(1, cur.getInt(0));
        assertEquals(lut.getAbsolutePath(), cur.getString(1));
        cur.close();

        // The strip's last entry is the store, opened on its filter tab.
        RecyclerView categories = editor.findViewById(R.id.listFilterbottomView);
        // With one downloaded category in the strip, position 1 is its last entry.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // STORE 1 is the store's filter tab. getIntExtra's default of 0 would fail this check if
        // the extra were missing.
        assertEquals(1, store.getIntExtra("STORE", 0));
    }

    @Test
    public void overlayScreenGetsThePhotoAndItsResultIsShown() throws IOException {
        PhotoEditingKotlinActivity editor = openPhoto(photo());
        click(editor, R.id.tvToolOverlay);
        // The photo is handed over as a file name in the app's files folder. Decoding it there at
        // 200 px wide shows the full photo was written.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(BlandingActivity.class.getName(), started.intent.getComponent().getClassName());
        String name = started.intent.getStringExtra(Constant.PICNAME);
        assertEquals(200, BitmapFactory.decodeFile(editor.getFileStreamPath(name).getPath()).getWidth());

        // This simulates the overlay screen's answer: a 90x60 file in the files folder plus two
        // int extras. A width of 90 afterwards proves the shown image was replaced.
        png(editor.getFilesDir(), "blended.png", 90, 60, Color.BLUE);
        Intent result = new Intent().putExtra(Constant.PICNAME, "blended.png").putExtra("overlayMain", 1).putExtra("overlaySub", 2);
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, result);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivEditPhoto)).getDrawable();
        assertEquals(90, shown.getBitmap().getWidth());
    }

    @Test
    public void textTypedInTheDialogGoesOnTheTextSticker() throws IOException {
        PhotoEditingKotlinActivity editor = openPhoto(photo());
        click(editor, R.id.tvToolText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_bubble_input)).setText("Hello");
        dialog.findViewById(R.id.tv_action_done).performClick();
        TextSticker sticker = (TextSticker) ((StickerView) editor.findViewById(R.id.stickerView)).getCurrentSticker();
        assertEquals("Hello", sticker.getText());
        // Done must also close the input dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stickerPickedInTheStickerScreenIsAdded() throws IOException {
        PhotoEditingKotlinActivity editor = openPhoto(photo());
        click(editor, R.id.tvToolSticker);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickerImageActivity.class.getName(), started.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        // The picked sticker comes back as a list of absolute paths. A 40x40 yellow PNG stands as
        // the chosen sticker.
        picked.add(png(editor.getCacheDir(), "star.png", 40, 40, Color.YELLOW).getAbsolutePath());
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Constant.PICSTICKERPATH, picked));
        assertTrue(((StickerView) editor.findViewById(R.id.stickerView)).getCurrentSticker() instanceof DrawableSticker);
    }

    @Test
    public void stickerDeletedByItsIconIsLeftOutOfTheDraft() throws IOException {
        PhotoEditingKotlinActivity editor = openPhoto(photo());
        click(editor, R.id.tvToolText);
        // Dismissing the dialog without typing still leaves a text sticker current, which the next
        // steps rely on.
        ShadowDialog.getLatestDialog().dismiss();
        StickerView stickers = editor.findViewById(R.id.stickerView);
        // The mapped bound points start with the first corner's x and y in view coordinates. A
        // down and an up there, 10 ms apart, tap the icon drawn at that corner.
        float[] corner = stickers.getCurrentSticker().getMappedBoundPoints();
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, corner[0], corner[1], 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, corner[0], corner[1], 0));
        assertNull(stickers.getCurrentSticker());
        click(editor, R.id.tvEditDraft);

        Cursor cur = new SQLiteHelper(editor).getWritableDatabase().rawQuery("select stickerList from ImageEditor", null);
        assertTrue(cur.moveToFirst());
        // The sticker column stores an empty list as "[]", so a deleted sticker leaves nothing
        // behind.
        assertEquals("[]", cur.getString(0));
        cur.close();
    }

    @Test
    public void saveWritesThePhotoAndOpensTheShareScreen() throws IOException {
        PhotoEditingKotlinActivity editor = openPhoto(photo());
        click(editor, R.id.tvEditSave);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
        // The share screen receives the saved file's path in PATH. A width of 200 shows the photo
        // was saved at full size.
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra(Constant.PATH));
        assertEquals(200, saved.getWidth());
    }

    @Test
    public void exportAtSmallIsSmallerThanAtStandard() throws IOException {
        // Each pixel gets a different colour, so compressed size depends on quality; a flat image
        // could compress to the same size at both settings. For example, x 1, y 1 gives rgb(37,
        // 53, 1).
        Bitmap noisy = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 120; y++)
            for (int x = 0; x < 200; x++) noisy.setPixel(x, y, Color.rgb(x * 37 % 256, y * 53 % 256, (x * y) % 256));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "noisy.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            noisy.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoEditingKotlinActivity editor = openPhoto(file);
        long[] sizes = new long[2];
        // Small (75) and Standard (100), as the Profile's export-quality sheet stores them.
        int[] qualities = {75, 100};
        for (int i = 0; i < 2; i++) {
            SharePref.getInstance(editor).setImagequality(qualities[i]);
            click(editor, R.id.tvEditSave);
            // Each share intent is popped, so the second round reads only its own.
            sizes[i] = new File(shadowOf(editor).getNextStartedActivity().getStringExtra(Constant.PATH)).length();
            // Save takes one tap a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The message shows both byte counts if the check fails.
        assertTrue(sizes[0] + " vs " + sizes[1], sizes[0] < sizes[1]);
    }

    @Test
    public void unreadablePhotoIsNotSavedOrShared() {
        // missing.jpg is never written, so the editor opens on a path that cannot be decoded.
        PhotoEditingKotlinActivity editor = openPhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg"));
        click(editor, R.id.tvEditSave);
        // No screen may start, and the failure is reported through a toast.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(editor.getString(R.string.prompt_save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templateEditorGetsTheEditedPhotoBackWithItsPosition() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditingKotlinActivity.class);
        intent.putExtra(ConstantUtil.CAP_GAL_PATH, photo().getAbsolutePath());
        // TYPE true with POS 3 makes the editor return the photo to its caller rather than open
        // the share screen.
        intent.putExtra(Constant.TYPE, true);
        intent.putExtra(Constant.POS, 3);
        PhotoEditingKotlinActivity editor = open(PhotoEditingKotlinActivity.class, intent);
        click(editor, R.id.tvEditSave);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        // The position passed in must come back unchanged; -1 signals that it was missing.
        assertEquals(3, result.getIntExtra(Constant.POS, -1));
        assertTrue(new File(result.getStringExtra(Constant.PATH)).length() > 0);
        assertTrue(editor.isFinishing());
        assertNotNull(result.getStringExtra(Constant.PATH));
    }
}
