/*
 * Gson data holder for a transaction-list response. It maps the URL, Status, total_count,
 * coinBalance and Result keys onto fields, and Result holds a list of ResultX entries read through
 * plain getters and setters.
 */
package com.ixvavan.instazz.activities.transaction.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransList {

    /**
     * The field is named uRL while its accessors are getURL and setURL; Gson binds it through the
     * annotation, not the field name.
     */
    @SerializedName("URL")
    @Expose
    private String uRL;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Integer rather than int, so a key missing from the JSON leaves null here instead of zero.
     */
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    @SerializedName("coinBalance")
    @Expose
    private Integer coinBalance;
    @SerializedName("Result")
    @Expose
    private ArrayList<ResultX> result = null;

    public String getURL() {
        return uRL;
    }

    public void setURL(String uRL) {
        this.uRL = uRL;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getCoinBalance() {
        return coinBalance;
    }

    public void setCoinBalance(Integer coinBalance) {
        this.coinBalance = coinBalance;
    }

    public ArrayList<ResultX> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResultX> result) {
        this.result = result;
    }

}
