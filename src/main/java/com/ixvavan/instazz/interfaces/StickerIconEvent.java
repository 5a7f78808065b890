/*
 * Handles touch events passed with a StickerView; implementers must handle action-down, while move
 * and up default to doing nothing.
 */
package com.ixvavan.instazz.interfaces;

import android.view.MotionEvent;

import com.ixvavan.instazz.sticker.StickerView;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    default void onActionMove(StickerView stickerView, MotionEvent event) {}

    default void onActionUp(StickerView stickerView, MotionEvent event) {}
}
