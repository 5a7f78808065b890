/*
 * Holds one template's download record: an id, a download value, archive and image URLs, arrays of
 * main and thumbnail URLs and two integer status values, all reached through plain getters and
 * setters. The string constants are key names kept with the model; TEMPLETE_ID and TEMPLATEID both
 * hold "id", so either addresses the same key.
 */
package com.ixvavan.instazz.template;

public class TemplateDownloadModel {
    public static final String TEMPLETE_PK = "Template_Pk";
    public static final String TEMPLETE_ID = "id";
    public static final String TEMPLETE_DOWNLOAD = "download";
    public static final String TEMPLETE_NAME = "name";
    public static final String FONTURL = "fontURL";
    public static final String ZIPURL = "zipURL";
    public static final String IMAGEURL = "imageURL";
    public static final String RID = "rId";
    public static final String TEMPLATEID = "id";
    private String download;
    /**
     * Public as well as exposed through getStatus and setStatus, so writes can bypass the setter.
     */
    public int status;

    private int id;


    private String zipurl;
    private String imageurl;
    private String[] tempurlMain;
    private String[] tempurlThum;
    /**
     * Kept apart from status; nothing in this class keeps the two in step.
     */
    private int sDownloadingStatus;




    public TemplateDownloadModel() {

    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getZipurl() {
        return zipurl;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements are seen by this
     * model.
     */
    public String[] getTempurlMain() {
        return tempurlMain;
    }

    public void setTempurlMain(String[] tempurlMain) {
        this.tempurlMain = tempurlMain;
    }

    public String[] getTempurlThum() {
        return tempurlThum;
    }


    public void setTempurlThum(String[] tempurlThum) {
        this.tempurlThum = tempurlThum;
    }

    public int getsDownloadingStatus() {
        return sDownloadingStatus;
    }

    public void setsDownloadingStatus(int sDownloadingStatus) {
        this.sDownloadingStatus = sDownloadingStatus;
    }


}
