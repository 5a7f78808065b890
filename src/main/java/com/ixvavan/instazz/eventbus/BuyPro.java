/*
 * Immutable holder for one int position, fixed at construction and read by getPosition.
 */
package com.ixvavan.instazz.eventbus;

public class BuyPro {
    private final int position;

    public BuyPro(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
