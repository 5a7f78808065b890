/*
 * Maps the drawable into view coordinates through the image matrix, fits a frame of the chosen
 * ratio inside that rectangle, and clamps the drag offset so the frame stays on the picture.
 * onDraw recomputes the frame on each pass, dims the picture outside it with an even-odd path, and
 * draws the border and guide lines. Dragging only changes the offset and redraws. getCroppedBitmap
 * recomputes the frame the same way and maps it back into bitmap pixels, so the cut matches what
 * is shown. Changing the crop mode puts the frame back in the centre.
 */
package com.ixvavan.instazz.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with a crop frame of a fixed ratio over the picture. The frame is the largest of its
 * ratio that fits the shown picture, starts centred and is moved by dragging; the area outside it
 * is dimmed and guide lines split it into columns and rows. getCroppedBitmap returns the framed
 * part of the picture at the picture's own resolution.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * RATIO_W_H is a frame W wide and H high.
     */
    public enum CropMode {
        RATIO_1_1(1, 1), RATIO_9_16(9, 16), RATIO_4_5(4, 5), RATIO_4_3(4, 3), RATIO_2_1(2, 1),
        RATIO_2_3(2, 3), RATIO_16_9(16, 9), RATIO_5_4(5, 4), RATIO_3_4(3, 4), RATIO_1_2(1, 2),
        RATIO_3_2(3, 2), RATIO_5_7(5, 7), RATIO_7_5(7, 5), RATIO_3_5(3, 5), RATIO_5_3(5, 3),
        RATIO_10_16(10, 16), RATIO_16_10(16, 10), RATIO_9_21(9, 21), RATIO_21_9(21, 9),
        /**
         * Ratios are width over height; RATIO_3_3 gives the same square as RATIO_1_1.
         */
        RATIO_3_1(3, 1), RATIO_3_3(3, 3);

        final int width;
        final int height;

        CropMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private CropMode cropMode = CropMode.RATIO_1_1;
    private int guideColumns = 3;
    private int guideRows = 3;
    private final RectF frame = new RectF();
    /**
     * Offset of the frame centre from the picture centre, in view pixels. It is clamped only in
     * updateFrame, so between a drag and the next draw it can be out of range.
     */
    private float offsetX, offsetY;
    private float lastX, lastY;
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Safe from any thread: the frame is recomputed at the next draw.
     */
    public void setCropMode(CropMode mode) {
        cropMode = mode;
        offsetX = 0;
        offsetY = 0;
        postInvalidate();
    }

    public CropMode getCropMode() {
        return cropMode;
    }

    public void setGuideHeightWidth(int columns, int rows) {
        // Counts below 1 are raised to 1, which draws no inner lines; a count of 3 gives two lines
        // each way.
        guideColumns = Math.max(1, columns);
        guideRows = Math.max(1, rows);
        postInvalidate();
    }

    /**
     * Where the picture is drawn inside the view, or null without a picture.
     */
    private RectF imageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix holds FIT_CENTER's scale and offset relative to the content area.
        // Padding is added to get view coordinates.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private void updateFrame(RectF image) {
        // The full width is tried first, then the frame shrinks to the full height if it is too
        // tall. For example, a 1000x600 picture with RATIO_1_1 gives h=1000, which exceeds 600, so
        // the frame is 600x600 and can slide 200px each way horizontally and not at all
        // vertically.
        float ratio = (float) cropMode.width / cropMode.height;
        float w = image.width();
        float h = w / ratio;
        if (h > image.height()) {
            h = image.height();
            w = h * ratio;
        }
        float maxX = (image.width() - w) / 2;
        float maxY = (image.height() - h) / 2;
        // Clamping keeps the frame inside the picture. An offset left over from a drag or an
        // earlier ratio is pulled back here.
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
        float cx = image.centerX() + offsetX;
        float cy = image.centerY() + offsetY;
        frame.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF image = imageRect();
        if (image == null) {
            return;
        }
        updateFrame(image);
        Path outside = new Path();
        // Even-odd fill makes the frame a hole in the picture rectangle, so only the area outside
        // the frame is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(frame, linePaint);
        // Lines sit at i/guideColumns of the frame width, for i from 1 to guideColumns-1. The
        // outer edges come from the rectangle drawn above.
        for (int i = 1; i < guideColumns; i++) {
            float x = frame.left + frame.width() * i / guideColumns;
            canvas.drawLine(x, frame.top, x, frame.bottom, linePaint);
        }
        for (int i = 1; i < guideRows; i++) {
            float y = frame.top + frame.height() * i / guideRows;
            canvas.drawLine(frame.left, y, frame.right, y, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag once it has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offsetX += event.getX() - lastX;
                offsetY += event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The framed part of the picture, or null without a picture or before the view is laid out.
     */
    public Bitmap getCroppedBitmap() {
        Drawable drawable = getDrawable();
        RectF image = imageRect();
        if (drawable == null || image == null || image.width() <= 0) {
            return null;
        }
        Bitmap source;
        // A bitmap drawable is cut directly; any other drawable is first rendered at its intrinsic
        // size. The mapping below targets the source's own pixel size, so the cut is right either
        // way.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            source = ((BitmapDrawable) drawable).getBitmap();
        } else {
            source = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        updateFrame(image);
        Matrix toBitmap = new Matrix();
        // FILL maps the shown picture rectangle onto the whole bitmap, which converts the frame
        // from view pixels to bitmap pixels. For example, a 2000x1200 bitmap shown at 1000x600
        // doubles the frame, so a 600x600 frame cuts 1200x1200.
        toBitmap.setRectToRect(image, new RectF(0, 0, source.getWidth(), source.getHeight()), Matrix.ScaleToFit.FILL);
        RectF cut = new RectF(frame);
        toBitmap.mapRect(cut);
        // Rounding can push an edge one pixel past the bitmap. Left and top are floored at 0 and
        // width and height are trimmed to what remains, so createBitmap gets a region inside the
        // source.
        int left = Math.max(0, Math.round(cut.left));
        int top = Math.max(0, Math.round(cut.top));
        int width = Math.min(source.getWidth() - left, Math.round(cut.width()));
        int height = Math.min(source.getHeight() - top, Math.round(cut.height()));
        // A region trimmed to nothing returns null rather than an empty bitmap.
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, width, height);
    }
}
