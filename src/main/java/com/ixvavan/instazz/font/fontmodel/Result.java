/*
 * Plain data holder that Gson fills from a JSON object and writes back out, with each field bound
 * to a JSON key by @SerializedName. @Expose marks every field, so a Gson instance built to exclude
 * fields without @Expose still reads and writes all of them. Each field is a String, including
 * counts, flags and sort keys, so any numeric or boolean meaning is left to callers. The keys form
 * per-platform, per-variant groups of a value, an in-app id and a live flag, next to unsuffixed
 * base keys. Keys missing from the JSON leave their fields null.
 */
package com.ixvavan.instazz.font.fontmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    /**
     * Kept as the raw JSON text; no date parsing or format check happens here.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Four iOS value keys (lite, full, muzishot, pixjoint); the Android group further down maps
     * only three, with no muzishot key.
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
     * The in-app ids follow the same four iOS variants as the value keys above, so each variant's
     * value and id share a suffix.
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
     * A number arrives as text, so callers must parse it and handle null or non-numeric content
     * themselves.
     */
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Unsuffixed live flag, stored separately from the per-variant flags below; nothing here falls
     * back from one to the other.
     */
    @SerializedName("isLive")
    @Expose
    private String isLive;
    @SerializedName("isLive_ios_full")
    @Expose
    private String isLiveIosFull;
    @SerializedName("isLive_ios_muzishot")
    @Expose
    private String isLiveIosMuzishot;
    @SerializedName("isLive_ios_pixjoint")
    @Expose
    private String isLiveIosPixjoint;
    @SerializedName("isLive_ios_lite")
    @Expose
    private String isLiveIosLite;
    /**
     * Android has only lite, full and pixjoint flags, so an isLive_android_muzishot key in the
     * JSON would be ignored on deserialization.
     */
    @SerializedName("isLive_android_lite")
    @Expose
    private String isLiveAndroidLite;
    @SerializedName("isLive_android_full")
    @Expose
    private String isLiveAndroidFull;
    @SerializedName("isLive_android_pixjoint")
    @Expose
    private String isLiveAndroidPixjoint;
    @SerializedName("value_android_lite")
    @Expose
    private String valueAndroidLite;
    @SerializedName("value_android_full")
    @Expose
    private String valueAndroidFull;
    @SerializedName("value_android_pixjoint")
    @Expose
    private String valueAndroidPixjoint;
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
     * Being a String, comparing it directly sorts by text, so "10" comes before "9" unless callers
     * parse it first.
     */
    @SerializedName("sortOrder")
    @Expose
    private String sortOrder;
    /**
     * Base value and in-app id without a platform suffix, kept beside the suffixed copies and
     * never derived from them.
     */
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("inAppId")
    @Expose
    private String inAppId;
    /**
     * Every accessor in this class reads or writes its field directly, with no validation,
     * trimming or defaulting, so a getter returns null whenever its key was missing.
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
     * The iOS live-flag accessors cover all four iOS variants, matching the iOS value and in-app
     * id groups.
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

    /**
     * The Android accessors mirror the three Android JSON keys only; there is no Android muzishot
     * getter or setter.
     */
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

    /**
     *
     * @return
     * The sortOrder
     */
    public String getSortOrder() {
        return sortOrder;
    }

    /**
     *
     * @param sortOrder
     * The sortOrder
     */
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }


    /**
     *
     * @return
     * The date
     */
    public String getDate() {
        // Returned exactly as read; any parsing into a date type is the caller's job.
        return date;
    }

    /**
     *
     * @param date
     * The date
     */
    public void setDate(String date) {
        this.date = date;
    }



    /**
     *
     * @return
     * The isLive
     */
    public String getIsLive() {
        // Callers compare this flag as text, since no boolean conversion happens here.
        return isLive;
    }

    /**
     *
     * @param isLive
     * The isLive
     */
    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    /**
     *
     * @return
     * The inAppId
     */
    public String getInAppId() {
        return inAppId;
    }

    /**
     *
     * @param inAppId
     * The inAppId
     */
    public void setInAppId(String inAppId) {
        this.inAppId = inAppId;
    }


    /**
     *
     * @return
     * The value
     */
    public String getValue() {
        // Callers that compare this with strings such as "0" get a NullPointerException from a
        // null value, so they should check for null first.
        return value;
    }

    /**
     *
     * @param value
     * The value
     */
    public void setValue(String value) {
        this.value = value;
    }

}
