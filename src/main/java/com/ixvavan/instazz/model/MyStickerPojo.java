/*
 * Holds one sticker entry: ids and names, an image URL, a zip path, a type code, colour, count and
 * value strings, a list of urlObj entries, its StrikerCategory, and click, tab-selection and
 * colour flags. Many fields mirror StrikerCategory, but this class has zipPath where
 * StrikerCategory has zipURL. Every setter stores the given reference without copying.
 */
package com.ixvavan.instazz.model;

import java.util.ArrayList;

public class MyStickerPojo {
    private boolean isstickerclick;
    private String zipPath;
    private String id;
    private String name;
    /**
     * type starts at 0, as in StrikerCategory.
     */
    private int type = 0;
    private String imageUrl;
    private StrikerCategory strikerCategory;
    private boolean istabselected;
    /**
     * isStickerColor is a boolean, separate from the isColor string field below; the two are set
     * independently.
     */
    private boolean isStickerColor;
    /**
     * Unlike in StrikerCategory, this list has no initial value, so getUrlObjaryList returns null
     * until it is set.
     */
    private ArrayList<urlObj> urlObjaryList;

    public boolean isStickerColor() {
        return isStickerColor;
    }

    public void setStickerColor(boolean stickerColor) {
        isStickerColor = stickerColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<urlObj> getUrlObjaryList() {
        return urlObjaryList;
    }

    public void setUrlObjaryList(ArrayList<urlObj> urlObjaryList) {
        this.urlObjaryList = urlObjaryList;
    }

    /**
     * isstickerclick and isIsstickerclick both read the same field.
     */
    public boolean isstickerclick() {
        return isstickerclick;
    }

    public void setIsstickerclick(boolean isstickerclick) {
        this.isstickerclick = isstickerclick;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public StrikerCategory getStrikerCategory() {
        return strikerCategory;
    }

    public void setStrikerCategory(StrikerCategory strikerCategory) {
        this.strikerCategory = strikerCategory;
    }




    public boolean isIsstickerclick() {
        return isstickerclick;
    }

    public boolean isIstabselected() {
        return istabselected;
    }

    public void setIstabselected(boolean istabselected) {
        this.istabselected = istabselected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }


    /**
     * isColor is kept as a string, matching the is_color key in StrikerCategory.
     */
    private String isColor;

    public String getIsColor() {
        return isColor;
    }

    public void setIsColor(String isColor) {
        this.isColor = isColor;
    }

    private String Count;
    private String Value;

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

    private String displayName;
    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
