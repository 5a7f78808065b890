package com.ixvavan.instazz.font;

/**
 * Receives the position of the tapped font in the font list.
 */
public interface FontItemInterFace {
    void onFontItemClickListnear(int pos);
}
