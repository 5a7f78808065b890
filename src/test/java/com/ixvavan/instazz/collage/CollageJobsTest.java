/*
 * Each test drives real app activities under Robolectric and carries results between them by hand:
 * it reads the Intent an activity started from its shadow, builds the next activity from that
 * Intent, and sends results back with receiveResult instead of letting the system switch screens.
 * The editor helper opens ProcessActivity straight from photo paths, while photo, quarters and
 * save write small JPEGs to the cache folder and mediaStore publishes them through FakeMediaStore
 * for the pickers. The interaction helpers (menu, tapAt, tap, drag) send clicks and touch events,
 * and colorAt and nearest read colours back from drawn views. idle and waitFor move both the main
 * looper clock and real time so that images loading in the background can arrive.
 */
package com.ixvavan.instazz.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.collage.ProcessActivity;
import com.ixvavan.instazz.activities.collapse.SelectActivity;
import com.ixvavan.instazz.activities.crop.CropActivity;
import com.ixvavan.instazz.activities.photoselection.MainActivity;
import com.ixvavan.instazz.activities.photoselection.MultiPhotoSelectActivity;
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity;
import com.ixvavan.instazz.activities.sticker.SelectCollageActivity;
import com.ixvavan.instazz.activities.sticker.StickerImageActivity;
import com.ixvavan.instazz.activities.photoeditor.PicfyPhotoEditActivity;
import com.ixvavan.instazz.adapters.ImageAdapter;
import com.ixvavan.instazz.blocks.FakeMediaStore;
import com.ixvavan.instazz.collageaddimage.CollageMultiphotoSelectionActivity;
import com.ixvavan.instazz.collageaddimage.ImageFolderCollageActivity;
import com.ixvavan.instazz.sticker.DrawableSticker;
import com.ixvavan.instazz.sticker.StickerView;
import com.ixvavan.instazz.sticker.StickerViewTest;
import com.ixvavan.instazz.sticker.TextSticker;
import com.ixvavan.instazz.utilities.Cols;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The collage jobs from their start: the layout chooser and picker, then the editor's menus
 * (border, radius, rotate and flip, background, text, stickers, crop, replace) and adding photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageJobsTest {

    /**
     * The Robolectric application supplies the cache and files folders and is the context for
     * intents and for the fake media store.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void layoutThenPhotosOpenTheEditor() throws Exception {
        // The store holds three photos but the layout takes two, so the picker has to turn one
        // down.
        mediaStore(Color.RED, Color.BLUE, Color.GREEN);
        // AddActivity opens the chooser without extras; the second tile is the two-photo grid.
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        RecyclerView tiles = select.findViewById(R.id.rvLayouts);
        // The shadow records the Intent the click starts instead of switching screens, and
        // getNextStartedActivity reads it back.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pick = shadowOf(select).getNextStartedActivity();
        assertEquals(MultiPhotoSelectActivity.class.getName(), pick.getComponent().getClassName());

        // The picker is built from the recorded Intent, so it sees the same extras the chooser put
        // on it.
        MultiPhotoSelectActivity picker = Robolectric.buildActivity(MultiPhotoSelectActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // The grid fills asynchronously from the media store. Until all three rows are laid out,
        // findViewHolderForAdapterPosition would return null.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        // tap is used rather than performClick, because the row's click only arrives after time
        // has passed (see tap).
        for (int i = 0; i < 3; i++) tap(grid.findViewHolderForAdapterPosition(i).itemView);
        // The layout has two areas, so the third photo is not taken.
        ArrayList<String> chosen = new ArrayList<>(((ImageAdapter) grid.getAdapter()).getCheckedItems());
        assertEquals(2, chosen.size());
        picker.findViewById(R.id.tvEditTitlenext).performClick();
        // Next hands the chosen paths back as a result and does not start the editor itself.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker empties its list once the result has left (a device copies it on finish).
        Intent picked = new Intent().putStringArrayListExtra("collgaeimag", chosen);

        // Returning the result is what makes the chooser open the editor. The asserted TYPE 0,
        // PIECE_SIZE 2 and THEME_ID 0 describe the two-photo grid tapped above, and the paths
        // arrive in pick order.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, picked);
        Intent open = shadowOf(select).getNextStartedActivity();
        assertEquals(ProcessActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra(Constant.TYPE, -1));
        assertEquals(2, open.getIntExtra(Constant.PIECE_SIZE, -1));
        assertEquals(0, open.getIntExtra(Constant.THEME_ID, -1));
        assertEquals(chosen, open.getStringArrayListExtra(Constant.PHOTO_PATH));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void chooserListsEachLayoutOnce() {
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        RecyclerView tiles = select.findViewById(R.id.rvLayouts);
        assertEquals(tiles.getAdapter().getItemCount(), tiles.getChildCount());
        // No two tiles on the screen draw the same cells.
        ArrayList<Bitmap> seen = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            // Each tile is drawn into its own bitmap at its laid-out size. sameAs compares pixels,
            // so two tiles that draw the same cells fail even if their adapter items differ.
            Bitmap look = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
            tile.draw(new Canvas(look));
            for (Bitmap other : seen) assertFalse("tile " + i, look.sameAs(other));
            seen.add(look);
        }
    }

    @Test
    public void layoutStyleThenPhotosOpenTheStyleEditor() throws Exception {
        mediaStore(Color.RED, Color.BLUE, Color.GREEN);
        // AddActivity opens the style chooser with SELECTIONTAG 3; the regular page's second style takes two photos.
        Intent styles = new Intent(app, SelectCollageActivity.class).putExtra(Constant.SELECTIONTAG, 3);
        SelectCollageActivity chooser = Robolectric.buildActivity(SelectCollageActivity.class, styles).setup().get();
        // The idle lets the style grid bind before its view holders are requested.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = chooser.findViewById(R.id.collage_selection);
        tap(grid.findViewHolderForAdapterPosition(1).itemView);
        Intent pick = shadowOf(chooser).getNextStartedActivity();
        // The tapped position (1) and the page tag (3) both travel on to the picker.
        assertEquals(1, pick.getIntExtra(Constant.SELECTEDID, -1));
        assertEquals(3, pick.getIntExtra(Constant.SELECTIONTAG, -1));

        MultiPhotoSelectActivity picker = Robolectric.buildActivity(MultiPhotoSelectActivity.class, pick).setup().get();
        RecyclerView photos = picker.findViewById(R.id.recycler_view);
        waitFor(() -> photos.getAdapter() != null && photos.getChildCount() == 3);
        for (int i = 0; i < 3; i++) tap(photos.findViewHolderForAdapterPosition(i).itemView);
        // As in the layout job, the third tap is refused because this style takes two photos.
        assertEquals(2, ((ImageAdapter) photos.getAdapter()).getCheckedItems().size());
        picker.findViewById(R.id.tvEditTitlenext).performClick();
        // Unlike the layout picker, this picker starts the style editor itself and passes the
        // style id on.
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(PicfyPhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra(Constant.SELECTEDID, -1));
    }

    @Test
    public void canvasStoryAndCoverSetTheCollageRatio() throws Exception {
        ProcessActivity editor = editor(photo(Color.RED), photo(Color.BLUE));
        View collage = editor.findViewById(R.id.puzzle);
        menu(editor, R.id.rvEditor, 0); // Canvas
        menu(editor, R.id.canvas_list_view, 2); // Story
        // 9/16 is 0.5625. The tolerance of 0.02 absorbs pixel rounding, here and for the 1.91
        // Cover ratio.
        assertEquals(9 / 16f, collage.getWidth() / (float) collage.getHeight(), 0.02f);
        menu(editor, R.id.canvas_list_view, 7); // Cover
        assertEquals(1.91f, collage.getWidth() / (float) collage.getHeight(), 0.02f);
    }

    @Test
    public void frameAndRadiusBarsSetBorderAndCorners() throws Exception {
        ProcessActivity editor = editor(photo(Color.RED), photo(Color.BLUE));
        SquarePuzzleView puzzle = editor.findViewById(R.id.puzzle_view);
        View bar = editor.findViewById(R.id.degree_seek_bar);

        menu(editor, R.id.rvEditor, 4); // Frame
        assertEquals(View.VISIBLE, bar.getVisibility());
        drag(bar, 3);
        assertTrue(puzzle.isNeedDrawLine());
        assertEquals(7, puzzle.getLineSize());

        // The same degree bar now sets the corner radius, and twenty marks read back as exactly
        // 20.
        menu(editor, R.id.rvEditor, 5); // Radius
        drag(bar, 20);
        assertEquals(20f, puzzle.getPieceRadian(), 0f);
    }

    @Test
    public void rotateAndFlipTurnTheTappedPiece() throws Exception {
        // The four-colour photo goes in the first piece so that turns and flips bring different
        // colours into the checked spot. The second piece stays plain blue.
        ProcessActivity editor = editor(quarters(), photo(Color.BLUE));
        SquarePuzzleView puzzle = editor.findViewById(R.id.puzzle_view);
        // The top left of the first piece (the left half) shows the photo's red quarter.
        assertEquals(Color.RED, colorAt(puzzle, 0.12f, 0.25f));
        // A tap at the centre of the left half selects the first piece and shows the selection
        // menu.
        tapAt(puzzle, 0.25f, 0.5f);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.inSelection).getVisibility());

        menu(editor, R.id.rvEditorSelection, 1); // Rotate: the bottom left quarter turns to the top left
        assertEquals(Color.GREEN, colorAt(puzzle, 0.12f, 0.25f));
        menu(editor, R.id.rvEditorSelection, 3); // HFlip
        // Each step acts on the piece as the previous step left it, so the expected colours depend
        // on this order.
        assertEquals(Color.YELLOW, colorAt(puzzle, 0.12f, 0.25f));
        menu(editor, R.id.rvEditorSelection, 2); // VFlip
        assertEquals(Color.BLUE, colorAt(puzzle, 0.12f, 0.25f));
        // The other piece stays as it was.
        assertEquals(Color.BLUE, colorAt(puzzle, 0.75f, 0.5f));
    }

    @Test
    public void backgroundBarColoursTheCollage() throws Exception {
        ProcessActivity editor = editor(photo(Color.RED), photo(Color.BLUE));
        menu(editor, R.id.rvEditor, 1); // Background
        View picker = editor.findViewById(R.id.picker);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lnBackground).getVisibility());
        // The bar runs black, red, yellow, ... white: the second of its eight marks is red.
        tapAt(picker, 1 / 7f + 0.001f, 0.5f);
        int color = ((ColorDrawable) editor.findViewById(R.id.puzzle).getBackground()).getColor();
        // The drawable's colour is matched to the nearest plain colour, so a shade close to red
        // still passes.
        assertEquals(Color.RED, nearest(color));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void textAddsAStickerWithTheTypedText() throws Exception {
        ProcessActivity editor = editor(photo(Color.RED), photo(Color.BLUE));
        menu(editor, R.id.rvEditor, 2); // Text
        assertEquals(View.VISIBLE, editor.findViewById(R.id.inTextEditor).getVisibility());
        // The text input dialog is the most recently shown dialog, and its decor view holds both
        // the input and the done button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_bubble_input)).setText("Summer");
        dialog.findViewById(R.id.tv_action_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        assertEquals("Summer", ((TextSticker) stickers.getCurrentSticker()).getText());

        // The panel opens on the font list alone; each tab (Font ... Rotate) shows its own controls whole.
        int[] panels = {R.id.llFontLayout, R.id.llReizeLayout, R.id.llColorLayout, R.id.llTextAlignment,
                R.id.llTextOutline, R.id.llShadow, R.id.llBackground, R.id.llNudge, R.id.llRotate};
        for (int tab = 0; tab < panels.length; tab++) {
            // Tab 0 is not tapped because the panel already opens on it. idle(1) then lets the
            // layout settle before visibility is checked.
            if (tab > 0) menu(editor, R.id.rvTextMenu, tab);
            idle(1);
            for (int panel : panels) {
                // For each tab, exactly one panel is visible: the one at that tab's index.
                assertEquals(panel == panels[tab], editor.findViewById(panel).getVisibility() == View.VISIBLE);
            }
            assertWhole(editor.findViewById(panels[tab]));
        }
        menu(editor, R.id.rvTextMenu, 2); // Color
        // Entry 3 of Cols.COLORS has to come back as the sticker's text colour code.
        StickerViewTest.pickColour(editor.findViewById(R.id.gallaryTextColor), 3);
        assertEquals(Cols.getColorCode(Cols.COLORS[3]), ((TextSticker) stickers.getCurrentSticker()).getTextColor());
        // The opacity bar starts solid; at its middle the text is drawn, and saved, half-way.
        IndicatorSeekBar opacity = editor.findViewById(R.id.csTextOpacitySeekbar);
        StickerViewTest.assertOpacityBarRunsToFullStrength(opacity, () -> StickerViewTest.drawnAlpha(stickers, false));
        // Three saves at full, zero and middle opacity give pixel arrays of the same size, which
        // are compared index by index.
        int[] solid = StickerViewTest.pixels(apply(editor));
        opacity.setProgress(0);
        int[] clear = StickerViewTest.pixels(apply(editor));
        opacity.setProgress(opacity.getMax() / 2);
        int[] half = StickerViewTest.pixels(apply(editor));
        // Finds the pixel where full and zero opacity differ most, summed over the blue, green and
        // red channels. That pixel is one the text actually covers.
        int strongest = 0, at = 0;
        for (int i = 0; i < solid.length; i++) {
            int d = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                d += Math.abs(channel(solid[i], shift) - channel(clear[i], shift));
            }
            if (d > strongest) {
                strongest = d;
                at = i;
            }
        }
        // A summed difference above 100 makes sure the chosen pixel changes with the text, not
        // merely by a few levels.
        assertTrue(strongest > 100);
        for (int shift = 0; shift < 24; shift += 8) {
            // At half opacity each channel must sit midway, within 8. For example, solid 200 and
            // clear 40 expect 120, so values from 112 to 128 pass.
            assertEquals((channel(solid[at], shift) + channel(clear[at], shift)) / 2f, channel(half[at], shift), 8);
        }
        menu(editor, R.id.rvTextMenu, 6); // Background
        StickerViewTest.pickColour(editor.findViewById(R.id.gallaryTextBackgroundColor), 4);
        StickerViewTest.assertOpacityBarRunsToFullStrength(editor.findViewById(R.id.csTextBackgorundOpacity),
                () -> StickerViewTest.drawnAlpha(stickers, true));

        // Apply saves the same collage with the panel open as with it closed.
        Bitmap withPanel = apply(editor);
        // The entry after the nine tabs, at index panels.length, is Close.
        menu(editor, R.id.rvTextMenu, panels.length); // Close
        assertEquals(View.GONE, editor.findViewById(R.id.inTextEditor).getVisibility());
        // sameAs needs identical pixels, so the open panel must leave no trace in the saved
        // picture.
        assertTrue(withPanel.sameAs(apply(editor)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pickedStickersGoOnTheCollage() throws Exception {
        ProcessActivity editor = editor(photo(Color.RED), photo(Color.BLUE));
        menu(editor, R.id.rvEditor, 3); // Sticker
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(StickerImageActivity.class.getName(), store.getComponent().getClassName());
        // The sticker store's answer is built by hand: one green photo path under PICSTICKERPATH.
        Intent result = new Intent().putStringArrayListExtra(Constant.PICSTICKERPATH,
                new ArrayList<>(Arrays.asList(photo(Color.GREEN))));
        shadowOf(editor).receiveResult(store, Activity.RESULT_OK, result);
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        // The sticker loads asynchronously, so the test waits until the current sticker is a
        // DrawableSticker.
        waitFor(() -> stickers.getCurrentSticker() instanceof DrawableSticker);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        // The sticker's menu icon opens its panel: the close icon, the colours and the opacity bar.
        stickers.getIcons().get(2).onActionUp(stickers, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(1);
        assertWhole(editor.findViewById(R.id.inEditor));
        // Picking 4 and then 3 means the final tint has to follow the later pick. It is read as a
        // LightingColorFilter whose multiply colour is the picked code.
        StickerViewTest.pickColour(editor.findViewById(R.id.customSeekStickerColorPicker), 4);
        StickerViewTest.pickColour(editor.findViewById(R.id.customSeekStickerColorPicker), 3);
        LightingColorFilter tint = (LightingColorFilter) stickers.getCurrentSticker().getDrawable().getColorFilter();
        assertEquals(Cols.getColorCode(Cols.COLORS[3]), tint.getColorMultiply());
        StickerViewTest.assertOpacityBarRunsToFullStrength(editor.findViewById(R.id.sbStickerOpacity), stickers);
        // Closing the sticker panel brings back the main menu.
        editor.findViewById(R.id.ivCloseSticker).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.inEditor).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.inMain).getVisibility());
    }

    @Test
    public void cropReplacesThePieceWithTheCroppedPicture() throws Exception {
        ProcessActivity editor = editor(photo(Color.RED), photo(Color.BLUE));
        SquarePuzzleView puzzle = editor.findViewById(R.id.puzzle_view);
        // The first piece's bitmap is kept so a later reference check can tell when it has been
        // replaced.
        Bitmap before = puzzle.getPieces().get(0).getBitmap();
        // A tapped piece is the one the menu works on; its own menu closes back to the main one.
        tapAt(puzzle, 0.25f, 0.5f);
        editor.findViewById(R.id.ivCloseSelection).performClick();
        menu(editor, R.id.rvEditor, 6); // Crop
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());

        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // idle(20) gives the crop screen two seconds of clock to load its picture before Done is
        // pressed.
        idle(20);
        cropper.findViewById(R.id.imgCropDoneView).performClick();
        assertTrue(cropper.isFinishing());
        // The crop screen's own result Intent is fed back, as the system would do when it
        // finishes.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // != compares references, so this waits for a new Bitmap object, not for different pixels.
        waitFor(() -> puzzle.getPieces().get(0).getBitmap() != before);
        String cropped = editor.bitmapPaint.get(0);
        // The cropped file is saved in the app's files folder, and its path replaces entry 0 of
        // bitmapPaint, which belongs to the first piece.
        assertEquals(app.getFilesDir(), new File(cropped).getParentFile());
        assertEquals(Color.RED, colorAt(puzzle, 0.25f, 0.5f));
    }

    @Test
    public void changeReplacesTheTappedPiece() throws Exception {
        ProcessActivity editor = editor(photo(Color.RED), photo(Color.BLUE));
        SquarePuzzleView puzzle = editor.findViewById(R.id.puzzle_view);
        // A tap on the centre of the right half selects the second piece.
        tapAt(puzzle, 0.75f, 0.5f);
        menu(editor, R.id.rvEditorSelection, 0); // Change
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(SingleselectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra(Constant.SELECTIONTAG, -1));

        String green = photo(Color.GREEN);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ConstantUtil.CAP_GAL_PATH, green));
        // Waits until the new photo is drawn. bitmapPaint entry 1 then holds its path, and the
        // left piece keeps its red photo.
        waitFor(() -> colorAt(puzzle, 0.75f, 0.5f) == Color.GREEN);
        assertEquals(green, editor.bitmapPaint.get(1));
        assertEquals(Color.RED, colorAt(puzzle, 0.25f, 0.5f));
    }

    @Test
    public void addedPhotosJoinTheCollageUpToTwelve() throws Exception {
        // Ten copies of one red path make a ten-piece collage; repeated paths each count as a
        // piece.
        String[] ten = new String[10];
        Arrays.fill(ten, photo(Color.RED));
        ProcessActivity editor = editor(ten);
        ArrayList<String> added = mediaStore(Color.BLUE, Color.GREEN, Color.YELLOW);
        // A second folder holds one photo with timestamp 1, older than every Camera photo (1000,
        // 999, 998), so Camera comes first in a two-folder list.
        FakeMediaStore.add(app, photo(Color.RED), 1L, "8", "Party");
        menu(editor, R.id.rvEditor, 7); // Add
        Intent folders = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageFolderCollageActivity.class.getName(), folders.getComponent().getClassName());

        ImageFolderCollageActivity folderList = Robolectric.buildActivity(ImageFolderCollageActivity.class, folders).setup().get();
        ListView list = folderList.findViewById(R.id.list_folder);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 0 is clicked with a freshly built view for that position.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // Camera, the newest
        Intent photos = shadowOf(folderList).getNextStartedActivity();

        CollageMultiphotoSelectionActivity picker = Robolectric.buildActivity(CollageMultiphotoSelectionActivity.class, photos).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        // Only the chosen folder's photos are offered.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.tv_folder_name_photopic)).getText().toString());
        // Ten in the collage: two more may join, the third tap is refused.
        for (int i = 0; i < 3; i++) grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        picker.findViewById(R.id.tvEditTitlenext).performClick();
        Intent relay = shadowOf(picker).getNextStartedActivity();

        // The picker relays through MainActivity. Building MainActivity from the relayed Intent
        // yields the Intent that opens the editor.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, relay).setup().get();
        Intent open = shadowOf(main).getNextStartedActivity();
        ArrayList<String> paths = open.getStringArrayListExtra(Constant.PHOTO_PATH);
        assertEquals(12, paths.size());
        assertEquals(12, open.getIntExtra(Constant.PIECE_SIZE, -1));
        assertEquals(Arrays.asList(ten), paths.subList(0, 10));
        // The ten original paths keep their places, and the first two added photos (blue, green)
        // follow. The refused yellow photo is absent.
        assertEquals(added.subList(0, 2), paths.subList(10, 12));
    }

    // ---- helpers ----

    /** Opens the editor as the layout chooser does, and waits for its pieces. */
    private ProcessActivity editor(String... paths) throws Exception {
        // The extras match those the chooser sends: type 0, theme 0, a piece count equal to the
        // number of paths, and the paths in the order given.
        Intent intent = new Intent(app, ProcessActivity.class)
                .putExtra(Constant.TYPE, 0)
                .putExtra(Constant.PIECE_SIZE, paths.length)
                .putExtra(Constant.THEME_ID, 0)
                .putStringArrayListExtra(Constant.PHOTO_PATH, new ArrayList<>(Arrays.asList(paths)));
        ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class, intent).setup().get();
        SquarePuzzleView puzzle = activity.findViewById(R.id.puzzle_view);
        // Waits until every path has become a piece; this is bounded by waitFor's round limit.
        waitFor(() -> puzzle.getPieceCount() == paths.length);
        return activity;
    }

    /**
     * Static, so it keeps counting across test instances. Each photo gets a new name (photo0.jpg,
     * photo1.jpg, ...) and no earlier file is overwritten during a run.
     */
    private static int counter;

    private String photo(int color) throws Exception {
        // A 40 by 40 solid bitmap is enough here, because colours are only ever compared through
        // nearest.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return save(b);
    }

    /** Red, blue / green, yellow quarters. */
    private String quarters() throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // clipRect can only narrow a canvas's clip, so each quarter uses a fresh Canvas whose clip
        // starts as the whole bitmap.
        c.clipRect(0, 0, 20, 20);
        c.drawColor(Color.RED);
        c = new Canvas(b);
        c.clipRect(20, 0, 40, 20);
        c.drawColor(Color.BLUE);
        c = new Canvas(b);
        c.clipRect(0, 20, 20, 40);
        c.drawColor(Color.GREEN);
        c = new Canvas(b);
        c.clipRect(20, 20, 40, 40);
        c.drawColor(Color.YELLOW);
        return save(b);
    }

    private String save(Bitmap b) throws Exception {
        File f = new File(app.getCacheDir(), "photo" + (counter++) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Even at quality 100, JPEG shifts colours slightly, which is why colour checks go
            // through nearest.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** Puts photos of these colours in the device's media store, newest first, in one folder (Camera). */
    private ArrayList<String> mediaStore(int... colors) throws Exception {
        // Registers FakeMediaStore under MediaStore.AUTHORITY so that media queries made by the
        // pickers reach it. Each file is written before its entry is added, so every stored path
        // exists.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            paths.add(photo(colors[i]));
            // Timestamps 1000, 999, 998 and so on make the first colour the newest.
            FakeMediaStore.add(app, paths.get(i), 1000L - i, "7", "Camera");
        }
        return paths;
    }

    /** Taps the menu entry at this position of the editor's menu list. */
    private static void menu(Activity activity, int listId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        // Scrolls first because findViewHolderForAdapterPosition only finds rows that are laid
        // out. The idle that follows lets that layout happen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each shown control in the panel is laid out whole inside the window (Nudge's empty marks aside). */
    private static void assertWhole(View panel) {
        Rect shown = new Rect();
        // A TextView with zero width is treated as an empty mark and skipped.
        if (panel instanceof TextView && panel.getWidth() == 0) return;
        assertTrue(panel.toString(), panel.getHeight() > 0 && panel.getGlobalVisibleRect(shown));
        // getGlobalVisibleRect clips the view to the window, so a visible height shorter than the
        // view's own height means the control is cut off.
        assertEquals(panel.toString(), panel.getHeight(), shown.height());
        // Recursion stops at lists, whose children scroll and do not all have to be in view.
        if (!(panel instanceof ViewGroup) || panel instanceof RecyclerView || panel instanceof AdapterView) return;
        for (int i = 0; i < ((ViewGroup) panel).getChildCount(); i++) {
            View child = ((ViewGroup) panel).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) assertWhole(child);
        }
    }

    /** Apply, once its safe-click gap has passed: the saved picture. */
    private static Bitmap apply(Activity editor) throws InterruptedException {
        // idle(11) moves the clock forward 1.1 s before the click.
        idle(11);
        editor.findViewById(R.id.imageButton_share).performClick();
        idle(1);
        // The share screen's Intent carries the saved file's path in PATH, and the picture is
        // decoded from that file.
        return BitmapFactory.decodeFile(shadowOf(editor).getNextStartedActivity().getStringExtra(Constant.PATH));
    }

    /** One colour channel (0 blue, 8 green, 16 red) of a pixel. */
    private static int channel(int pixel, int shift) {
        // >> binds tighter than &, so this is (pixel >> shift) & 0xff. For 0xFF336699 with shift 8
        // it gives 0x66.
        return pixel >> shift & 0xff;
    }

    /** Drags the degree bar to the left by this many marks (each adds one). */
    private static void drag(View bar, int marks) {
        // A mark is 10 dp wide. At density 1, three marks move the finger 31 px left of centre,
        // and the extra pixel carries it past the last mark's edge.
        float step = 10 * bar.getResources().getDisplayMetrics().density;
        float x = bar.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - marks * step - 1, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - marks * step - 1, 10, 0));
    }

    /** A finger down and up at this fraction of the view. */
    private static void tapAt(View view, float fx, float fy) {
        float x = view.getWidth() * fx, y = view.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 50 ms after it goes down, which is short enough to count as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap the row's ripple passes on when its animation ends. */
    private static void tap(View view) {
        tapAt(view, 0.5f, 0.5f);
        // A second of clock lets the ripple finish so that it can pass on the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The plain colour nearest to the view's pixel at this fraction of it. */
    private static int colorAt(View view, float fx, float fy) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return nearest(b.getPixel((int) (view.getWidth() * fx), (int) (view.getHeight() * fy)));
    }

    private static int nearest(int c) {
        int[] plain = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.WHITE, Color.BLACK};
        // best is always replaced on the first pass, because any distance is below
        // Integer.MAX_VALUE.
        int best = c, bestDist = Integer.MAX_VALUE;
        for (int p : plain) {
            // Sum of absolute RGB differences, ignoring alpha. A pixel of (250, 4, 2) is 12 from
            // red and at least 256 from every other plain colour, so it counts as red.
            int d = Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c))
                    + Math.abs(Color.blue(p) - Color.blue(c));
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // Picasso and Glide hand their results over after delays, so the clock must move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads time to run; moving only the fake clock
            // would not give them that time.
            Thread.sleep(20);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks before each round, for at most 100 rounds (10 s of clock, about 2 s of real
        // sleep). The final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) idle(1);
        assertTrue(done.getAsBoolean());
    }
}
