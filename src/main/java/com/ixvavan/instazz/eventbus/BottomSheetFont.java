/*
 * Packs a position, an isFrom code, a FontPojo and a downloaded string into one object. All four
 * come from the constructor and are only read back through getters.
 */
package com.ixvavan.instazz.eventbus;

import com.ixvavan.instazz.font.FontPojo;

public class BottomSheetFont {
    private final int pos;
    private int isFrom;
    private String downloaded = "";
    private FontPojo strikerCategory;

    public BottomSheetFont(int isFrom, int pos, FontPojo elem, String isdownload) {
        this.pos = pos;
        this.isFrom = isFrom;
        this.strikerCategory = elem;
        // The empty default is always overwritten here, so a null argument is returned as null.
        downloaded = isdownload;
    }

    public int getPos() {
        return pos;
    }

    public int getIsFrom() {
        return isFrom;
    }

    public FontPojo getStrikerCategory() {
        return strikerCategory;
    }

    public String getDownloaded() {
        return downloaded;
    }
}
