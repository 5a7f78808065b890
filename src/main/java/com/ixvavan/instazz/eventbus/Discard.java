/*
 * Immutable holder for one int isDiscard value, set once by the constructor.
 */
package com.ixvavan.instazz.eventbus;

public class Discard {
    private final int isDiscard;

    public Discard(int isDiscard) {
        this.isDiscard = isDiscard;
    }

    public int getIsDiscard() {
        return isDiscard;
    }
}
