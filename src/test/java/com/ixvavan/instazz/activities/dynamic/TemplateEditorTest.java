/*
 * Drives the template editors through real clicks and touch events: each test opens the Birthday
 * listing, taps a row, starts whatever editor the listing asked for, and then works its slots,
 * stickers, menu entries and panels. Activities the editor starts are read from its shadow and
 * answered with receiveResult, in place of the photo picker, photo editor and sticker picker. All
 * helpers share the main looper. idle advances its clock, waitFor polls a condition while idling
 * and sleeping, and tap waits long enough that taps stay apart. Native graphics mode makes the
 * drawn and saved pixels real, so colours and masks can be checked.
 */
package com.ixvavan.instazz.activities.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.shapeofview.ShapeOfView;
import com.google.gson.Gson;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.photoeditor.PhotoEditingKotlinActivity;
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity;
import com.ixvavan.instazz.activities.share.ShareImageActivity;
import com.ixvavan.instazz.activities.sticker.StickerImageActivity;
import com.ixvavan.instazz.dynamic.adapter.MainAdapter;
import com.ixvavan.instazz.sheet.MyRoundedBottomSheet;
import com.ixvavan.instazz.sticker.DrawableSticker;
import com.ixvavan.instazz.sticker.StickerView;
import com.ixvavan.instazz.sticker.StickerViewTest;
import com.ixvavan.instazz.sticker.TextSticker;
import com.ixvavan.instazz.template.templatemodel.Result;
import com.ixvavan.instazz.template_new_design.TemplateListingActivity;
import com.ixvavan.instazz.utilities.Cols;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.SharePref;
import com.warkiz.widget.IndicatorSeekBar;

