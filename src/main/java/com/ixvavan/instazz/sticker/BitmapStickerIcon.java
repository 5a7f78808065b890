package com.ixvavan.instazz.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.ixvavan.instazz.interfaces.StickerIconEvent;

/**
 * A handle drawn on a corner of the selected sticker. Touches that start on it go to its
 * StickerIconEvent instead of moving the sticker.
 */
public class BitmapStickerIcon extends DrawableSticker implements StickerIconEvent {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final int position;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    /**
     * position is the corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     */
    public BitmapStickerIcon(Drawable drawable, int position) {
        super(drawable);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /**
     * Puts the icon's centre on the view point (x, y).
     */
    void setCenter(float x, float y) {
        this.x = x;
        this.y = y;
    }

    void drawAtCenter(Canvas canvas) {
        canvas.save();
        canvas.translate(x - getWidth() / 2f, y - getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * True when (x, y) is within the icon's round touch area around its centre.
     */
    boolean isHit(float x, float y) {
        float radius = Math.max(getWidth(), getHeight()) / 2f;
        return Math.hypot(x - this.x, y - this.y) <= radius;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
