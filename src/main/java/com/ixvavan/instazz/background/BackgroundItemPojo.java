package com.ixvavan.instazz.background;

import com.ixvavan.instazz.filter.FilterItemViewPojo;

/**
 * One picture of a background pack in the editor's item strip; the same shape as a filter item.
 */
public class BackgroundItemPojo extends FilterItemViewPojo {
    public BackgroundItemPojo() {
    }

    public BackgroundItemPojo(String thumbImageUrl, String thumbName, String mainImage) {
        super(thumbImageUrl, thumbName, mainImage);
    }
}
