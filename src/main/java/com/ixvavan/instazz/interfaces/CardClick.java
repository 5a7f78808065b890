/*
 * Receives single-click and double-click events on a card view.
 */
package com.ixvavan.instazz.interfaces;

import android.view.View;

public interface CardClick {
    void onCardClick(View view);
    void onDoubleClick(View view);
}
