/*
 * Receives the position of a clicked entry in a selected-image list.
 */
package com.ixvavan.instazz.interfaces;

public interface SelectedImageListInterFace {
    void onSelectedListClickListner(int pos);
}
