/*
 * Asks the implementer to retry loading a page of data.
 */
package com.ixvavan.instazz.interfaces;

public interface PaginationAdapterCallback {
    void retryPageLoad();
}
