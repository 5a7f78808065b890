/*
 * Read-only holder filled by Gson from the annotated keys; with getters only, the values stay as
 * parsed.
 */
package com.ixvavan.instazz.template.templatemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * One category of the template feed with its templates.
 */

public class Result implements Serializable
{
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Starts as an empty list, so a feed entry without this key gives an empty list, not null.
     */
    @SerializedName("template")
    @Expose
    private List<Template> template = new ArrayList<Template>();

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public List<Template> getTemplate()
    {
        return template;
    }
}
