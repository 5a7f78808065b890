/*
 * Callback that receives the adapter position of a tapped sticker grid item.
 */
package com.ixvavan.instazz.adapters;

public interface StickerItemClickListner {

    void onStickerItemClickListnear(int position);
}
