/*
 * Holds a position, an isFrom code, a BlandPoJo and a downloaded string as one object. The
 * constructor sets every field, and getters expose them without any way to change them.
 */
package com.ixvavan.instazz.eventbus;

import com.ixvavan.instazz.activities.blanding.BlandPoJo;

public class BottomSheetOverlay {
    private final int pos;
    private int isFrom;
    private String downloaded="";
    private BlandPoJo strikerCategory;

    public BottomSheetOverlay(int isFrom,int pos, BlandPoJo elem,String isdownload) {
        this.pos=pos;
        this.isFrom=isFrom;
        this.strikerCategory=elem;
        // This assignment overwrites the empty default, so the getter returns whatever string was
        // passed, null included.
        downloaded=isdownload;
    }

    public int getPos() {
        return pos;
    }

    public int getIsFrom() {
        return isFrom;
    }

    public BlandPoJo getStrikerCategory() {
        return strikerCategory;
    }

    public String getDownloaded() {
        return downloaded;
    }
}
