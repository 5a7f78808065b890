/*
 * Immutable holder for one int position, set by the constructor and read by getPosition.
 */
package com.ixvavan.instazz.eventbus;

public class ViewPos {
    private final int position;

    public ViewPos(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
