/*
 * Holds the three strings for one overlay entry: a thumbnail URL, a display name and a main image
 * path. OverlayItemAdapter reads the name and the thumbnail URL when it binds a row.
 */
package com.ixvavan.instazz.activities.blanding;

public class OverLayItemPojo {
   private String thumbImageUrl;
   private String thumbName;
    private  String mainImage;

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    /**
     * The no-argument constructor leaves all three fields null until the setters are called.
     */
    public OverLayItemPojo() {
    }

    public OverLayItemPojo(String thumbImageUrl, String thumbName,String mainImage) {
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
