/*
 * Reads two URL strings, a "Total_count" number, a "Status" flag and a "Result" array into fields.
 * addAll lets a caller merge further Result lists into the same instance.
 */
package com.ixvavan.instazz.template.templatemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * This is the pojo to parse the json response
 */

public class TemplatePojo implements Serializable
{
    @SerializedName("FontUrl")
    @Expose
    private String fontUrl;

    @SerializedName("Url")
    @Expose
    private String url;
    /**
     * A primitive int, so an absent key leaves 0 rather than null; this class never compares it
     * with result.size().
     */
    @SerializedName("Total_count")
    @Expose
    private int Total_count;
    @SerializedName("Status")
    @Expose
    private Boolean status;
    @SerializedName("Result")
    @Expose
    private ArrayList<Result> result = new ArrayList<Result>();

    public String getFontUrl()
    {
        return fontUrl;
    }

    public void setFontUrl(String fontUrl)
    {
        this.fontUrl = fontUrl;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public ArrayList<Result> getResult()
    {
        return result;
    }

    public void setResult(ArrayList<Result> result)
    {
        this.result = result;
    }

    public Boolean getStatus()
    {
        return status;
    }

    public void setStatus(Boolean status)
    {
        this.status = status;
    }

    /**
     * Appends in place to the list getResult() returns, keeping duplicates. It throws
     * NullPointerException if results is null or if setResult(null) was called earlier.
     */
    public void addAll(ArrayList<Result> results){
        this.result.addAll(results);
    }

    public int getTotal_count() {
        return Total_count;
    }

    public void setTotal_count(int total_count) {
        Total_count = total_count;
    }

    /**
     * Omits fontUrl and Total_count; the result part relies on each element's own toString.
     */
    @Override
    public String toString() {
        return "TemplatePojo{" +
                "url='" + url + '\'' +
                ", result=" + result +
                ", status=" + status +
                '}';
    }
}
