/*
 * Holds one filter row: a thumbnail URI for display, a short row name, and the main image, which
 * FilterHelper fills with the filter's LUT path and later hands to FilterInterface. The NA row
 * uses empty strings for both paths.
 */
package com.ixvavan.instazz.filter;

public class FilterItemViewPojo {
    private String thumbImageUrl;
    private String thumbName;
    private String mainImage;

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public FilterItemViewPojo() {
    }

    public FilterItemViewPojo(String thumbImageUrl, String thumbName, String mainImage) {
        this.thumbImageUrl = thumbImageUrl;
        this.thumbName = thumbName;
        this.mainImage = mainImage;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getThumbName() {
        return thumbName;
    }

    public void setThumbName(String thumbName) {
        this.thumbName = thumbName;
    }
}
