/*
 * Outward callbacks from FontHelper: one for the final tab, one for any other.
 */
package com.ixvavan.instazz.font;

public interface FontBottomLastClickInterface {
    void onFontBottomLastItemClickListnear(int pos);
    void onFontMainPos(int pos);
}
