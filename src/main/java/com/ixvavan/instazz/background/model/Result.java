/*
 * Holds one record that Gson builds from JSON, with each field bound to the key named in its
 * @SerializedName and reached through a plain getter and setter. Every field is a String,
 * including the live flags, count, sort order and date, so callers must parse or compare them as
 * text. The platform fields come in value, isLive and inAppId groups for the ios_lite, ios_full,
 * ios_muzishot, ios_pixjoint, android_lite, android_full and android_pixjoint suffixes, next to
 * unsuffixed value, isLive and inAppId fields. No method reads one field from another, and any key
 * missing from the JSON leaves its field null.
 */
package com.ixvavan.instazz.background.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no explicit constructor, so Gson and callers use the implicit no-argument one, and
 * every field starts null until it is parsed or set.
 */
public class Result {

    /**
     * The id is kept as text exactly as parsed; no number conversion or uniqueness check happens
     * here.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * categoryName and displayName are separate keys, and nothing here derives one from the other.
     */
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("displayName")
    @Expose
    private String displayName;

    /**
     * isLive is a String, not a boolean, so a check must compare text: a JSON value of "1" arrives
     * as "1", and a test such as "1".equals(getIsLive()) also copes with null.
     */
    @SerializedName("isLive")
    @Expose
    private String isLive;
    /**
     * Because sortOrder is text, ordering on it directly is lexical: "10" sorts before "9" unless
     * the values are parsed to numbers first.
     */
    @SerializedName("sortOrder")
    @Expose
    private String sortOrder;
    /**
     * count has to be parsed, for example with Integer.parseInt, before any arithmetic, and that
     * call throws NumberFormatException on null or non-digit text.
     */
    @SerializedName("count")
    @Expose
    private String count;
    /**
     * Gson fills each field only from its exact snake_case key, so "value_ios_lite" sets
     * valueIosLite, while a key spelled "valueIosLite" in the JSON would not.
     */
    @SerializedName("value_ios_lite")
    @Expose
    private String valueIosLite;
    @SerializedName("value_ios_full")
    @Expose
    private String valueIosFull;
    @SerializedName("value_ios_muzishot")
    @Expose
    private String valueIosMuzishot;
    @SerializedName("value_ios_pixjoint")
    @Expose
    private String valueIosPixjoint;
    /**
     * The four iOS isLive fields are also strings and carry the same suffixes as the value fields
     * above. Each one is read on its own, not combined with the unsuffixed isLive.
     */
    @SerializedName("isLive_ios_lite")
    @Expose
    private String isLiveIosLite;
    @SerializedName("isLive_ios_full")
    @Expose
    private String isLiveIosFull;
    @SerializedName("isLive_ios_muzishot")
    @Expose
    private String isLiveIosMuzishot;
    @SerializedName("isLive_ios_pixjoint")
    @Expose
    private String isLiveIosPixjoint;
    @SerializedName("inAppId_ios_lite")
    @Expose
    private String inAppIdIosLite;
    @SerializedName("inAppId_ios_full")
    @Expose
    private String inAppIdIosFull;
    @SerializedName("inAppId_ios_muzishot")
    @Expose
    private String inAppIdIosMuzishot;
    @SerializedName("inAppId_ios_pixjoint")
    @Expose
    private String inAppIdIosPixjoint;
    /**
     * The Android side has only lite, full and pixjoint fields, with no muzishot one, so Gson
     * skips an android muzishot key in the JSON.
     */
    @SerializedName("value_android_lite")
    @Expose
    private String valueAndroidLite;
    @SerializedName("value_android_full")
    @Expose
    private String valueAndroidFull;
    @SerializedName("value_android_pixjoint")
    @Expose
    private String valueAndroidPixjoint;
    @SerializedName("isLive_android_lite")
    @Expose
    private String isLiveAndroidLite;
    @SerializedName("isLive_android_full")
    @Expose
    private String isLiveAndroidFull;
    @SerializedName("isLive_android_pixjoint")
    @Expose
    private String isLiveAndroidPixjoint;
    @SerializedName("inAppId_android_lite")
    @Expose
    private String inAppIdAndroidLite;
    @SerializedName("inAppId_android_full")
    @Expose
    private String inAppIdAndroidFull;
    @SerializedName("inAppId_android_pixjoint")
    @Expose
    private String inAppIdAndroidPixjoint;
    /**
     * date is stored as the raw string, with no parsing or format check.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * The unsuffixed inAppId, value and isLive are filled independently of the suffixed fields,
     * and nothing here falls back from one to the other.
     */
    @SerializedName("inAppId")
    @Expose
    private String inAppId;
    @SerializedName("value")
    @Expose
    private String value;


