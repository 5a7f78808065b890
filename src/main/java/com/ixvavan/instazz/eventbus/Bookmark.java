/*
 * Immutable holder for a single string value, fixed when the object is constructed.
 */
package com.ixvavan.instazz.eventbus;

public class Bookmark {
    private final String bookmark;
    public Bookmark(String bookmark) {
        this.bookmark = bookmark;
    }
    public String getBookmark() {
        return bookmark;
    }
}
