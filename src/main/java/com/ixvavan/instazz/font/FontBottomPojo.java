package com.ixvavan.instazz.font;

/**
 * One tab of the font category strip.
 */
public class FontBottomPojo {
    public String categoryName;

    public FontBottomPojo(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
