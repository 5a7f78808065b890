/*
 * Wraps a Gson response whose "Components" array is read into the result list, with the "Status"
 * flag boxed and null when absent. The list starts empty, so a missing key leaves an empty list,
 * and addAll appends further components in place, keeping duplicates.
 */
package com.ixvavan.instazz.template.templatemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateComponent implements Serializable
{
    @SerializedName("Status")
    @Expose
    private Boolean status;
    @SerializedName("Components")
    @Expose
    private ArrayList<Component> result = new ArrayList<Component>();

    public ArrayList<Component> getResult()
    {
        return result;
    }

    public void setResult(ArrayList<Component> result)
    {
        this.result = result;
    }

    public void addAll(ArrayList<Component> components) {
        this.result.addAll(components);
    }

    public Boolean getStatus()
    {
        return status;
    }

    public void setStatus(Boolean status)
    {
        this.status = status;
    }

}