    /**
     * Getters return the stored reference and give null when the key was absent. Setters overwrite
     * the field without validation, so null and empty strings are accepted.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


    public String getValueIosLite() {
        return valueIosLite;
    }

    public void setValueIosLite(String valueIosLite) {
        this.valueIosLite = valueIosLite;
    }

    public String getValueIosFull() {
        return valueIosFull;
    }

    public void setValueIosFull(String valueIosFull) {
        this.valueIosFull = valueIosFull;
    }

    public String getValueIosMuzishot() {
        return valueIosMuzishot;
    }

    public void setValueIosMuzishot(String valueIosMuzishot) {
        this.valueIosMuzishot = valueIosMuzishot;
    }

    public String getValueIosPixjoint() {
        return valueIosPixjoint;
    }

    public void setValueIosPixjoint(String valueIosPixjoint) {
        this.valueIosPixjoint = valueIosPixjoint;
    }

    public String getIsLiveIosLite() {
        return isLiveIosLite;
    }

    public void setIsLiveIosLite(String isLiveIosLite) {
        this.isLiveIosLite = isLiveIosLite;
    }

    public String getIsLiveIosFull() {
        return isLiveIosFull;
    }

    public void setIsLiveIosFull(String isLiveIosFull) {
        this.isLiveIosFull = isLiveIosFull;
    }

    public String getIsLiveIosMuzishot() {
        return isLiveIosMuzishot;
    }

    public void setIsLiveIosMuzishot(String isLiveIosMuzishot) {
        this.isLiveIosMuzishot = isLiveIosMuzishot;
    }

    public String getIsLiveIosPixjoint() {
        return isLiveIosPixjoint;
    }

    public void setIsLiveIosPixjoint(String isLiveIosPixjoint) {
        this.isLiveIosPixjoint = isLiveIosPixjoint;
    }

    public String getInAppIdIosLite() {
        return inAppIdIosLite;
    }

    public void setInAppIdIosLite(String inAppIdIosLite) {
        this.inAppIdIosLite = inAppIdIosLite;
    }

    public String getInAppIdIosFull() {
        return inAppIdIosFull;
    }

    public void setInAppIdIosFull(String inAppIdIosFull) {
        this.inAppIdIosFull = inAppIdIosFull;
    }

    public String getInAppIdIosMuzishot() {
        return inAppIdIosMuzishot;
    }

    public void setInAppIdIosMuzishot(String inAppIdIosMuzishot) {
        this.inAppIdIosMuzishot = inAppIdIosMuzishot;
    }

    public String getInAppIdIosPixjoint() {
        return inAppIdIosPixjoint;
    }

    public void setInAppIdIosPixjoint(String inAppIdIosPixjoint) {
        this.inAppIdIosPixjoint = inAppIdIosPixjoint;
    }

    public String getValueAndroidLite() {
        return valueAndroidLite;
    }

    public void setValueAndroidLite(String valueAndroidLite) {
        this.valueAndroidLite = valueAndroidLite;
    }

    public String getValueAndroidFull() {
        return valueAndroidFull;
    }

    public void setValueAndroidFull(String valueAndroidFull) {
        this.valueAndroidFull = valueAndroidFull;
    }

    public String getValueAndroidPixjoint() {
        return valueAndroidPixjoint;
    }

    public void setValueAndroidPixjoint(String valueAndroidPixjoint) {
        this.valueAndroidPixjoint = valueAndroidPixjoint;
    }

    public String getIsLiveAndroidLite() {
        return isLiveAndroidLite;
    }

    public void setIsLiveAndroidLite(String isLiveAndroidLite) {
        this.isLiveAndroidLite = isLiveAndroidLite;
    }

    public String getIsLiveAndroidFull() {
        return isLiveAndroidFull;
    }

    public void setIsLiveAndroidFull(String isLiveAndroidFull) {
        this.isLiveAndroidFull = isLiveAndroidFull;
    }

    public String getIsLiveAndroidPixjoint() {
        return isLiveAndroidPixjoint;
    }

    public void setIsLiveAndroidPixjoint(String isLiveAndroidPixjoint) {
        this.isLiveAndroidPixjoint = isLiveAndroidPixjoint;
    }

    public String getInAppIdAndroidLite() {
        return inAppIdAndroidLite;
    }

    public void setInAppIdAndroidLite(String inAppIdAndroidLite) {
        this.inAppIdAndroidLite = inAppIdAndroidLite;
    }

    public String getInAppIdAndroidFull() {
        return inAppIdAndroidFull;
    }

    public void setInAppIdAndroidFull(String inAppIdAndroidFull) {
        this.inAppIdAndroidFull = inAppIdAndroidFull;
    }

    public String getInAppIdAndroidPixjoint() {
        return inAppIdAndroidPixjoint;
    }

    public void setInAppIdAndroidPixjoint(String inAppIdAndroidPixjoint) {
        this.inAppIdAndroidPixjoint = inAppIdAndroidPixjoint;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * getIsLive and setIsLive sit here, apart from the other accessors, but they read and write
     * the isLive field declared near the top.
     */
    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getInAppId() {
        return inAppId;
    }

    public void setInAppId(String inAppId) {
        this.inAppId = inAppId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
