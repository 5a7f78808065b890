/*
 * Draws a progress ring. setProgress clamps the value to 0..100 and redraws. onDraw fits a square
 * oval centred in the view, draws the track as a full oval, and draws the progress as an arc that
 * starts at -90 degrees (the top) and sweeps 3.6 degrees per percent. Both paints share one stroke
 * width of 3dp, set at construction.
 */
package com.ixvavan.instazz.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download ring: a faint full circle with an arc over it for the progress, 0 to 100, drawn
 * clockwise from the top.
 */
public class CircularProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp converted to pixels, for example 6px at density 2.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.DKGRAY);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** The track colour and the progress colour, as the download rows set them. */
    public void setColor(int trackColor, int color) {
        trackPaint.setColor(trackColor);
        // Goes through setColor(int), so one invalidate covers both colour changes.
        setColor(color);
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the stroke width keeps the stroke, which is centred on the oval's edge,
        // inside the view. For example, a 100x60 view with a 6px stroke gives size 60, left 26,
        // top 6 and an oval 48 across.
        float inset = progressPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(oval, trackPaint);
        // At progress 25 the sweep is 90 degrees, so the arc ends at the right side.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, progressPaint);
    }
}