import backendstub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The template editors as the app reaches them: a category's listing downloads a template
 * from the backend stand-in (TemplateDownload) and opens the editor it asks for.
 * Row 1 of "Birthday" (502) has two photo slots, an overlay and a text; row 2 (503) a masked
 * slot and a text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateEditorTest {

    /** Taps the row of the Birthday listing and opens the editor it starts. */
    private static Activity open(int row) throws Exception {
        BackendStub.shared();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateListingActivity.class);
        // The category reaches the listing as a Result parsed from JSON with only its id and name
        // filled.
        intent.putExtra(Constant.DATA, new Gson().fromJson("{\"id\":\"1\",\"name\":\"Birthday\"}", Result.class));
        TemplateListingActivity listing = Robolectric.buildActivity(TemplateListingActivity.class, intent).setup().get();
        RecyclerView grid = listing.findViewById(R.id.tepmlateitem);
        // The grid is filled asynchronously, so this waits until an adapter is set and the wanted
        // row has a bound view holder.
        waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(row) != null);
        Thread.sleep(300); // the grid ignores taps in its first 300 ms
        grid.findViewHolderForAdapterPosition(row).itemView.performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        waitFor(() -> shadowOf(listing).peekNextStartedActivity() != null);
        Intent editor = shadowOf(listing).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(editor.getComponent().getClassName());
        // setup takes the editor through create, start, resume and a first layout.
        Activity activity = Robolectric.buildActivity(type, editor).setup().get();
        RecyclerView menu = activity.findViewById(R.id.rvMain);
        // the template is laid out once "Add Photo" closes the menu
        waitFor(() -> menu.getAdapter() != null && ((MainAdapter) menu.getAdapter()).getName(menu.getAdapter().getItemCount() - 1).equals("Add Photo"));
        return activity;
    }

    @Test
    public void plainTemplateOpensWithItsSlotsOverlayAndText() throws Exception {
        Activity editor = open(1);
        // Row 1 is the plain template, opened in the square editor.
        assertEquals(LayoutActivitySquare.class, editor.getClass());
        ViewGroup frame = editor.findViewById(R.id.mainFrame);
        assertEquals(3, frame.getChildCount()); // two slots and the overlay
        // Child 2 is the overlay, whose drawable arrives asynchronously.
        waitFor(() -> ((ImageView) frame.getChildAt(2)).getDrawable() != null);
        // Right after opening, the current sticker is the template's text.
        assertEquals("Birthday 2", ((TextSticker) stickers(editor).getCurrentSticker()).getText());
    }

    @Test
    public void tapOnAnEmptySlotFillsItWithThePickedPhoto() throws Exception {
        Activity editor = open(1);
        fill(editor, 1);
        // Only the filled slot hides its add icon; slot 0 keeps its icon and has no drawable.
        assertEquals(View.GONE, slotView(editor, 1).findViewById(R.id.ivAdd).getVisibility());
        assertEquals(View.VISIBLE, slotView(editor, 0).findViewById(R.id.ivAdd).getVisibility());
        assertNull(slot(editor, 0).getDrawable());
    }

    @Test
    public void filledSlotPhotoIsEditedInThePhotoEditor() throws Exception {
        Activity editor = open(1);
        fill(editor, 1);
        Drawable before = slot(editor, 1).getDrawable();
        // Tapping a filled slot shows a popup instead of starting the picker; 20,20 lies inside
        // the slot.
        tap(slot(editor, 1), 20, 20);
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.getChildAt(0).performClick(); // Edit
        IntentForResult edit = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoEditingKotlinActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The edit request carries a true TYPE flag and slot position 1, which the returned result
        // is matched against.
        assertTrue(edit.intent.getBooleanExtra(Constant.TYPE, false));
        assertEquals(1, edit.intent.getIntExtra(Constant.POS, -1));

        PhotoEditingKotlinActivity photoEditor = Robolectric.buildActivity(PhotoEditingKotlinActivity.class, edit.intent).setup().get();
        photoEditor.findViewById(R.id.tvEditSave).performClick();
        // Hands the photo editor's own result code and intent back to the template editor, as the
        // framework would once it finishes.
        shadowOf(editor).receiveResult(edit.intent, shadowOf(photoEditor).getResultCode(), shadowOf(photoEditor).getResultIntent());
        // Done when slot 1 holds a bitmap drawable that is not the one it had before.
        waitFor(() -> slot(editor, 1).getDrawable() != before && slot(editor, 1).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void slotPhotoMovesWithOneFingerAndScalesWithTwo() throws Exception {
        Activity editor = open(1);
        fill(editor, 0);
        ImageView photo = slot(editor, 0);
        // Taken before any touch, so the pinch is checked relative to the starting scale.
        float scale = photo.getScaleX();
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 130, 150);
        touch(photo, MotionEvent.ACTION_UP, 130, 150);
        // The photo moves by the finger's shift: 130-100 = 30 across and 150-100 = 50 down.
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(50f, photo.getTranslationY(), 0.01f);

        touch(photo, MotionEvent.ACTION_DOWN, 200, 300);
        // The pointer index 1 is packed into the action bits: a second finger goes down at x = 600
        // while the first stays at 200.
        pinch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 600);
        pinch(photo, MotionEvent.ACTION_MOVE, 150, 750); // the pinch starts here
        pinch(photo, MotionEvent.ACTION_MOVE, 0, 900);
        // From the start spacing of 750-150 = 600 to 900-0 = 900, the ratio is 900/600 = 1.5, so
        // the scale should grow 1.5 times.
        assertEquals(scale * 1.5f, photo.getScaleX(), 0.05f);
    }

    @Test
    public void templateTextIsEditedFromItsEditIcon() throws Exception {
        Activity editor = open(1);
        StickerView stickers = stickers(editor);
        TextSticker text = (TextSticker) stickers.getCurrentSticker();
        // Mapped corners come as x,y pairs, and indexes 4 and 5 are the third corner.
        float[] corners = text.getMappedBoundPoints();
        float[] center = text.getMappedCenterPoint();
        tap(stickers, center[0], center[1]); // shows its icons
        tap(stickers, corners[4], corners[5]); // the edit icon, bottom left
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_bubble_input)).setText("Happy birthday");
        // Done writes the new text into the same TextSticker object read earlier.
        dialog.findViewById(R.id.tv_action_done).performClick();
        assertEquals("Happy birthday", text.getText());
    }

    @Test
    public void stickersFromThePickerAreAdded() throws Exception {
        Activity editor = open(1);
        menu(editor, "Sticker");
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickerImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The sticker picker answers with a list of file paths under PICSTICKERPATH; one red photo
        // is enough.
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo("s.png")));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Constant.PICSTICKERPATH, picked));
        // The sticker is added asynchronously, so this waits until the current sticker is a
        // DrawableSticker.
        waitFor(() -> stickers(editor).getCurrentSticker() instanceof DrawableSticker);
    }

    @Test
    public void addPhotoPutsTheCompressedPhotoOnAsASticker() throws Exception {
        Activity editor = open(1);
        menu(editor, "Add Photo");
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SingleselectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The single picker's answer here has a CAP_GAL_PATH but no POS, unlike fill, and the
        // photo ends up as a sticker, not in a slot.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(ConstantUtil.CAP_GAL_PATH, photo("added.jpg")));
        waitFor(() -> stickers(editor).getCurrentSticker() instanceof DrawableSticker);
    }

    @Test
    public void lockFreezesTheStickersAndUnlockFreesThem() throws Exception {
        Activity editor = open(1);
        menu(editor, "Lock");
        // Lock renames its menu entry to Unlock, and Unlock turns it back into Lock at position 2.
        assertTrue(stickers(editor).isLocked());
        menu(editor, "Unlock");
        assertFalse(stickers(editor).isLocked());
        assertEquals("Lock", ((MainAdapter) ((RecyclerView) editor.findViewById(R.id.rvMain)).getAdapter()).getName(2));
    }

    @Test
    public void backgroundColourRecoloursTheTemplate() throws Exception {
        Activity editor = open(1);
        menu(editor, "Background");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relBackgroundView).getVisibility());
        RecyclerView colours = editor.findViewById(R.id.listBackgroundItemView);
        // Lets the colour list bind its rows before row 3 is looked up.
        idle(50);
        colours.findViewHolderForAdapterPosition(3).itemView.performClick();
        View back = editor.findViewById(R.id.ivPhotoBackgroundView);
        // Drawing the background view into a bitmap reads the colour it actually paints; its
        // middle pixel must match COLORS[3] after getColorCode.
        Bitmap drawn = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        back.draw(new Canvas(drawn));
        assertEquals(Cols.getColorCode(Cols.COLORS[3]), drawn.getPixel(back.getWidth() / 2, back.getHeight() / 2));
        closeBackgroundAndLeave(editor);
    }

    @Test
    public void watermarkSheetPutsTheChosenMarkOnThePicture() throws Exception {
        Activity editor = open(1);
        // The name is stored before the watermark sheet opens, so the mark can show it.
        SharePref.getInstance(editor).setName("Ann");
        menu(editor, "Watermark");
        // The sheet is looked up by its fragment tag, "watermark".
        DialogFragment sheet = (DialogFragment) ((AppCompatActivity) editor).getSupportFragmentManager().findFragmentByTag("watermark");
        idle(50);
        RecyclerView marks = sheet.getDialog().findViewById(R.id.recyclerView);
        // Position 1 of the marks list is the mark expected to show the stored name.
        marks.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ln1).getVisibility());
        assertEquals("Ann", ((TextView) editor.findViewById(R.id.tvItemName)).getText().toString());
    }

    @Test
    public void saveNeedsEverySlotAndThenSharesThePicture() throws Exception {
        Activity editor = open(1);
        fill(editor, 0);
        editor.findViewById(R.id.imageButton_share).performClick();
        // With slot 1 still empty, share starts nothing and shows the toast instead.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Please fill all the images", ShadowToast.getTextOfLatestToast());

        fill(editor, 1);
        idle(1000); // the share button ignores a second tap within its safe-click gap
        editor.findViewById(R.id.imageButton_share).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // A non-empty file at PATH shows that the design was actually written.
        assertTrue(new File(share.getStringExtra(Constant.PATH)).length() > 0);
    }

    @Test
    public void maskedTemplateOpensWithItsMaskedSlotAndText() throws Exception {
        Activity editor = openMasked();
        // Row 2 opens the masked editor.
        assertEquals(LayoutActivitySquareMask.class, editor.getClass());
        // In the masked editor the slot's childConstrain is a ShapeOfView.
        assertTrue(slotView(editor, 0).findViewById(R.id.childConstrain) instanceof ShapeOfView);
        assertEquals("Birthday 3", ((TextSticker) stickers(editor).getCurrentSticker()).getText());
    }

    @Test
    public void maskedSlotIsFilledCutByItsMaskAndSaved() throws Exception {
        Activity editor = openMasked();
        fill(editor, 0);
        View slot = slotView(editor, 0);
        Bitmap drawn = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
        slot.draw(new Canvas(drawn));
        // Centre pixel of the slot as drawn, photo and mask together.
        int centre = drawn.getPixel(slot.getWidth() / 2, slot.getHeight() / 2);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 50); // the red photo
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1))); // outside the mask's circle

        // The masked template has one slot, so a single fill is enough to save.
        editor.findViewById(R.id.imageButton_share).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra(Constant.PATH)).length() > 0);
    }

    /**
     * Both textPanel tests run on a 360x780dp screen, set by the qualifiers.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void textPanelStylesATextAndClosesInThePlainEditor() throws Exception {
        textPanel(open(1));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void textPanelStylesATextAndClosesInTheMaskedEditor() throws Exception {
        textPanel(openMasked());
    }

    @Test
    public void panelsAndTheStickerColourPanelInThePlainEditor() throws Exception {
        Activity editor = open(1);
        // Both slots are filled because save needs every slot.
        fill(editor, 0);
        fill(editor, 1);
        panels(editor);
    }

    @Test
    public void panelsAndTheStickerColourPanelInTheMaskedEditor() throws Exception {
        Activity editor = openMasked();
        fill(editor, 0);
        // The masked template has only one slot to fill.
        panels(editor);
    }

    @Test
    public void maskedEditorBackgroundPanelClosesAndBackLeaves() throws Exception {
        Activity editor = openMasked();
        menu(editor, "Background");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relBackgroundView).getVisibility());
        // Lets the colour list bind before row 3 is tapped.
        idle(50);
        ((RecyclerView) editor.findViewById(R.id.listBackgroundItemView)).findViewHolderForAdapterPosition(3).itemView.performClick();
        closeBackgroundAndLeave(editor);
    }

    /**
     * The Text menu opens the panel on a new text; its DEFAULT font tab, tools, alignments and
     * nudges are listed; outline and background colours go to the text; Close shuts the panel,
     * a tap on the text opens it again, also over the Background panel, and Back shuts it.
     */
    private static void textPanel(Activity editor) {
        menu(editor, "Text");
        ShadowDialog.getLatestDialog().dismiss(); // the new text keeps its placeholder
        TextSticker text = (TextSticker) stickers(editor).getCurrentSticker();
        View panel = editor.findViewById(R.id.relTextView);
        View bottom = editor.findViewById(R.id.llBottom);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        RecyclerView fonts = editor.findViewById(R.id.listFontView);
        // Two fonts are listed here, and position 1 holds the name checked next.
        assertEquals(2, fonts.getAdapter().getItemCount());
        assertEquals("Sans Mono Oblique", ((TextView) fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTextFont)).getText().toString());

        View format = textTool(editor, "Format");
        // The Format caption must be laid out whole inside the tools row.
        assertWordWhole(editor.findViewById(R.id.rvTextMenu), format);
        RecyclerView alignments = editor.findViewById(R.id.rvAlignment);
        assertWordWhole(alignments, alignments.findViewHolderForAdapterPosition(0).itemView);
        textTool(editor, "Nudge");
        // The Nudge tool binds at least one entry in its list.
        assertNotNull(((RecyclerView) editor.findViewById(R.id.rvNudge)).findViewHolderForAdapterPosition(0));
        textTool(editor, "Color");
        // The bar is checked against the drawn alpha; the flag is false here and true for the
        // background bar below.
        StickerViewTest.assertOpacityBarRunsToFullStrength(editor.findViewById(R.id.csTextOpacitySeekbar),
                () -> StickerViewTest.drawnAlpha(stickers(editor), false));
        // Read before the outline colour is picked, to show that picking a colour leaves the size
        // alone.
        int outlineSize = text.getOutlineSize();
        textTool(editor, "Outline");
        StickerViewTest.pickColour(editor.findViewById(R.id.gallaryTextOutlineColor), 3);
        assertTrue(text.isOutlineText());
        assertEquals(Cols.getColorCode(Cols.COLORS[3]), text.getOutlineColor());
        assertEquals(outlineSize, text.getOutlineSize());
        textTool(editor, "Background");
        StickerViewTest.pickColour(editor.findViewById(R.id.gallaryTextBackgroundColor), 4);
        assertEquals(Cols.getColorCode(Cols.COLORS[4]), text.getTextBackgroundColor());
        StickerViewTest.assertOpacityBarRunsToFullStrength(editor.findViewById(R.id.csTextBackgorundOpacity),
                () -> StickerViewTest.drawnAlpha(stickers(editor), true));

        // Close is an entry of the same tools list, found by its tag.
        textTool(editor, "Close");
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Read after Close so the tap below lands on the text's current centre.
        float[] center = text.getMappedCenterPoint();
        tap(stickers(editor), center[0], center[1]);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        // Back with the panel open shuts only the panel; the editor stays.
        editor.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // Tapped with the Background panel open, the text shows its panel alone, with the whole
        // canvas and the arrow above it and clear of OK; one Back closes it.
        menu(editor, "Background");
        tap(stickers(editor), center[0], center[1]);
        assertEquals(View.GONE, editor.findViewById(R.id.relBackgroundView).getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Both rectangles are in screen coordinates, so the canvas and the arrow must end at or
        // above the panel's top.
        Rect canvas = onScreen(editor.findViewById(R.id.cardView)), up = onScreen(editor.findViewById(R.id.ivUp));
        assertTrue(canvas.bottom <= onScreen(panel).top && up.bottom <= onScreen(panel).top);
        // The arrow must not overlap the OK button.
        assertFalse(Rect.intersects(up, onScreen(editor.findViewById(R.id.imageButton_share))));
        editor.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    /**
     * On the host's short screen (320x470dp) the canvas keeps its size with the text or the
     * Background panel open, and OK saves the same design. A sticker's edit icon opens its colour panel: a colour tints the sticker in the
     * saved design, the opacity bar opens at its top (full strength) and halves it at its middle,
     * and Back brings the bottom bar back.
     */
    private static void panels(Activity editor) throws Exception {
        View canvas = editor.findViewById(R.id.cardView);
        // Measured before any panel opens, as the size every later check compares against.
        int width = canvas.getWidth(), height = canvas.getHeight();
        // sameAs compares pixels, so opening a panel must leave the saved design unchanged.
        Bitmap plain = save(editor);
        float[] center = ((TextSticker) stickers(editor).getCurrentSticker()).getMappedCenterPoint();
        tap(stickers(editor), center[0], center[1]);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relTextView).getVisibility());
        assertEquals(width, canvas.getWidth());
        assertEquals(height, canvas.getHeight());
        assertTrue(plain.sameAs(save(editor)));
        // Back shuts the text panel before the Background panel is opened.
        editor.onBackPressed();
        menu(editor, "Background");
        assertEquals(height, canvas.getHeight());
        assertTrue(plain.sameAs(save(editor)));
        editor.onBackPressed();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llBottom).getVisibility());

        menu(editor, "Sticker");
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(Constant.PICSTICKERPATH, new ArrayList<>(Arrays.asList(photo("white.png", Color.WHITE)))));
        waitFor(() -> stickers(editor).getCurrentSticker() instanceof DrawableSticker);
        // The icon at index 3 is driven through onActionUp, as if the sticker's edit icon were
        // tapped.
        stickers(editor).getIcons().get(3).onActionUp(stickers(editor), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View panel = editor.findViewById(R.id.relPhotoStickerColorView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.llBottom).getVisibility());
        // Lets the colour panel lay out before a colour is picked.
        idle(50);
        StickerViewTest.pickColour(editor.findViewById(R.id.customSeekStickerColorPicker), 3);
        IndicatorSeekBar opacity = editor.findViewById(R.id.sbStickerOpacity);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        // This overload takes the StickerView itself to read the drawn alpha.
        StickerViewTest.assertOpacityBarRunsToFullStrength(opacity, stickers(editor));
        editor.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llBottom).getVisibility());
        // The sticker's centre, where its pixel in the saved design should carry the tint.
        float[] at = stickers(editor).getCurrentSticker().getMappedCenterPoint();
        int tinted = save(editor).getPixel((int) at[0], (int) at[1]), colour = Cols.getColorCode(Cols.COLORS[3]);
        // Each channel may differ from the chosen colour by up to 8.
        assertEquals(Color.red(colour), Color.red(tinted), 8);
        assertEquals(Color.green(colour), Color.green(tinted), 8);
        assertEquals(Color.blue(colour), Color.blue(tinted), 8);
    }

    /** OK, then the design saved for the share screen. */
    private static Bitmap save(Activity editor) {
        idle(1000); // OK ignores a tap within its safe-click gap
        editor.findViewById(R.id.imageButton_share).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // decodeFile returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(share.getStringExtra(Constant.PATH));
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen position plus size; a view at (10,40) that is 100x50 gives (10,40,110,90).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The word under a row's entry is laid out whole inside the row. */
    private static void assertWordWhole(RecyclerView row, View entry) {
        TextView word = entry.findViewById(R.id.tvItemTitle);
        assertFalse(word.getText().toString().isEmpty());
        // A height at least that of the text layout means no line is cut off, and the word's
        // rectangle must lie inside the row's.
        assertTrue(word.getHeight() >= word.getLayout().getHeight() && onScreen(row).contains(onScreen(word)));
    }

    /** Taps the text panel's tool with this name, and gives back its entry. */
    private static View textTool(Activity editor, String name) {
        RecyclerView tools = editor.findViewById(R.id.rvTextMenu);
        for (int i = 0; i < tools.getAdapter().getItemCount(); i++) {
            // Scrolling first makes sure row i has a bound view holder; tools are matched by their
            // tag, not by their text.
            tools.scrollToPosition(i);
            idle(20);
            View row = tools.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(row.getTag())) {
                row.performClick();
                idle(20);
                return row;
            }
        }
        throw new AssertionError("no text tool " + name);
    }

    /** Cancel closes the background panel and brings the menu back; then Back asks to leave, and Yes leaves. */
    private static void closeBackgroundAndLeave(Activity editor) {
        idle(1000); // Cancel ignores a tap within its safe-click gap
        // Cancel is the imageBackButton view.
        editor.findViewById(R.id.imageBackButton).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.relBackgroundView).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llBottom).getVisibility());
        editor.onBackPressed();
        idle(50);
        MyRoundedBottomSheet sheet = null;
        // Keeps the last MyRoundedBottomSheet among the editor's fragments, the leave prompt Back
        // opened.
        for (Fragment f : ((AppCompatActivity) editor).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyRoundedBottomSheet) sheet = (MyRoundedBottomSheet) f;
        }
        // btnProject is the Yes button that lets the editor finish.
        sheet.getView().findViewById(R.id.btnProject).performClick();
        idle(50);
        assertTrue(editor.isFinishing());
    }

    /** The masked template is a Pro one: opened as after a purchase. */
    private static Activity openMasked() throws Exception {
        // The purchase flag is false only while the row opens; finally sets it to true whether or
        // not open throws.
        ConstantUtil.isInAppPurchesed = false;
        try {
            return open(2);
        } finally {
            ConstantUtil.isInAppPurchesed = true;
        }
    }

    private static StickerView stickers(Activity editor) {
        return editor.findViewById(R.id.sticker_view);
    }

    /** The view inflated for photo slot i. */
    private static View slotView(Activity editor, int i) {
        // Each child of mainFrame wraps the slot's inflated view as its first child.
        return ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.mainFrame)).getChildAt(i)).getChildAt(0);
    }

    private static ImageView slot(Activity editor, int i) {
        return slotView(editor, i).findViewById(R.id.ivPickImage);
    }

    /** Taps the empty slot and hands back a photo the way the picker does. */
    private static void fill(Activity editor, int i) throws Exception {
        // A tap on an empty slot starts the single photo picker for that slot.
        tap(slot(editor, i), 20, 20);
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SingleselectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The request carries the slot's position, and the answer sends the same POS back.
        assertEquals(i, pick.intent.getIntExtra(Constant.POS, -1));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putExtra(ConstantUtil.CAP_GAL_PATH, photo("p" + i + ".jpg")).putExtra(Constant.POS, i));
        // Clears the queue, so later checks of started activities see only what happens after the
        // fill.
        shadowOf(editor).clearNextStartedActivities();
        waitFor(() -> slot(editor, i).getDrawable() instanceof BitmapDrawable); // not the placeholder colour
    }

    private static void menu(Activity editor, String name) {
        RecyclerView menu = editor.findViewById(R.id.rvMain);
        MainAdapter adapter = (MainAdapter) menu.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getName(i).equals(name)) {
                // Scrolling makes sure the entry's view holder is bound before it is clicked; an
                // unknown name fails the test.
                menu.scrollToPosition(i);
                idle(20);
                menu.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle(20);
                return;
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    /** A tap, then time enough for the next one not to make a double tap. */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // 400 ms of looper time keeps the next tap from counting as a double tap.
        idle(400);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A two-finger event: the first finger at x1, the second at x2, both at height 300. */
    private static void pinch(View view, int action, float x1, float x2) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i].x = i == 0 ? x1 : x2;
            at[i].y = 300;
        }
        long now = SystemClock.uptimeMillis();
        // Two pointers with precision 1 and no edge flags; since both share y = 300, the finger
        // spacing is x2 - x1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static String photo(String name) throws IOException {
        return photo(name, Color.RED);
    }

    private static String photo(String name, int colour) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A solid 300x200 bitmap saved as JPEG at quality 90 in the cache directory. The same name
        // overwrites the file, and the absolute path is returned.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static void idle(long ms) {
        // Advances only the looper's clock, running tasks that come due; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms looper time plus 20 ms of real sleep, about 4 s of real time
        // in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(20);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }
}
