package com.ixvavan.instazz.activities.blanding;

import com.ixvavan.instazz.filter.FilterBottomThumbPojo;

/**
 * Bottom-strip entry of the overlay packs; the same shape as the filter strip's entry.
 */
public class OverlayBottomThumbPojo extends FilterBottomThumbPojo {
    public OverlayBottomThumbPojo() {
    }

    public OverlayBottomThumbPojo(String categoryName, String imagepath) {
        super(categoryName, imagepath);
    }
}
