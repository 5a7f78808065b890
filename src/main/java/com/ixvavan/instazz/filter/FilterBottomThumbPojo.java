package com.ixvavan.instazz.filter;

/**
 * One entry of an editor's bottom strip of downloaded packs: the pack name and its thumbnail file.
 */
public class FilterBottomThumbPojo {
    private String categoryName;
    private String imagepath;

    public FilterBottomThumbPojo() {
    }

    public FilterBottomThumbPojo(String categoryName, String imagepath) {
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
