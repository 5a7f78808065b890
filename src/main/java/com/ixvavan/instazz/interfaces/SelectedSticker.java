/*
 * Takes a sticker path update, signals list changes, and exposes the selected stickers as strings.
 */
package com.ixvavan.instazz.interfaces;

import java.util.ArrayList;

public interface SelectedSticker {
    void updateposition(String stickerpath);
    void updateHappenOnStickerList();
    ArrayList<String> getSelectedSticker();
}
