/*
 * Passes a chosen sticker's path string to the implementer.
 */
package com.ixvavan.instazz.interfaces;

public interface SendStickerInterface {
    void passStickerpath(String stickerPath);
}
