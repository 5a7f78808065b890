/*
 * Mutable request bean: a caller creates one, sets only the fields a given call needs, and the
 * getters read them back unchanged. Nothing is checked or converted, so any string, empty or null
 * included, is stored exactly as given.
 */
package com.ixvavan.instazz.template;

/**
 * JSON body of the template and catalogue calls of ApiInterface. Fields left null are not sent.
 */
public class TemplateApiRequest {

    private String os;
    private String version;
    private String versionNo;
    private String categoryID;
    private String id;
    private String search;
    /**
     * skip and total are strings like the other fields, so number values must be turned into text
     * before they are set.
     */
    private String skip;
    private String total;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getSkip() {
        return skip;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
