/*
 * Groups a position, an isFrom code, a BackgroundPojo and a downloaded string into one object. The
 * constructor fixes every value, and the getters only read them back, since the class has no
 * setters.
 */
package com.ixvavan.instazz.eventbus;

import com.ixvavan.instazz.background.BackgroundPojo;

public class BottomSheetBackground {
    private final int pos;
    private int isFrom;
    private String downloaded = "";
    private BackgroundPojo strikerCategory;

    public BottomSheetBackground(int isFrom, int pos, BackgroundPojo elem, String isdownload) {
        this.pos = pos;
        this.isFrom = isFrom;
        this.strikerCategory = elem;
        // This replaces the empty-string default, so passing null leaves downloaded null.
        downloaded = isdownload;
    }

    public int getPos() {
        return pos;
    }

    public int getIsFrom() {
        return isFrom;
    }

    public BackgroundPojo getStrikerCategory() {
        return strikerCategory;
    }

    public String getDownloaded() {
        return downloaded;
    }
}
