/*
 * Callback with one method that receives the index of a clicked item.
 */
package com.ixvavan.instazz.home.model;

public interface onItemClick {
    void click(int i);
}
