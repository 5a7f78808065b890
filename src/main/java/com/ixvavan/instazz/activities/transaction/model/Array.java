package com.ixvavan.instazz.activities.transaction.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One transaction of a day group (ResultX.array): when it happened, how it was earned, its coin
 * value ("-" when spent) and the item it concerns.
 */
public class Array {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("earn_type")
    @Expose
    private String earnType;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("item")
    @Expose
    private Item item;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEarnType() {
        return earnType;
    }

    public String getValue() {
        return value;
    }

    public Item getItem() {
        return item;
    }

}
