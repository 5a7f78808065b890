package com.ixvavan.instazz.activities.blanding;

/**
 * One entry of the overlay category strip: the category name and its thumbnail path.
 */
public class OverlayBottomThumbPojo {
    private String categoryName;
    private String imagepath;

    public OverlayBottomThumbPojo() {
    }

    public OverlayBottomThumbPojo(String categoryName, String imagepath) {
        this.categoryName = categoryName;
        this.imagepath = imagepath;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImagepath() {
        return imagepath;
    }
}
