/*
 * Immutable holder for a single int isClose value, set at construction.
 */
package com.ixvavan.instazz.eventbus;

public class Close {
    private final int isClose;
    public Close(int isClose) {
        this.isClose = isClose;
    }
    public int getIsClose() {
        return isClose;
    }
}
