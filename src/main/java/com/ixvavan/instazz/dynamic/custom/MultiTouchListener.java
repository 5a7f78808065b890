/*
 * Every event goes first to a ScaleGestureDetector, whose callback resizes imageView uniformly,
 * and to a GestureDetector, whose single-tap callback acts on the slot; onTouch then handles
 * dragging itself. Dragging moves the touched view by its translation, following one tracked
 * pointer id, and only while exactly one finger is down and no pinch is in progress. lastX and
 * lastY carry the previous raw position between events; ACTION_POINTER_UP sets them to NaN so the
 * next drag step re-seeds instead of jumping.
 */
package com.ixvavan.instazz.dynamic.custom;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.ixvavan.instazz.activities.photoselection.SingleselectActivity;
import com.ixvavan.instazz.interfaces.OnItemClick;
import com.ixvavan.instazz.utilities.Constant;

/**
 * Touch listener of a template photo slot: one finger moves the photo inside its slot, two
 * fingers scale it. A tap on an empty slot picks a photo for it (SingleselectActivity, request
 * 204, the slot's position under Constant.POS); a tap on a filled slot reports the slot's
 * position to the OnItemClick.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10f;
    private static final int PICK_SLOT_PHOTO = 204;

    private final ImageView imageView;
    private final int pos;
    private final OnItemClick onItemClick;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private int activePointerId = -1;

    /**
     * context drives the scale detector, while activity drives the tap detector and the picker
     * launch; the picker's result returns to activity's onActivityResult under request code 204.
     */
    public MultiTouchListener(Activity context, ImageView imageView, Activity activity, int pos, OnItemClick onItemClick) {
        this.imageView = imageView;
        this.pos = pos;
        this.onItemClick = onItemClick;
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (MultiTouchListener.this.imageView.getDrawable() == null) {
                    Intent intent = new Intent(activity, SingleselectActivity.class);
                    intent.putExtra(Constant.SELECTIONTAG, 1);
                    intent.putExtra(Constant.POS, MultiTouchListener.this.pos);
                    activity.startActivityForResult(intent, PICK_SLOT_PHOTO);
                } else if (MultiTouchListener.this.onItemClick != null) {
                    MultiTouchListener.this.onItemClick.click(MultiTouchListener.this.pos, MultiTouchListener.this.imageView);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Reads scaleX only and writes it to both axes, keeping the photo uniform; e.g.
                // scaleX 8 pinched by 1.5 gives 12, clamped to 10.
                float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, imageView.getScaleX() * detector.getScaleFactor()));
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves; view-relative
                // coordinates would shift with each translation and distort the next delta.
                lastX = event.getRawX();
                lastY = event.getRawY();
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(activePointerId);
                // Skipped when the tracked pointer is gone, so a stale id never drives the view.
                if (index != -1 && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float x = event.getRawX();
                    float y = event.getRawY();
                    if (Float.isNaN(lastX)) {
                        lastX = x;
                        lastY = y;
                    }
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Moving again after a pinch starts from where the remaining finger is.
                activePointerId = event.getPointerId(event.getActionIndex() == 0 ? 1 : 0);
                lastX = Float.NaN;
                lastY = Float.NaN;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = event.getPointerId(0);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Consuming every event keeps the whole gesture coming here and keeps it from the view's
        // own onTouchEvent.
        return true;
    }
}
