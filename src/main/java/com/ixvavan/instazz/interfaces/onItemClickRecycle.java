/*
 * Receives the position of a clicked list item.
 */
package com.ixvavan.instazz.interfaces;

public interface onItemClickRecycle {
    void click(int pos);
}
