/*
 * Immutable holder for a single int isPro value, set at construction.
 */
package com.ixvavan.instazz.eventbus;

public class ProItemEvent {
    private final int isPro;

    public ProItemEvent(int isPro) {
        this.isPro = isPro;
    }

    public int getIsPro() {
        return isPro;
    }
}
