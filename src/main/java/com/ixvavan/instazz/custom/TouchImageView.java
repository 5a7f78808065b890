package com.ixvavan.instazz.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fills itself with its image and can be pinched to zoom (1x to 4x) and dragged.
 * The zoom is kept as a scale and the image point (0..1 on each side) at the view's centre, so
 * another view can copy it mirrored: setZoom mirrors left to right, setVerticalZoom top to bottom.
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnTouchImageViewListener {
        void onMove();
    }

    private static final float MAX_SCALE = 4f;
    private float scale = 1f;
    private float centerX = 0.5f, centerY = 0.5f;
    private float lastX, lastY;
    private OnTouchImageViewListener touchListener;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                applyZoom();
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        applyZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        applyZoom();
    }

    public void resetZoom() {
        scale = 1f;
        centerX = 0.5f;
        centerY = 0.5f;
        applyZoom();
    }

    /** Takes the other view's zoom, mirrored left to right. */
    public void setZoom(TouchImageView other) {
        scale = other.scale;
        centerX = 1f - other.centerX;
        centerY = other.centerY;
        applyZoom();
    }

    /** Takes the other view's zoom, mirrored top to bottom. */
    public void setVerticalZoom(TouchImageView other) {
        scale = other.scale;
        centerX = other.centerX;
        centerY = 1f - other.centerY;
        applyZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyZoom();
    }

    /** Scale that makes the image cover the whole view at zoom 1. */
    private float baseScale() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return 0f;
        return Math.max((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    private void applyZoom() {
        Drawable d = getDrawable();
        float s = baseScale() * scale;
        if (s <= 0f) return;
        float iw = d.getIntrinsicWidth() * s, ih = d.getIntrinsicHeight() * s;
        // Keep the centre where the image still covers the view.
        float halfX = getWidth() / (2f * iw), halfY = getHeight() / (2f * ih);
        centerX = Math.max(halfX, Math.min(1f - halfX, centerX));
        centerY = Math.max(halfY, Math.min(1f - halfY, centerY));
        Matrix m = new Matrix();
        m.setScale(s, s);
        m.postTranslate(getWidth() / 2f - centerX * iw, getHeight() / 2f - centerY * ih);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        Drawable d = getDrawable();
        float s = baseScale() * scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && s > 0f) {
                    centerX -= (event.getX() - lastX) / (d.getIntrinsicWidth() * s);
                    centerY -= (event.getY() - lastY) / (d.getIntrinsicHeight() * s);
                    applyZoom();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        if (touchListener != null) touchListener.onMove();
        return true;
    }
}
