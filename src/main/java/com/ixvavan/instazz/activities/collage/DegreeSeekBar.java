/*
 * A horizontal ruler view that turns finger drags into whole-number value changes. Each value is
 * one tick, stepWidth apart, drawn relative to a centre mark. onTouchEvent turns drag distance
 * into steps and passes them through setCurrentDegrees, which clamps to the range and redraws. The
 * listener gets onScrollStart on down, onScroll only for actual value changes, and onScrollEnd on
 * up or cancel.
 */
package com.ixvavan.instazz.activities.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler that picks a whole number between a minimum and a maximum by dragging; the
 * value shows above a centre mark and each change goes to the ScrollingListener.
 */
public class DegreeSeekBar extends View {

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int currentDegrees);

        void onScrollEnd();
    }

    private int minDegrees = 0;
    private int maxDegrees = 100;
    private int currentDegrees;
    private float lastX;
    private float dragRest;
    private ScrollingListener scrollingListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DegreeSeekBar(Context context) {
        this(context, null);
    }

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setScrollingListener(ScrollingListener listener) {
        scrollingListener = listener;
    }

    /**
     * Re-clamps the current value into the new range. If min exceeds max, the clamp yields min.
     */
    public void setDegreeRange(int min, int max) {
        minDegrees = min;
        maxDegrees = max;
        setCurrentDegrees(currentDegrees);
    }

    public int getCurrentDegrees() {
        return currentDegrees;
    }

    public void setCurrentDegrees(int degrees) {
        currentDegrees = Math.max(minDegrees, Math.min(maxDegrees, degrees));
        invalidate();
    }

    private float stepWidth() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragRest = 0;
                if (scrollingListener != null) scrollingListener.onScrollStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left makes this positive and raises the value. Movement shorter than a
                // step is kept for the next event rather than lost.
                dragRest += lastX - event.getX();
                lastX = event.getX();
                // The cast truncates toward zero, so the leftover keeps its sign. With density 2 a
                // step is 20 px, so a 50 px leftward drag gives 2 steps and keeps 10 px.
                int steps = (int) (dragRest / stepWidth());
                if (steps != 0) {
                    dragRest -= steps * stepWidth();
                    int before = currentDegrees;
                    setCurrentDegrees(currentDegrees + steps);
                    // At a range edge the clamp leaves the value unchanged, so no onScroll is
                    // sent.
                    if (before != currentDegrees && scrollingListener != null) {
                        scrollingListener.onScroll(currentDegrees);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) scrollingListener.onScrollEnd();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float h = getHeight();
        float step = stepWidth();
        for (int d = minDegrees; d <= maxDegrees; d++) {
            float x = cx + (d - currentDegrees) * step;
            if (x < 0 || x > getWidth()) continue;
            // Every fifth value, counting zero and negative multiples, gets a tick twice as long.
            float len = d % 5 == 0 ? h / 3 : h / 6;
            canvas.drawLine(x, h - len, x, h, paint);
        }
        // The text size is used as the baseline, so the number sits just inside the top edge.
        canvas.drawText(String.valueOf(currentDegrees), cx, paint.getTextSize(), paint);
    }
}
