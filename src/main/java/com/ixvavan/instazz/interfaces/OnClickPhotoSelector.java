/*
 * Receives a selected gallery photo together with its list position.
 */
package com.ixvavan.instazz.interfaces;

import com.ixvavan.instazz.model.PhotoGallery;

public interface OnClickPhotoSelector {
    void onClickPhotoGallery(int pos, PhotoGallery photoDetail);
}
