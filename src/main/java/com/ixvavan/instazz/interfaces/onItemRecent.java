/*
 * Receives taps and long presses on a Draft along with its position.
 */
package com.ixvavan.instazz.interfaces;

import com.ixvavan.instazz.draft.Draft;

public interface onItemRecent {
    void click(int pos, Draft draft);

    void longClick(int pos,Draft draft);
}
