package com.ixvavan.instazz.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.photoeditor.PicfyPhotoEditActivity;

/**
 * One photo cell of the style editor. The photo covers the cell and can be moved by dragging,
 * scaled by the editor's slider, turned in quarter turns and flipped; the cell can have rounded
 * corners and a shadow. The cell whose id equals PicfyPhotoEditActivity.ACTIVE draws a border, so
 * setting ACTIVE to -1 and redrawing hides every border.
 */
public class PhotoMagicView extends View {

    /**
     * A tap on the cell reports type 1 and the cell's id.
     */
    public interface objSelectionListener {
        void onObjSelected(int type, int position);

        void onsingalclikSelected(int objNo);
    }

    /**
     * The photo and how it is placed: angle in degrees, flips, scale, and the offset of its centre
     * from the cell centre.
     */
    public static class MagicImage {
        public Bitmap bitmap;
        public float angle;
        public boolean flipH;
        public boolean flipV;
        public float scale = 1f;
        public float dx;
        public float dy;
    }

    public MagicImage mImage = new MagicImage();
    /**
     * Index of this cell's photo in the editor's bitmap arrays; it follows the view id.
     */
    public int bitmapCode;
    public boolean sHADOW;

    private int viewWidth;
    private int viewHeight;
    private float maxScale = 1f;
    private int cornerRadius;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint;
    private objSelectionListener listener;
    private float lastX, lastY, downX, downY;
    private boolean moved;

    public PhotoMagicView(Context context) {
        super(context);
    }

    public PhotoMagicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        bitmapCode = id;
    }

    public void setEventListener(objSelectionListener listener) {
        this.listener = listener;
    }

    public void borderColorPaint(Context context) {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * Puts a new photo in the cell, upright, unflipped and covering the cell.
     */
    public void addImage(Bitmap bitmap, Resources resources, int type) {
        mImage = new MagicImage();
        mImage.bitmap = bitmap;
        fit(1f);
        invalidate();
    }

    /**
     * Puts a new photo in the cell, keeping the turn and flips; it covers the cell again.
     */
    public void replaceImage(Bitmap bitmap, Resources resources) {
        mImage.bitmap = bitmap;
        mImage.dx = 0;
        mImage.dy = 0;
        fit(1f);
        invalidate();
    }

    /**
     * Swaps the pixels only (a filtered copy of the same photo); placement and zoom stay.
     */
    public void replaceDrawable(Bitmap bitmap, Resources resources) {
        float part = mImage.scale / maxScale;
        mImage.bitmap = bitmap;
        fit(part);
        invalidate();
    }

    public void rotateImage() {
        float part = mImage.scale / maxScale;
        mImage.angle = (mImage.angle + 90) % 360;
        fit(part);
        invalidate();
    }

    public void HFlip() {
        mImage.flipH = !mImage.flipH;
        invalidate();
    }

    public void VFlip() {
        mImage.flipV = !mImage.flipV;
        invalidate();
    }

    public void setSHADOW() {
        sHADOW = !sHADOW;
        invalidate();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public float getScaleXPosition() {
        return mImage.scale;
    }

    /**
     * The scale at which the photo just covers the cell; the slider's 100.
     */
    public float getMaxScalePosition() {
        return maxScale;
    }

    public int getScalePosition() {
        return Math.round(mImage.scale * 100 / maxScale);
    }

    public void setScalePosition(int position) {
        mImage.scale = maxScale * position / 100f;
        invalidate();
    }

    /**
     * Sets the cell size (the view may not be laid out yet); the photo keeps its share of the
     * covering scale.
     */
    public void ReInitView(int width, int height) {
        float part = mImage.scale / maxScale;
        viewWidth = width;
        viewHeight = height;
        fit(part);
        invalidate();
    }

    private int cellWidth() {
        return viewWidth > 0 ? viewWidth : getWidth();
    }

    private int cellHeight() {
        return viewHeight > 0 ? viewHeight : getHeight();
    }

    private void fit(float part) {
        Bitmap bitmap = mImage.bitmap;
        if (bitmap == null || cellWidth() <= 0 || cellHeight() <= 0) {
            return;
        }
        boolean turned = mImage.angle == 90 || mImage.angle == 270;
        float bw = turned ? bitmap.getHeight() : bitmap.getWidth();
        float bh = turned ? bitmap.getWidth() : bitmap.getHeight();
        maxScale = Math.max(cellWidth() / bw, cellHeight() / bh);
        mImage.scale = maxScale * part;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewWidth <= 0 || viewHeight <= 0) {
            fit(mImage.scale / maxScale);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = cellWidth();
        int h = cellHeight();
        RectF cell = new RectF(0, 0, w, h);
        if (sHADOW) {
            float inset = w / 40f;
            cell.inset(inset, inset);
            shadowPaint.setColor(Color.WHITE);
            shadowPaint.setShadowLayer(inset, inset / 2, inset / 2, 0x99000000);
            canvas.drawRoundRect(cell, cornerRadius, cornerRadius, shadowPaint);
        }
        canvas.save();
        Path clip = new Path();
        clip.addRoundRect(cell, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clip);
        Bitmap bitmap = mImage.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            Matrix matrix = new Matrix();
            matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postScale(mImage.flipH ? -mImage.scale : mImage.scale, mImage.flipV ? -mImage.scale : mImage.scale);
            matrix.postRotate(mImage.angle);
            matrix.postTranslate(cell.centerX() + mImage.dx, cell.centerY() + mImage.dy);
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        canvas.restore();
        if (borderPaint != null && getId() == PicfyPhotoEditActivity.ACTIVE) {
            canvas.drawRoundRect(cell, cornerRadius, cornerRadius, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                PicfyPhotoEditActivity.touched(true);
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                mImage.dx += event.getX() - lastX;
                mImage.dy += event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(lastX - downX) > slop || Math.abs(lastY - downY) > slop) {
                    moved = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                PicfyPhotoEditActivity.touched(false);
                if (!moved) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                PicfyPhotoEditActivity.touched(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A click (a tap without a drag) selects the cell.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) {
            listener.onObjSelected(1, getId());
            listener.onsingalclikSelected(getId());
        }
        return true;
    }
}
