/*
 * Robolectric tests of StickerView and its stickers, with native graphics so bitmaps really render
 * and pixels can be read back. setUp lays a StickerView out at 1000 by 1000 and attaches a
 * Recorder that appends callback names to heard, so each test can assert both the geometry and the
 * order of events. The touch helper builds a down, an optional move and an up event, then sleeps
 * so separate gestures are not read as a double tap. Other tests check that replace keeps scale,
 * angle and centre, and that a TextSticker shrinks long text and draws or clears its background.
 * Public static helpers check an opacity bar, read a text sticker's drawn alpha and pick a gallery
 * colour.
 */
package com.ixvavan.instazz.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import androidx.core.content.ContextCompat;

import com.ixvavan.instazz.R;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

    private Context context;
    private StickerView view;
    /**
     * Callback names in the order they arrive; Recorder folds repeated dragging calls into one
     * entry.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * An editor's sticker opacity bar opens at its top, where the current sticker is drawn at full
     * strength; at the bar's middle it is drawn half transparent.
     */
    public static void assertOpacityBarRunsToFullStrength(IndicatorSeekBar opacity, StickerView stickers) {
        // The supplier re-reads the current sticker on every call, so each check sees the alpha as
        // it is after that setProgress.
        assertOpacityBarRunsToFullStrength(opacity, () -> stickers.getCurrentSticker().getDrawable().getAlpha());
    }

    /** The same for a bar whose strength is read as this alpha, out of 255. */
    public static void assertOpacityBarRunsToFullStrength(IndicatorSeekBar opacity, IntSupplier alpha) {
        assertEquals(255, opacity.getProgress());
        opacity.setProgress(opacity.getMax() / 2);
        // With a max of 100, progress 50 maps to 255 * 50 / 100 = 127.5, so a delta of 1 accepts
        // rounding either way.
        assertEquals(128, alpha.getAsInt(), 1);
        opacity.setProgress(opacity.getMax());
        assertEquals(255, alpha.getAsInt());
    }

    /**
     * The current text sticker drawn alone: the alpha of its strongest pixel (its text, while it
     * has no background, outline or shadow), or of its top left corner (its background).
     */
    public static int drawnAlpha(StickerView stickers, boolean background) {
        TextSticker text = (TextSticker) stickers.getCurrentSticker();
        // A new ARGB_8888 bitmap starts fully transparent and matches the sticker's own size, so
        // only what drawContent paints has any alpha.
        Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.drawContent(new Canvas(bitmap));
        if (background) {
            // Pixel (0, 0) is the corner of the sticker's box, where the background fill shows
            // rather than the text.
            return Color.alpha(bitmap.getPixel(0, 0));
        }
        // Taking the maximum skips the transparent gaps and the fainter anti-aliased glyph edges.
        int strongest = 0;
        for (int pixel : pixels(bitmap)) {
            strongest = Math.max(strongest, Color.alpha(pixel));
        }
        return strongest;
    }

    /** A bitmap's pixels, row by row. */
    public static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so row y starts at index y * width in the array.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /**
     * Taps the colour at this place of an editor's colour gallery: its swatch alone then shows the
     * chosen outline.
     */
    public static void pickColour(Gallery gallery, int position) {
        gallery.setSelection(position); // scrolled into sight, as a fling does
        // Idling runs the pending layout, so the gallery's children exist before one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Child indices count from the first visible position: position 7 with first visible
        // position 5 is child 2.
        View swatch = gallery.getChildAt(position - gallery.getFirstVisiblePosition());
        gallery.performItemClick(swatch, position, position);
        // Advancing 100 ms of looper time runs the callbacks the click posts with a short delay,
        // before the outlines are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < gallery.getChildCount(); i++) {
            View outline = gallery.getChildAt(i).findViewById(R.id.relativelayoutSelectedColorView);
            // An outline counts as shown only when it is visible and laid out with a width above
            // zero; exactly the tapped swatch must pass this.
            assertEquals(gallery.getChildAt(i) == swatch, outline.isShown() && outline.getWidth() > 0);
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        view = new StickerView(context);
        // An exact 1000 by 1000 measure and layout give the view the size that the touch
        // coordinates below depend on; unlaid out, the view has zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
        view.setOnStickerOperationListener(new Recorder());
    }

    @Test
    public void stickerIsDraggedZoomedByItsIconAndDeletedByItsIcon() {
        BitmapStickerIcon delete = new BitmapStickerIcon(
                ContextCompat.getDrawable(context, R.drawable.ic_sticker_delete_sg), BitmapStickerIcon.LEFT_TOP);
        delete.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoom = new BitmapStickerIcon(
                ContextCompat.getDrawable(context, R.drawable.ic_sticker_resize), BitmapStickerIcon.RIGHT_BOTTOM);
        zoom.setIconEvent(new ZoomIconEvent());
        view.setIcons(Arrays.asList(delete, zoom));
        DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        view.addSticker(sticker);
        assertSame(sticker, view.getCurrentSticker());
        // addSticker centres the 200 by 200 bitmap in the 1000 by 1000 view, so the first mapped
        // bound point is (500 - 100, 500 - 100) = (400, 400).
        assertPoint(400, 400, sticker.getMappedBoundPoints());

        // Dragging from (500, 500) to (550, 520) moves the sticker by (50, 20), so that point
        // becomes (450, 420).
        touch(500, 500, 550, 520);
        assertPoint(450, 420, sticker.getMappedBoundPoints());

        // The zoom icon sits on the bottom-right corner (650, 620); pulling it twice as far from
        // the centre (550, 520) doubles the sticker.
        touch(650, 620, 750, 720);
        assertEquals(2f, sticker.getCurrentScale(), 0.01f);
        assertEquals(0f, sticker.getCurrentAngle(), 0.01f);
        // At twice the size, 400 by 400, around centre (550, 520), the first point is (550 - 200,
        // 520 - 200) = (350, 320); the delete icon sits there.
        assertPoint(350, 320, sticker.getMappedBoundPoints());

        // Equal start and end points send no move, so this is a plain tap on the delete icon.
        touch(350, 320, 350, 320);
        assertNull(view.getCurrentSticker());
        // The first drag alone reports touchedDown and dragging; the two icon gestures report only
        // zoomFinished and deleted, and no clicked or doubleTapped entry may appear.
        assertEquals(Arrays.asList("added", "touchedDown", "dragging", "dragFinished", "zoomFinished", "deleted"), heard);
    }

    @Test
    public void replacingTheCurrentStickerKeepsItsPlace() {
        DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        view.addSticker(sticker);
        // A scale of 1.5 and a 30 degree angle give the sticker a matrix that is not the identity
        // for the replacement to inherit.
        view.zoomAndRotateStickerCustom(sticker, 1.5f);
        view.getCurrentSticker().setCurrentAngle(30f);
        // The centre is taken in view coordinates before replace, so the new sticker's placement
        // can be compared with it afterwards.
        float[] center = sticker.getMappedCenterPoint();

        DrawableSticker tinted = new DrawableSticker(new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(view.replace(tinted, false));

        assertSame(tinted, view.getCurrentSticker());
        assertEquals(1.5f, tinted.getCurrentScale(), 0.01f);
        assertEquals(30f, tinted.getCurrentAngle(), 0.01f);
        assertEquals(center[0], tinted.getMappedCenterPoint()[0], 0.5f);
        assertEquals(center[1], tinted.getMappedCenterPoint()[1], 0.5f);
    }

    @Test
    public void textStickerFitsItsTextToTheBoxAndDrawsItsBackground() {
        // A 400 by 200 box limits how large the text may be drawn.
        TextSticker text = new TextSticker(context, null, 400, 200);
        text.setTextSize(60f);
        text.setText("Hi");
        text.resizeText();
        // Two characters fit at 60, so resizeText keeps the requested size.
        assertEquals(60f, text.getDrawnTextSize(), 0.01f);

        text.setText("A much longer caption that cannot stand in this box at sixty pixels");
        text.resizeText();
        // The long caption cannot fit at 60, so resizeText lowers the drawn size.
        assertTrue(text.getDrawnTextSize() < 60f);

        text.setTextBackgroundColor(Color.RED);
        view.addStickerImmediatelyPoistion(text, 100f, 100f);
        // Border and icons are hidden so that (102, 102), just inside a sticker placed at (100,
        // 100), shows only the background fill.
        view.setShowBorder(false);
        view.setShowIcons(false);
        assertEquals(Color.RED, pixelAt(102, 102));

        text.setTextBackgroundOpacity(0);
        view.replace(text);
        // At opacity 0 the pixel stays fully transparent, like the empty bitmap under it.
        assertEquals(Color.TRANSPARENT, pixelAt(102, 102));
    }

    private int pixelAt(int x, int y) {
        // A new view-sized bitmap on each call means every read shows only the view's current
        // drawing.
        Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private void touch(float fromX, float fromY, float toX, float toY) {
        // All three events share one down time, which ties them into one gesture; the move and up
        // follow 50 and 100 ms later.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // A move is sent only when the points differ, so equal points make a plain tap.
        if (fromX != toX || fromY != toY) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        // Keep successive taps apart, so no two count as a double tap.
        SystemClock.sleep(1000);
    }

    /**
     * Checks only the first x, y pair of the mapped points, within half a pixel.
     */
    private static void assertPoint(float x, float y, float[] points) {
        assertEquals(x, points[0], 0.5f);
        assertEquals(y, points[1], 0.5f);
    }

    private class Recorder implements StickerView.OnStickerOperationListener {
        @Override public void onStickerAdded(Sticker sticker) { heard.add("added"); }
        @Override public void onStickerClicked(Sticker sticker) { heard.add("clicked"); }
        @Override public void onStickerDeleted(Sticker sticker) { heard.add("deleted"); }
        @Override public void onStickerDragFinished(Sticker sticker) { heard.add("dragFinished"); }
        @Override public void onStickerTouchedDown(Sticker sticker) { heard.add("touchedDown"); }
        @Override public void onStickerZoomFinished(Sticker sticker) { heard.add("zoomFinished"); }
        @Override public void onStickerFlipped(Sticker sticker) { heard.add("flipped"); }
        @Override public void onStickerDoubleTapped(Sticker sticker) { heard.add("doubleTapped"); }
        @Override public void onStickerDragging(Sticker sticker, float dX, float dY) {
            // A dragging call is recorded only after some other event, so one drag gives one entry
            // however many moves it has; heard must already hold an entry, which added supplies in
            // these tests.
            if (!heard.get(heard.size() - 1).equals("dragging")) {
                heard.add("dragging");
            }
        }
        @Override public void onStickereditTapped(Sticker sticker) { heard.add("editTapped"); }
    }
}
