/*
 * Immutable holder for a single int isClose value, fixed when it is constructed.
 */
package com.ixvavan.instazz.eventbus;

public class CloseBottomShhet {
    private final int isClose;
    public CloseBottomShhet(int isClose) {
        this.isClose = isClose;
    }
    public int getIsClose() {
        return isClose;
    }
}
