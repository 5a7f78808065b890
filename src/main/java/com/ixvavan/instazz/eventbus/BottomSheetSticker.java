/*
 * Holds a position, an isFrom code, a StrikerCategory and a downloaded string in one serializable
 * object. Values are set only by the constructor and read through getters.
 */
package com.ixvavan.instazz.eventbus;

import com.ixvavan.instazz.model.StrikerCategory;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes the StrikerCategory field, so that class must be
 * serializable too.
 */
public class BottomSheetSticker implements Serializable {
    private final int pos;
    private int isFrom;
    private String downloaded="";
    private StrikerCategory strikerCategory;

    public BottomSheetSticker(int isFrom, int pos, StrikerCategory elem, String isdownload) {
        this.pos=pos;
        this.isFrom=isFrom;
        this.strikerCategory=elem;
        downloaded=isdownload;
    }

    public int getPos() {
        return pos;
    }

    public int getIsFrom() {
        return isFrom;
    }

    public StrikerCategory getStrikerCategory() {
        return strikerCategory;
    }

    public String getDownloaded() {
        return downloaded;
    }
}
