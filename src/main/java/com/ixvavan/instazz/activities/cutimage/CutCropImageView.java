package com.ixvavan.instazz.activities.cutimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the image fitted in the view with a crop frame of the chosen grid shape (three pieces wide,
 * one to five high) and guide lines between the pieces. Dragging moves the frame over the image;
 * getCroppedBitmap returns the part of the image inside it.
 */
public class CutCropImageView extends AppCompatImageView {

    /** Width to height of the frame: RATIO_3_N is three pieces wide and N high. */
    public enum CropMode {
        RATIO_3_1(3, 1), RATIO_3_2(3, 2), RATIO_3_3(3, 3), RATIO_3_4(3, 4), RATIO_3_5(3, 5);

        final int width;
        final int height;

        CropMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private CropMode cropMode = CropMode.RATIO_3_3;
    private int guideColumns = 3, guideRows = 3;
    private Bitmap bitmap;
    /** The frame in bitmap pixels, so the crop does not depend on the view's size. */
    private final RectF frame = new RectF();
    private float lastX, lastY;

    public CutCropImageView(Context context) {
        this(context, null);
    }

    public CutCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        guidePaint.setColor(Color.WHITE);
        dimPaint.setColor(0x99000000);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    /** Number of guide cells across and down inside the frame. */
    public void setGuideHeightWidth(int columns, int rows) {
        guideColumns = columns;
        guideRows = rows;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    /** The largest frame of the current shape, centred on the image. */
    private void resetFrame() {
        if (bitmap == null) {
            frame.setEmpty();
            invalidate();
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float fw = w, fh = w * cropMode.height / cropMode.width;
        if (fh > h) {
            fh = h;
            fw = h * cropMode.width / cropMode.height;
        }
        frame.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
        invalidate();
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null || frame.isEmpty()) return null;
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(frame.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(frame.height()));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private RectF frameOnScreen() {
        RectF r = new RectF(frame);
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || frame.isEmpty()) return;
        RectF r = frameOnScreen();
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(r, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        for (int i = 1; i < guideColumns; i++) {
            float x = r.left + r.width() * i / guideColumns;
            canvas.drawLine(x, r.top, x, r.bottom, guidePaint);
        }
        for (int i = 1; i < guideRows; i++) {
            float y = r.top + r.height() * i / guideRows;
            canvas.drawLine(r.left, y, r.right, y, guidePaint);
        }
        canvas.drawRect(r, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                float[] d = {event.getX() - lastX, event.getY() - lastY};
                inverse.mapVectors(d);
                lastX = event.getX();
                lastY = event.getY();
                float dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, d[0]));
                float dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, d[1]));
                frame.offset(dx, dy);
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
