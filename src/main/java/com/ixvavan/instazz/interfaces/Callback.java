/*
 * Reports the outcome of an operation as either success or failure.
 */
package com.ixvavan.instazz.interfaces;

public interface Callback {
    void onSuccess();
    void onFailed();
}
