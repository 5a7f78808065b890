/*
 * Gson fills these private fields from the JSON keys named in SerializedName, so renaming a Java
 * field is harmless, but the key strings must match the server's. A key that is missing leaves its
 * field null.
 */
package com.ixvavan.instazz.model.stickremodel;

import com.google.gson.annotations.SerializedName;

/**
 * One sticker pack of the getSticker answer. All values are kept as the text the server sends.
 */
public class Result {
    @SerializedName("id")
    private String id;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("displayName")
    private String displayName;
    /**
     * The count arrives as text, so callers have to parse it themselves.
     */
    @SerializedName("count")
    private String count;
    @SerializedName("value")
    private String value;
    /**
     * isGIF and isColor are strings, not booleans, so readers compare them as text.
     */
    @SerializedName("isGIF")
    private String isGIF;
    @SerializedName("isColor")
    private String isColor;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCount() {
        return count;
    }

    public String getValue() {
        return value;
    }

    public String getIsGIF() {
        return isGIF;
    }

    public String getIsColor() {
        return isColor;
    }
}
