package com.ixvavan.instazz.background;

import com.ixvavan.instazz.filter.FilterBottomThumbPojo;

/**
 * Bottom-strip entry of the background packs; the same shape as the filter strip's entry.
 */
public class BackgroundBottomThumbPojo extends FilterBottomThumbPojo {
    public BackgroundBottomThumbPojo() {
    }

    public BackgroundBottomThumbPojo(String categoryName, String imagepath) {
        super(categoryName, imagepath);
    }
}
