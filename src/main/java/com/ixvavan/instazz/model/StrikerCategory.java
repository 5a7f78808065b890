/*
 * Describes a sticker category together with its download state, its urlObj list and its display
 * fields; the string constants hold key names that correspond to its fields, such as pk, name,
 * image_url, zip_url and is_color. It is Serializable, so instances can be written with Java
 * serialization. Identity rests only on the string id: equals and hashCode ignore every other
 * field, so two categories with the same id count as one in sets and maps even when their pk or
 * names differ.
 */
package com.ixvavan.instazz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class StrikerCategory implements Serializable {

    /**
     * pk and id are separate keys, backing the int pk field and the string id field.
     */
    public static final String PK = "pk";
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String COUNT = "count";
    public static final String DOWNLOAD = "download";
    public static final String DATE = "date";
    public static final String IMAGE_URL = "image_url";
    public static final String ZIP_URL = "zip_url";
    public static final String ISCOLOR = "is_color";
    public static final String VALUE = "value";
    public static final String DISPLAY_NAME = "display_name";

    private int pk;
    private String name;
    private String download;
    private String date;
    /**
     * imageURL, zipURL, status, categoryId and sDownloadingStatus are public, so they can be read
     * or written directly as well as through their accessors.
     */
    public String imageURL;
    public String zipURL;
    private int coinValue;
    /**
     * isGIF is a string that starts as "0", not a boolean.
     */
    private String isGIF = "0";
    private String categoryUrl;
    public int status;
    private String suburl;
    public int categoryId;
    /**
     * type starts at 0; categoryType is a separate int with its own accessors.
     */
    private int type = 0;
    private int categoryType;
    private String Count;
    private String Value;
    private  String id;
    private String displayName;


    /**
     * The list starts empty rather than null, so callers can add to it at once; setUrlObjaryList
     * replaces it with the caller's list object, which may be null.
     */
    private ArrayList<urlObj> urlObjaryList = new ArrayList<>();

    private boolean istabselected;
    private String isColor;

    public int sDownloadingStatus;

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getZipURL() {
        return zipURL;
    }

    public void setZipURL(String zipURL) {
        this.zipURL = zipURL;
    }


    public int getPk() {
        return pk;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }


    public int getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(int coinValue) {
        this.coinValue = coinValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The accessor names keep the field's s prefix, so the getter is getsDownloadingStatus.
     */
    public int getsDownloadingStatus() {
        return sDownloadingStatus;
    }

    public void setsDownloadingStatus(int sDownloadingStatus) {
        this.sDownloadingStatus = sDownloadingStatus;
    }

    public String getIsGIF() {
        return isGIF;
    }

    public void setIsGIF(String isGIF) {
        this.isGIF = isGIF;
    }




    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }





    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }





    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getIsColor() {
        return isColor;
    }

    public void setIsColor(String isColor) {
        this.isColor = isColor;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSuburl() {
        return suburl;
    }

    public void setSuburl(String suburl) {
        this.suburl = suburl;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public ArrayList<urlObj> getUrlObjaryList() {
        return urlObjaryList;
    }

    public void setUrlObjaryList(ArrayList<urlObj> urlObjaryList) {
        this.urlObjaryList = urlObjaryList;
    }

    public boolean isIstabselected() {
        return istabselected;
    }

    public void setIstabselected(boolean istabselected) {
        this.istabselected = istabselected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) is false, while subclasses with the same
        // id compare equal.
        if (!(obj instanceof StrikerCategory)) {
            return false;
        }
        StrikerCategory stickerObject = (StrikerCategory)obj;
        // Only id is compared: two categories with id "7" are equal even if their pk, name or URLs
        // differ, and two with null ids are equal as well.
        return Objects.equals(stickerObject.id, this.id);
    }

    /**
     * A decimal integer id hashes to its value, so "12" hashes to 12; any other id, or null, uses
     * the string hash. Ids that are equal give equal hashes.
     */
    @Override
    public int hashCode() {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so both reach the fallback, where Objects.hashCode(null) is 0. Ids "012" and
            // "12" differ under equals but both hash to 12, which the hashCode contract allows.
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return Objects.hashCode(id);
        }
    }
}
