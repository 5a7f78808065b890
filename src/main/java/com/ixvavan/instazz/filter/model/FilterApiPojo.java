package com.ixvavan.instazz.filter.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getFilter: the filter packs.
 */
public class FilterApiPojo {
    @SerializedName("Result")
    private List<Result> result;
    @SerializedName("Status")
    private boolean status;
    /** Base address of the packs: a pack's files are Url + categoryName + extension. */
    @SerializedName("Url")
    private String url;

    public List<Result> getResult() {
        return result;
    }

    public boolean getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
