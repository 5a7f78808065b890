/*
 * Mutable model of one template: Gson fills the annotated fields from the feed's keys, and the
 * screens then set the plain fields as they download and lay it out. Every field has a plain
 * getter and setter with no checks, so any value, null included, is stored as given. Being
 * Serializable, a template can be written whole with Java serialization, which also writes each
 * Component in its list.
 */
package com.ixvavan.instazz.template.templatemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * One template of a category, as the feed sends it (the keys of TemplateNew.Result), with the
 * download state the lists keep on it and the size parsed from "{width,height}".
 */

public class Template implements Serializable
{
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("backgroundColor")
    @Expose
    private String backgroundColor;
    /**
     * needToDownload, needsToDownloadOnlyFont and isLive are kept as the feed's text, not
     * booleans, so callers compare strings, and a missing key leaves them null.
     */
    @SerializedName("needToDownload")
    @Expose
    private String needToDownload;
    @SerializedName("needsToDownloadOnlyFont")
    @Expose
    private String needsToDownloadOnlyFont;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("isLive")
    @Expose
    private String isLive;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("inAppId")
    @Expose
    private String inAppId;
    /**
     * sortOrder is text too: ordered as strings, "10" comes before "9".
     */
    @SerializedName("sortOrder")
    @Expose
    private String sortOrder;
    /**
     * Starts as an empty list, so a template parsed without this key or made with new has no null
     * list. setComponents can still store null or a shared list, and getComponents returns this
     * same list, so edits made through it change this template.
     */
    @SerializedName("components")
    @Expose
    private List<Component> components = new ArrayList<Component>();

    /**
     * The five fields below carry no Gson annotations: with Expose filtering on they are neither
     * read nor written, otherwise they match keys of their own names.
     */
    private String download;
    /**
     * status and sDownloadingStatus start at 0 and change only through their setters.
     */
    private int status;
    private int sDownloadingStatus;
    /**
     * width and height start at 0; nothing here derives them from size, so they stay 0 until a
     * caller sets them.
     */
    private int width;
    private int height;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public String getNeedToDownload()
    {
        return needToDownload;
    }

    public void setNeedToDownload(String needToDownload)
    {
        this.needToDownload = needToDownload;
    }

    public String getNeedsToDownloadOnlyFont()
    {
        return needsToDownloadOnlyFont;
    }

    public void setNeedsToDownloadOnlyFont(String needsToDownloadOnlyFont)
    {
        this.needsToDownloadOnlyFont = needsToDownloadOnlyFont;
    }

    public String getSize()
    {
        return size;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public String getIsLive()
    {
        return isLive;
    }

    public void setIsLive(String isLive)
    {
        this.isLive = isLive;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getInAppId()
    {
        return inAppId;
    }

    public void setInAppId(String inAppId)
    {
        this.inAppId = inAppId;
    }

    public String getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public List<Component> getComponents()
    {
        return components;
    }

    public void setComponents(List<Component> components)
    {
        this.components = components;
    }

    public String getDownload()
    {
        return download;
    }

    public void setDownload(String download)
    {
        this.download = download;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getsDownloadingStatus()
    {
        return sDownloadingStatus;
    }

    public void setsDownloadingStatus(int sDownloadingStatus)
    {
        this.sDownloadingStatus = sDownloadingStatus;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }
}
