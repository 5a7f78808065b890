/*
 * Holds an image URL and a low-image flag. Both fields have initial values, so on a no-arg
 * instance getImageURL returns a non-null string and isLowImage returns false.
 */
package com.ixvavan.instazz.model;

public class ImagePojo {
    private String imageURL = "";
    private boolean isLowImage = false;

    public ImagePojo() {

    }

    public ImagePojo(String imageURL) {
        this.imageURL = imageURL;
    }

    public ImagePojo(String imageURL, boolean isLowImage) {
        this.imageURL = imageURL;
        this.isLowImage = isLowImage;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public boolean isLowImage() {
        return isLowImage;
    }

    public void setLowImage(boolean lowImage) {
        isLowImage = lowImage;
    }
}
