package com.ixvavan.instazz.font;

import android.graphics.Typeface;

/**
 * Receives the typeface the user picked and its position in the list.
 */
public interface FontItemClickInterface {
    void onFontItemListClickListnear(Typeface typeface, int pos);
}
