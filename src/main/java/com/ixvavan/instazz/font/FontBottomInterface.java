/*
 * Callback through which the category tab row reports a tapped tab's position.
 */
package com.ixvavan.instazz.font;

public interface FontBottomInterface {
    void onfontCategoryItemClickListnear(int pos);
}
