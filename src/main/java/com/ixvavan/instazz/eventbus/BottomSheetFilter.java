/*
 * Bundles a position, an isFrom code, a FilterPojo and a downloaded string into one object. The
 * constructor sets all four values, and they are exposed only through getters.
 */
package com.ixvavan.instazz.eventbus;

import com.ixvavan.instazz.filter.FilterPojo;

public class BottomSheetFilter {
    private final int pos;
    private int isFrom;
    private String downloaded = "";
    private FilterPojo strikerCategory;

    public BottomSheetFilter(int isFrom, int pos, FilterPojo elem, String isdownload) {
        this.pos = pos;
        this.isFrom = isFrom;
        this.strikerCategory = elem;
        // The argument overwrites the empty default, so a null argument makes getDownloaded return
        // null.
        downloaded = isdownload;
    }

    public int getPos() {
        return pos;
    }

    public int getIsFrom() {
        return isFrom;
    }

    public FilterPojo getStrikerCategory() {
        return strikerCategory;
    }

    public String getDownloaded() {
        return downloaded;
    }
}
