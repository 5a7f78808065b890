/*
 * Holds one filter's display data: its name, a list of thumbnail strings, a list of urlObj entries
 * and a clicked flag. Fields start as null or false, and the setters store the given lists
 * themselves without copying. toString prints every field.
 */
package com.ixvavan.instazz.filter;

import com.ixvavan.instazz.model.urlObj;

import java.util.ArrayList;
import java.util.List;

public class MyFilterPojo {

    private String filterName;
    private List<String> thumbimage;
    private ArrayList<urlObj> filterurlObjaryList;
    /**
     * This click state is false until setFilterclick changes it.
     */
    private boolean isFilterclick;

    public List<String> getThumbimage() {
        return thumbimage;
    }

    public void setThumbimage(List<String> thumbimage) {
        this.thumbimage = thumbimage;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public ArrayList<urlObj> getFilterurlObjaryList() {
        return filterurlObjaryList;
    }

    public void setFilterurlObjaryList(ArrayList<urlObj> filterurlObjaryList) {
        this.filterurlObjaryList = filterurlObjaryList;
    }


    public boolean isFilterclick() {
        return isFilterclick;
    }

    public void setFilterclick(boolean filterclick) {
        isFilterclick = filterclick;
    }

    @Override
    public String toString() {
        return "MyFilterPojo{" +
                "filterName='" + filterName + '\'' +
                ", thumbimage=" + thumbimage +
                ", filterurlObjaryList=" + filterurlObjaryList +
                ", isFilterclick=" + isFilterclick +
                '}';
    }
}
