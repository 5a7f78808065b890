/*
 * Immutable holder for a single draft string, set at construction.
 */
package com.ixvavan.instazz.eventbus;

public class DraftEvent {
    private final String draft;
    public DraftEvent(String draft) {
        this.draft = draft;
    }
    public String getDraft() {
        return draft;
    }
}
