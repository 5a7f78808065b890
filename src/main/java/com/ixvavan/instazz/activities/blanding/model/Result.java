/*
 * Describes one record of a JSON response as Gson maps it, copying each key into the String field
 * named by its @SerializedName. The fields form groups: identity and display fields, per-platform
 * sets of value, isLive and inAppId keyed by a variant suffix, ordering and date fields, and an
 * unsuffixed set. No field is converted or checked here. Callers must parse numbers, flags and
 * dates themselves, and must handle null for any key missing from the JSON.
 */
package com.ixvavan.instazz.activities.blanding.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the private fields by reflection through the implicit no-argument constructor, so it
 * does not need the setters. The setters serve code that builds records by hand.
 */
public class Result {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    /**
     * The count is held as text. Gson's String adapter also accepts a JSON number, so 12 in the
     * response arrives as "12", and callers must parse it. For example, Integer.parseInt throws on
     * null or non-numeric text.
     */
    @SerializedName("count")
    @Expose
    private String count;
    /**
     * Each of the iOS value, isLive and inAppId keys comes in four suffixed variants, which gives
     * twelve fields.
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
     * The isLive flags are Strings, not booleans, so any check must compare text. Gson's String
     * adapter stores a JSON true as "true".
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
    /**
     * Each inAppId field pairs with the value and isLive fields of the same platform and suffix
     * only by name; nothing in this class links them.
     */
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
     * The Android keys have three suffixes, matching the first, second and fourth iOS ones, which
     * gives nine fields.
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
     * sortOrder is text, so sorting on it directly is lexicographic and "10" comes before "9".
     * Parse it to a number first if numeric order is wanted.
     */
    @SerializedName("sortOrder")
    @Expose
    private String sortOrder;
    /**
     * The date is kept as the raw response string, and no format is enforced here.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * value, isLive and inAppId without a suffix are keys separate from the suffixed ones. Gson
     * fills each field only from its exact key, so a response that carries only the suffixed keys
     * leaves these three null.
     */
    @SerializedName("isLive")
    @Expose
    private String isLive;
    @SerializedName("inAppId")
    @Expose
    private String inAppId;
    @SerializedName("value")
    @Expose
    private String value;

    /**
     * Every accessor returns or stores its field as it is, with no trimming, parsing or null
     * check.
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

    /**
     * This returns only the unsuffixed value key and does not fall back to any platform-specific
     * value when it is null.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
