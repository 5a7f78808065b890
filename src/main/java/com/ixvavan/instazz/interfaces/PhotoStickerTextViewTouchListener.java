/*
 * Reports touch state changes and a width and height measurement.
 */
package com.ixvavan.instazz.interfaces;

public interface PhotoStickerTextViewTouchListener {
    void onTouch(boolean isTouch);
    void getMeaseurment(float width,float height);
}
