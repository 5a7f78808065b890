package com.ixvavan.instazz.background;

/**
 * Tap on a swatch or a picture in the background item strip.
 */
public interface BackgroundItemClickInterface {
    void onBackgroundItemClickListener(int position);
}
