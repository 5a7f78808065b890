/*
 * Immutable holder for one int isClose value, set once by the constructor.
 */
package com.ixvavan.instazz.eventbus;

public class CloseRecent {
    private final int isClose;
    public CloseRecent(int isClose) {
        this.isClose = isClose;
    }
    public int getIsClose() {
        return isClose;
    }
}
