package com.ixvavan.instazz.model;

/**
 * One photo folder of the gallery: its bucket id, name, first image and number of images.
 */
public class PhotoGallery {
    private String photoId;
    private String folderName;
    private String imageUrl;
    private int count;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
