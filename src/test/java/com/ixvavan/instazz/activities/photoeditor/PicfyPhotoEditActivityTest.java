/*
 * Robolectric tests that drive the photo editor activity end to end, from opening through editing
 * to saving. Each test first writes solid-colour pictures into the app cache. It opens the editor
 * with an intent that carries their paths, a style id and a premium flag, then waits until the
 * background strip has an adapter. Helpers tap menu rows by tag, click attached list children,
 * touch seek bars at a value, and answer launched screens through ShadowActivity.receiveResult
 * instead of running them. The single controller field is shared by open, save and the @After
 * hook, so a test must close one editor before it opens the next.
 */
package com.ixvavan.instazz.activities.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.crop.CropActivity;
import com.ixvavan.instazz.activities.editeffect.PhotoEditEffectActivity;
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity;
import com.ixvavan.instazz.activities.share.ShareImageActivity;
import com.ixvavan.instazz.activities.sticker.StickerImageActivity;
import com.ixvavan.instazz.activities.store.StoreActivity;
import com.ixvavan.instazz.custom.PhotoBackImageView;
import com.ixvavan.instazz.custom.PhotoMagicView;
import com.ixvavan.instazz.sheet.MyRoundedBottomSheet;
import com.ixvavan.instazz.sticker.DrawableSticker;
import com.ixvavan.instazz.sticker.StickerView;
import com.ixvavan.instazz.sticker.StickerViewTest;
import com.ixvavan.instazz.sticker.TextSticker;
import com.ixvavan.instazz.utilities.Cols;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.SharePref;
import com.ixvavan.instazz.utilities.Styles1;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Clicks and results only post work to the main looper here, which is why the helpers idle it by
 * hand after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class PicfyPhotoEditActivityTest {

    /**
     * Fills a width by height ARGB bitmap with one colour and writes it to the cache as JPEG at
     * quality 90, whatever the file extension; s.png and lut.png therefore hold JPEG data. Writing
     * the same name again overwrites the earlier file.
     */
    private static String photo(String name, int color, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Checks the condition before each round and returns at once if it already holds. Otherwise it
     * polls up to 100 rounds, each moving the main looper clock 50 ms and sleeping 20 ms of real
     * time so background threads can progress. That is at most 5 s of looper time, after which the
     * final assert fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opens the editor as MultiPhotoSelectActivity does for a regular style and waits for its
     * setup to finish.
     */
    private PicfyPhotoEditActivity open(int style, String... photos) throws InterruptedException {
        return open(style, false, photos);
    }

    private PicfyPhotoEditActivity open(int style, boolean premium, String... photos) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicfyPhotoEditActivity.class);
        intent.putStringArrayListExtra(Constant.PICJOINTIMG, new ArrayList<>(Arrays.asList(photos)));
        intent.putExtra(Constant.SELECTEDID, style);
        intent.putExtra(Constant.PREMIUM, premium);
        screen = Robolectric.buildActivity(PicfyPhotoEditActivity.class, intent).setup();
        PicfyPhotoEditActivity activity = screen.get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.listBackgroundbottomView)).getAdapter() != null);
        return activity;
    }

    /**
     * Null until open is called, and set back to null by a test that closes the editor itself, so
     * the hook does not destroy it twice.
     */
    private ActivityController<PicfyPhotoEditActivity> screen;

    /** The editor listens on the app-wide EventBus while resumed: it is closed after each test. */
    @After
    public void closeEditor() {
        // The calls run in lifecycle order, so the editor's pause and stop handlers run before
        // destroy.
        if (screen != null) screen.pause().stop().destroy();
    }

    /**
     * Indexes the editor's cell list directly; an index past the number of cells throws.
     */
    private static PhotoMagicView cell(PicfyPhotoEditActivity activity, int index) {
        return activity.getPhotoEditView().get(index);
    }

    /**
     * Taps the row of a menu list whose tag is the given one, scrolling the list to it.
     */
    private static void tap(PicfyPhotoEditActivity activity, int list, String tag) {
        // Each position is scrolled to and the looper idled 20 ms so the row is laid out.
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, and those are
        // skipped.
        RecyclerView menu = activity.findViewById(list);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(i);
            // The tag is compared with equals, so the first row whose tag is that exact string is
            // clicked. Later rows with the same tag are never reached.
            if (row != null && tag.equals(row.itemView.getTag())) {
                row.itemView.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return;
            }
        }
        // Reached only when every position has been tried without a match.
        throw new AssertionError("no menu item " + tag);
    }

    private static void menu(PicfyPhotoEditActivity activity, String tag) {
        tap(activity, R.id.main_menu, tag);
    }

    @Test
    public void opensWithThePickedPhotosAndSavesTheResult() throws Exception {
        // The two photos differ in orientation, one landscape and one portrait, and each fills one
        // cell of style 1.
        PicfyPhotoEditActivity activity = open(1, photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));
        assertEquals(2, activity.getPhotoEditView().size());
        assertNotNull(cell(activity, 1).mImage.bitmap);

        // Robolectric records the started share screen instead of running it, and
        // getNextStartedActivity takes that record. The saved file must already exist and be
        // non-empty when the share screen is started.
        activity.findViewById(R.id.imageButton_share).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra(Constant.PATH)).length() > 0);
    }

    @Test
    public void frameListsTheStylesWithAsManyCellsAndSwitchesTheLayout() throws Exception {
        // Style id 11 is Styles1.v12, a three-cell style.
        PicfyPhotoEditActivity activity = open(11, photo("a.jpg", Color.RED, 400, 300),
                photo("b.jpg", Color.GREEN, 400, 300), photo("c.jpg", Color.BLUE, 400, 300));
        assertEquals(3, activity.getPhotoEditView().size());
        ViewGroup frames = activity.findViewById(R.id.llCollageGallery);
        Styles1 styles = new Styles1();
        // Each thumbnail's view id plus one names a public Styles1 field read by reflection, so id
        // 11 reads v12. The test treats each cell as ten ints, so a three-cell array has 30
        // entries. Ids of 200 or more skip the lookup and pass.
        for (int i = 0; i < frames.getChildCount(); i++) {
            int id = frames.getChildAt(i).getId();
            int[] style = id < 200 ? (int[]) Styles1.class.getField("v" + (id + 1)).get(styles) : null;
            assertEquals(3, style == null ? 3 : style.length / 10);
        }

        // Clicking the second thumbnail switches the layout to that style.
        frames.getChildAt(1).performClick();

        int[] chosen = (int[]) Styles1.class.getField("v" + (frames.getChildAt(1).getId() + 1)).get(styles);
        // The expected width is worked out as the editor is expected to lay out the first cell.
        // chosen[0] acts as a percentage of the screen width, and chosen[6] plus chosen[8] count
        // margin units of one hundredth of the width. With a width of 320, margin is 3; chosen[0]
        // = 50 and one unit on each side give 160 - 6 = 154.
        int margin = Constant.screen_width / 100;
        int width = Constant.screen_width * chosen[0] / 100 - margin * (chosen[6] + chosen[8]);
        assertEquals(width, cell(activity, 0).getLayoutParams().width);
    }

    @Test
    public void changesACellsPhotoAndSwapsTwoPhotos() throws Exception {
        PicfyPhotoEditActivity activity = open(1, photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));
        // Clicking cell 1 selects it, so the ChangeImage row acts on that cell.
        cell(activity, 1).performClick();
        menu(activity, "ChangeImage");
        // The picker is only recorded, and its intent is reused as the key for the result that
        // follows.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SingleselectActivity.class.getName(), pick.intent.getComponent().getClassName());
        Bitmap before = cell(activity, 1).mImage.bitmap;

        // The new path travels in CAP_GAL_PATH, as the picker would return it; assertNotSame
        // checks that a new Bitmap object was loaded.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(ConstantUtil.CAP_GAL_PATH, photo("c.jpg", Color.GREEN, 200, 200)));

        Bitmap picked = cell(activity, 1).mImage.bitmap;
        assertNotSame(before, picked);
        // Swap mode starts from the selected cell, cell 1. Tapping cell 0 must move the very same
        // Bitmap object there, which assertSame checks by identity.
        activity.showSwap(null);
        cell(activity, 0).performClick();
        assertSame(picked, cell(activity, 0).mImage.bitmap);
    }

    @Test
    public void canvasRatioResizesTheDrawingArea() throws Exception {
        PicfyPhotoEditActivity activity = open(1, photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));

        // Entry 9 of the canvas list is 16:9.
        activity.getCanvasClickInterface().onCanvasItemClick(9);

        // Width stays the full screen width and height is width divided by 16/9, then truncated.
        // For example, 1080 / 1.7778 = 607.5 gives 607.
        ViewGroup.LayoutParams area = activity.findViewById(R.id.flDrawingLayout).getLayoutParams();
        assertEquals(Constant.screen_width, area.width);
        assertEquals((int) (Constant.screen_width / (16f / 9)), area.height);
    }

    @Test
    public void adjustAndCropReturnTheirPhotoToTheCell() throws Exception {
        PicfyPhotoEditActivity activity = open(1, photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));
        // Selecting cell 0 makes the adjust and crop buttons work on its photo.
        cell(activity, 0).performClick();

        activity.findViewById(R.id.txt_edit).performClick();
        ShadowActivity.IntentForResult adjust = shadowOf(activity).getNextStartedActivityForResult();
        // The effect screen is built from the recorded intent, so it sees exactly what the editor
        // sent. Done sets its result, whose code and intent are forwarded back unchanged.
        PhotoEditEffectActivity effect = Robolectric.buildActivity(PhotoEditEffectActivity.class, adjust.intent).setup().get();
        effect.findViewById(R.id.tvDone).performClick();
        // The bitmap is read before receiveResult so the identity check can tell it was replaced.
        Bitmap before = cell(activity, 0).mImage.bitmap;
        shadowOf(activity).receiveResult(adjust.intent, shadowOf(effect).getResultCode(), shadowOf(effect).getResultIntent());
        assertNotSame(before, cell(activity, 0).mImage.bitmap);

        activity.findViewById(R.id.txt_edit_crop).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        android.widget.ImageView picture = cropper.findViewById(R.id.cropImageView);
        // Glide shows a square placeholder until the landscape photo is loaded.
        waitFor(() -> picture.getDrawable().getIntrinsicWidth() > picture.getDrawable().getIntrinsicHeight());
        // Done is pressed only after the real photo is shown; the test then expects the returned
        // cell bitmap to be square even though the source is 400 by 300.
        cropper.findViewById(R.id.imgCropDoneView).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        Bitmap cropped = cell(activity, 0).mImage.bitmap;
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void rotateFlipAndReset() throws Exception {
        PicfyPhotoEditActivity activity = open(1, photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));
        cell(activity, 0).performClick();

        // Rotate turns the photo a quarter; horizontal flip on a rotated photo is stored as flipV.
        activity.findViewById(R.id.txt_edit_rotate).performClick();
        activity.findViewById(R.id.txt_edit_hflip).performClick();
        assertEquals(90f, cell(activity, 0).mImage.angle, 0f);
        // A quarter-turned photo flips on its own vertical axis to look flipped sideways.
        assertTrue(cell(activity, 0).mImage.flipV);

        // Reset clears both the angle and the flip in one step.
        activity.findViewById(R.id.txt_edit_reset).performClick();
        assertEquals(0f, cell(activity, 0).mImage.angle, 0f);
        assertTrue(!cell(activity, 0).mImage.flipV);
    }

    /**
     * Idles first so pending layout is done. position indexes the children currently attached, not
     * adapter positions, so the target must already be on screen.
     */
    private static void clickChild(PicfyPhotoEditActivity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        shadowOf(Looper.getMainLooper()).idle();
        view.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the text panel tab with that tag, then picks the colour at position in the given
     * gallery through the sticker test helper.
     */
    private static void pickColour(PicfyPhotoEditActivity activity, String panel, int gallery, int position) {
        tap(activity, R.id.rvTextMenu, panel);
        StickerViewTest.pickColour(activity.findViewById(gallery), position);
    }

    @Test
    public void backgroundTakesAColourABlurAndAPickedImage() throws Exception {
        PicfyPhotoEditActivity activity = open(1, photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));
        menu(activity, "BG");
        PhotoBackImageView back = activity.findViewById(R.id.photoBackImageView);

        // Child 3 of the colour list must set the background colour to Cols.COLORS[3] as converted
        // by getColorCode.
        clickChild(activity, R.id.listBackgroundItemView, 3);
        assertEquals(Cols.getColorCode(Cols.COLORS[3]), back.colorcode);

        // The first entry of the strip blurs the first photo into the background.
        clickChild(activity, R.id.listBackgroundbottomView, 0);
        // Blurring finishes after the click returns, so the test polls the static flag on
        // PhotoBackImageView rather than the view's own fields.
        waitFor(() -> PhotoBackImageView.LAYOUTBACKGROUND_BLUR == 1);
        Bitmap blur = back.imageResource;
        assertNotNull(blur);

        // Changing the background image goes out with request code 204. The 200 by 300 reply must
        // come back as a square image that replaces the blur.
        activity.findViewById(R.id.backchange).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(204, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(ConstantUtil.CAP_GAL_PATH, photo("c.jpg", Color.GREEN, 200, 300)));
        assertNotSame(blur, back.imageResource);
        assertEquals(back.imageResource.getWidth(), back.imageResource.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textIsWrittenStyledAndNudged() throws Exception {
        PicfyPhotoEditActivity activity = open(1, photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));
        menu(activity, "Text");
        // The Text menu opens an input dialog; once the text is set and Done is clicked, the
        // sticker view's current sticker is a TextSticker.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_bubble_input)).setText("Hello");
        input.findViewById(R.id.tv_action_done).performClick();
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        TextSticker text = (TextSticker) stickers.getCurrentSticker();
        assertEquals("Hello", text.getText());

        // The expected colours are built in Cols.COLORS order, so index n matches gallery position
        // n.
        int[] colours = new int[Cols.COLORS.length];
        for (int i = 0; i < colours.length; i++) {
            colours[i] = Cols.getColorCode(Cols.COLORS[i]);
        }
        pickColour(activity, "Color", R.id.gallaryTextColor, 3);
        // The Resize tab holds the text opacity bar. The helper runs the bar and checks the drawn
        // alpha of the text, with false; the later call checks the background, with true.
        tap(activity, R.id.rvTextMenu, "Resize");
        StickerViewTest.assertOpacityBarRunsToFullStrength(activity.findViewById(R.id.csTextOpacitySeekbar),
                () -> StickerViewTest.drawnAlpha(stickers, false));
        pickColour(activity, "Outline", R.id.gallaryTextOutlineColor, 4);
        pickColour(activity, "Shadow", R.id.gallaryTextShadowColor, 5);
        pickColour(activity, "BG", R.id.gallaryTextBackgroundColor, 6);
        StickerViewTest.assertOpacityBarRunsToFullStrength(activity.findViewById(R.id.csTextBackgorundOpacity),
                () -> StickerViewTest.drawnAlpha(stickers, true));
        text = (TextSticker) stickers.getCurrentSticker();
        assertEquals(colours[3], text.getTextColor());
        // Picking an outline colour also turns the outline on.
        assertTrue(text.isOutlineText());
        assertEquals(colours[4], text.getOutlineColor());
        assertEquals(colours[5], text.getShadowColor());
        assertEquals(colours[6], text.getTextBackgroundColor());

        // Index 1 of the mapped bound points is the y of the first corner. Nudge row 1 must move
        // the sticker 10 px down, within 0.5 px.
        float y = text.getMappedBoundPoints()[1];
        tap(activity, R.id.rvTextMenu, "Nudge");
        clickChild(activity, R.id.rvNudge, 1);
        assertEquals(y + 10, ((TextSticker) stickers.getCurrentSticker()).getMappedBoundPoints()[1], 0.5f);
    }

    @Test
    public void pickedStickersAreAddedAndTinted() throws Exception {
        PicfyPhotoEditActivity activity = open(1, photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));
        // The Sticker menu starts the sticker picker for result at once, with no panel in between.
        menu(activity, "Sticker");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerImageActivity.class.getName(), pick.intent.getComponent().getClassName());

        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(photo("s.png", Color.WHITE, 80, 80)));
        // A one-entry path list in PICSTICKERPATH is answered, and it comes back as a
        // DrawableSticker that is made current.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Constant.PICSTICKERPATH, chosen));

        StickerView stickers = activity.findViewById(R.id.sticker_view);
        assertTrue(stickers.getCurrentSticker() instanceof DrawableSticker);
        // The sticker's menu icon opens its colour menu.
        stickers.getIcons().get(2).onActionUp(stickers, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        StickerViewTest.pickColour(activity.findViewById(R.id.bg_sticker_gallelyColors), 3);
        assertNotNull(stickers.getCurrentSticker().getDrawable().getColorFilter());
        // This overload takes the sticker view itself, not an alpha supplier.
        StickerViewTest.assertOpacityBarRunsToFullStrength(activity.findViewById(R.id.bg_sticker_transParSeekBar), stickers);
    }

    @Test
    public void downloadedFiltersAreListedAndTheStoreOpensOnTheFilterTab() throws Exception {
        // A downloaded Warm category is seeded before the editor opens: a table row marked yes,
        // plus THUMB and LUT folders each holding 1.png.
        new SQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "insert into Filter_Category1 (name, download) values (?, ?)", new Object[]{"Warm", "yes"});
        for (String folder : new String[]{"THUMB", "LUT"}) {
            File dir = new File(Constant.FILTER_DIRECTORY + "/Warm/" + folder);
            dir.mkdirs();
            // renameTo moves the cache file, so the next loop round can write lut.png again; a
            // failed move fails the test.
            assertTrue(new File(photo("lut.png", Color.GRAY, 64, 64)).renameTo(new File(dir, "1.png")));
        }
        PicfyPhotoEditActivity activity = open(1, photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));
        cell(activity, 0).performClick();
        // The Effect button opens the filter lists for the selected cell 0.
        activity.findViewById(R.id.txt_Effect).performClick();

        // Child 1 of the filter list must show the filter panel.
        clickChild(activity, R.id.listFilterItemView, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filterlin).getVisibility());

        RecyclerView categories = activity.findViewById(R.id.listFilterbottomView);
        // The last attached child of the category strip is used as its store entry. That holds
        // only when every category fits on screen.
        clickChild(activity, R.id.listFilterbottomView, categories.getChildCount() - 1);
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        // The store must be started with request code 100 and STORE set to 1; a missing extra
        // reads as 0 and fails.
        assertEquals(100, store.requestCode);
        assertEquals(1, store.intent.getIntExtra("STORE", 0));
    }

    @Test
    public void watermarkShowsTheUsersName() throws Exception {
        // The name is stored before open, so it is already set when the editor starts.
        SharePref.getInstance(RuntimeEnvironment.getApplication()).setName("Ann");
        PicfyPhotoEditActivity activity = open(1, photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));
        menu(activity, "Watermark");
        // The Watermark menu shows its sheet through posted work, hence the idle before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView marks = sheet.findViewById(R.id.recyclerView);
        // Child 2 of the sheet's list must show the watermark line with the stored name.
        marks.getChildAt(2).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ln1).getVisibility());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tvItemName)).getText().toString());
    }

    @Test
    public void backClosesTheOpenPanelFirstThenAsksBeforeLeaving() throws Exception {
        PicfyPhotoEditActivity activity = open(1, photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));
        menu(activity, "Text");
        // The text input dialog is dismissed so only the text menu panel is left for Back to
        // close.
        ShadowDialog.getLatestDialog().dismiss();
        assertBackCloses(activity, R.id.idTextMenuView);
        menu(activity, "BG");
        assertBackCloses(activity, R.id.rel_change_back);
        menu(activity, "Sticker");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(photo("s.png", Color.WHITE, 80, 80)));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Constant.PICSTICKERPATH, chosen));
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        // The sticker menu icon, index 2, opens the colour panel that Back must close next.
        stickers.getIcons().get(2).onActionUp(stickers, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertBackCloses(activity, R.id.relColorMenu);

        // With no panel open, Back asks before leaving.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The exit sheet is identified by its header string and by Constant.YES on its button.
        assertEquals(activity.getString(R.string.discard_question), ((TextView) sheet.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals(Constant.YES, ((TextView) sheet.findViewById(R.id.btnProject)).getText().toString());
    }

    /** Back closes this open panel and brings the main menu back, with no exit sheet. */
    private static void assertBackCloses(PicfyPhotoEditActivity activity, int panel) {
        // The 20 ms idle lets the panel finish appearing before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(View.VISIBLE, activity.findViewById(panel).getVisibility());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(panel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearMain).getVisibility());
        // No MyRoundedBottomSheet fragment may exist, which shows Back did not open the exit sheet
        // while a panel was open.
        for (Object f : activity.getSupportFragmentManager().getFragments()) assertFalse(f instanceof MyRoundedBottomSheet);
    }

    /** Taps the bar where it reads this value, as a finger lifted there. */
    private static void tapBar(IndicatorSeekBar bar, float value) {
        // r approximates the end inset of the track as a quarter of the bar height, at least 4 px.
        // x maps value linearly along the width less both insets. With width 400, height 40, min 0
        // and max 10, r = 10 and value 2 gives x = 10 + 380 × 0.2 = 86.
        float r = Math.max(4f, bar.getHeight() / 4f);
        float x = r + (bar.getWidth() - 2 * r) * (value - bar.getMin()) / (bar.getMax() - bar.getMin());
        long t = SystemClock.uptimeMillis();
        // Down and up at the same x, 20 ms apart, act as one tap with no drag; y = 10 only needs
        // to be inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void marginBarTopKeepsEveryCellOfTheStaggeredPremiumStyles() throws Exception {
        // Premium styles 4 and 5 (Styles3 pv5 and pv6) have the deepest margins: 40 units across a cell.
        for (int style : new int[]{4, 5}) {
            // Three square photos fill the three cells of each premium style.
            PicfyPhotoEditActivity activity = open(style, true, photo("a.jpg", Color.RED, 300, 300),
                    photo("b.jpg", Color.GREEN, 300, 300), photo("c.jpg", Color.BLUE, 300, 300));
            menu(activity, "Adjust");
            IndicatorSeekBar bar = activity.findViewById(R.id.csViewMarginSetter);
            // At the widest margin every cell must keep a positive width and height.
            tapBar(bar, bar.getMax());
            for (int i = 0; i < 3; i++) {
                assertTrue(cell(activity, i).getLayoutParams().width > 0 && cell(activity, i).getLayoutParams().height > 0);
            }
            // The editor is closed and the field cleared before the next style is opened, so each
            // loop round owns one editor and the hook skips it.
            closeEditor();
            screen = null;
        }
    }

    /** Saves, reads the picture the share screen gets, and comes back from that screen. */
    private Bitmap save(PicfyPhotoEditActivity activity) {
        // The share screen's path is decoded at once, so it is null if the file cannot be read.
        // Pause and resume then act as returning from the share screen, and a 1 s idle lets work
        // posted on resume finish before the next step.
        activity.findViewById(R.id.imageButton_share).performClick();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra(Constant.PATH));
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return saved;
    }

    private static boolean red(int pixel) {
        // The loose bounds allow for JPEG drift from pure red.
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void marginBarKeepsTheCellsAndAfterASaveChangeAndABackgroundPackWork() throws Exception {
        PicfyPhotoEditActivity activity = open(1, photo("a.jpg", Color.RED, 400, 300), photo("b.jpg", Color.BLUE, 300, 400));
        menu(activity, "Adjust");
        IndicatorSeekBar bar = activity.findViewById(R.id.csViewMarginSetter);
        // The widest margin still leaves the photos in their cells.
        tapBar(bar, bar.getMax());
        Bitmap saved = save(activity);
        // The test expects the point a quarter across at mid-height to fall inside the red first
        // photo even at the widest margin.
        assertTrue(red(saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2)));
        // Margin 2 is a thin border (two units of 2 % of the width at the edge) round the photos.
        tapBar(bar, 2);
        saved = save(activity);
        int w = saved.getWidth(), y = saved.getHeight() / 2;
        // At 1 % of the width the pixel lies in the border, and at 6 % it lies inside the red
        // photo. For a 1000 px picture, x = 10 is border and x = 60 is photo.
        assertFalse(red(saved.getPixel(w / 100, y)));
        assertTrue(red(saved.getPixel(w * 6 / 100, y)));
        activity.onBackPressed(); // closes the margin panel

        // After the saves, Change still replaces the selected photo.
        Bitmap before = cell(activity, 0).mImage.bitmap;
        // No cell is clicked here, so the change lands on the cell the editor still holds as
        // selected, which the test expects to be cell 0.
        menu(activity, "ChangeImage");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(ConstantUtil.CAP_GAL_PATH, photo("c.jpg", Color.GREEN, 200, 200)));
        assertNotSame(before, cell(activity, 0).mImage.bitmap);

        // And a background pack got in the store is added to the strip.
        menu(activity, "BG");
        RecyclerView strip = activity.findViewById(R.id.listBackgroundbottomView);
        // kinds - 1 is used as a child index, so the test relies on every strip item being
        // attached; the last one opens the store.
        int kinds = strip.getAdapter().getItemCount();
        clickChild(activity, R.id.listBackgroundbottomView, kinds - 1);
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StoreActivity.class.getName(), store.intent.getComponent().getClassName());
        // The store's download is acted out by hand: a Wood/Main/1.png file and a
        // Background_category row marked yes, both written before the OK result.
        File pack = new File(Constant.BACKGROUND_DIRECTORY, "Wood/Main");
        pack.mkdirs();
        assertTrue(new File(photo("wood.png", Color.YELLOW, 64, 64)).renameTo(new File(pack, "1.png")));
        ContentValues row = new ContentValues();
        row.put("name", "Wood");
        row.put("download", "yes");
        SQLiteHelper.getInstance(activity).getWritableDatabase().insert("Background_category", null, row);
        shadowOf(activity).receiveResult(store.intent, Activity.RESULT_OK, new Intent());
        // After the OK result the strip is read again and must hold exactly one more kind.
        assertEquals(kinds + 1, ((RecyclerView) activity.findViewById(R.id.listBackgroundbottomView)).getAdapter().getItemCount());
    }
}
