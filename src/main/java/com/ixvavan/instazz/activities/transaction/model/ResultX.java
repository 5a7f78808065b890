/*
 * Gson data holder for one result entry: a text value plus a list of Array items, each read from
 * and written to the JSON key named in its annotation.
 */
package com.ixvavan.instazz.activities.transaction.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResultX {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("array")
    @Expose
    private ArrayList<Array> array = null;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<Array> getArray() {
        return array;
    }

    public void setArray(ArrayList<Array> array) {
        this.array = array;
    }

}
