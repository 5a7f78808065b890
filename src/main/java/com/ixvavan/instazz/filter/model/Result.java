/*
 * Gson data holder for one JSON record: each key maps through @SerializedName onto a String field,
 * and each field has a plain getter and setter with no checks. Because every field is a String,
 * Gson stores numeric or boolean JSON values such as count or isLive as their text, and a key
 * absent from the JSON leaves its field null. The fields come in families: a base value, isLive
 * and inAppId, plus copies suffixed per platform and variant; the class keeps them side by side
 * and never picks one over another.
 */
package com.ixvavan.instazz.filter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @Expose
    @SerializedName("categoryName")
    private String categoryName;
    /**
     * Kept as text even though the key suggests a number; callers that do arithmetic must parse it
     * themselves and handle null or non-numeric input.
     */
    @Expose
    @SerializedName("count")
    private String count;
    /**
     * Raw date text exactly as received; no format is parsed or checked here.
     */
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("displayName")
    private String displayName;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Base in-app id; the suffixed inAppId_* fields below hold separate values per platform
     * variant and are not derived from this one.
     */
    @Expose
    @SerializedName("inAppId")
    private String inAppId;
    /**
     * The JSON key uses underscores while the Java name is camel case, so renaming the field is
     * harmless but changing the annotation string breaks the mapping.
     */
    @Expose
    @SerializedName("inAppId_android_full")
    private String inAppIdAndroidFull;
    @Expose
    @SerializedName("inAppId_android_lite")
    private String inAppIdAndroidLite;
    @Expose
    @SerializedName("inAppId_android_pixjoint")
    private String inAppIdAndroidPixjoint;
    @Expose
    @SerializedName("inAppId_ios_full")
    private String inAppIdIosFull;
    @Expose
    @SerializedName("inAppId_ios_lite")
    private String inAppIdIosLite;
    @Expose
    @SerializedName("inAppId_ios_muzishot")
    private String inAppIdIosMuzishot;
    @Expose
    @SerializedName("inAppId_ios_pixjoint")
    private String inAppIdIosPixjoint;
    /**
     * Flag stored as a String: a JSON true arrives as "true", while a quoted value like "1" stays
     * "1", so compare the text rather than assume one boolean form.
     */
    @Expose
    @SerializedName("isLive")
    private String isLive;
    @Expose
    @SerializedName("isLive_android_full")
    private String isLiveAndroidFull;
    @Expose
    @SerializedName("isLive_android_lite")
    private String isLiveAndroidLite;
    @Expose
    @SerializedName("isLive_android_pixjoint")
    private String isLiveAndroidPixjoint;
    @Expose
    @SerializedName("isLive_ios_full")
    private String isLiveIosFull;
    @Expose
    @SerializedName("isLive_ios_lite")
    private String isLiveIosLite;
    @Expose
    @SerializedName("isLive_ios_muzishot")
    private String isLiveIosMuzishot;
    @Expose
    @SerializedName("isLive_ios_pixjoint")
    private String isLiveIosPixjoint;
    /**
     * Sort key as text: compared as strings, "10" orders before "9", so numeric ordering needs
     * parsing first.
     */
    @Expose
    @SerializedName("sortOrder")
    private String sortOrder;
    /**
     * Base value; the value_* variants that follow are independent fields, each null unless its
     * own key is present.
     */
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("value_android_full")
    private String valueAndroidFull;
    @Expose
    @SerializedName("value_android_lite")
    private String valueAndroidLite;
    @Expose
    @SerializedName("value_android_pixjoint")
    private String valueAndroidPixjoint;
    @Expose
    @SerializedName("value_ios_full")
    private String valueIosFull;
    @Expose
    @SerializedName("value_ios_lite")
    private String valueIosLite;
    @Expose
    @SerializedName("value_ios_muzishot")
    private String valueIosMuzishot;
    @Expose
    @SerializedName("value_ios_pixjoint")
    private String valueIosPixjoint;

    /**
     * Getters return the stored reference as is, null when the key was missing; setters assign
     * without validation.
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Platform-specific flags and values are reached only through their own accessors; nothing
     * here falls back to the base isLive or value when these are null.
     */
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

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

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
