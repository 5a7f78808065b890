package com.ixvavan.instazz.interfaces;

import android.view.View;

/**
 * Reports the position and view of the clicked item.
 */
public interface OnItemClick {
    void click(int pos, View v);
}
