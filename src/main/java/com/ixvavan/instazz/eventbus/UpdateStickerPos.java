/*
 * Immutable holder for one int; the constructor's isClose argument is stored as the position.
 */
package com.ixvavan.instazz.eventbus;

public class UpdateStickerPos {
    private final int position;
    public UpdateStickerPos(int isClose) {
        this.position = isClose;
    }
    public int getPosition() {
        return position;
    }
}
