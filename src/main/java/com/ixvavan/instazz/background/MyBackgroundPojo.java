/*
 * Holds a background's name, its list of urlObj entries and a click flag, which defaults to false,
 * as plain mutable fields. The setter stores the caller's list and the getter returns that same
 * list, so a change made through one shows through the other.
 */
package com.ixvavan.instazz.background;

import com.ixvavan.instazz.model.urlObj;

import java.util.ArrayList;

public class MyBackgroundPojo {
    private String backgroundname;
    private ArrayList<urlObj> backgroundurlObjaryList;
    private boolean isbackgroundclick;

    public String getBackgroundname() {
        return backgroundname;
    }

    public void setBackgroundname(String backgroundname) {
        this.backgroundname = backgroundname;
    }

    public ArrayList<urlObj> getBackgroundurlObjaryList() {
        return backgroundurlObjaryList;
    }

    public void setBackgroundurlObjaryList(ArrayList<urlObj> backgroundurlObjaryList) {
        this.backgroundurlObjaryList = backgroundurlObjaryList;
    }

    public boolean isbackgroundclick() {
        return isbackgroundclick;
    }

    public void setIsbackgroundclick(boolean isbackgroundclick) {
        this.isbackgroundclick = isbackgroundclick;
    }

}
