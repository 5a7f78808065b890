/*
 * Holds one blend entry: its name, thumbnail image strings, overlay URL objects and a click flag,
 * exposed through getters and setters that store and return the given references without checks.
 */
package com.ixvavan.instazz.activities.blanding;

import com.ixvavan.instazz.model.urlObj;

import java.util.ArrayList;
import java.util.List;

public class MyBlandPoJo {

    private List<String> thumbimage;
    private String blandname;
    private ArrayList<urlObj> overlayurlObjaryList;
    /**
     * False until setIsoverlayclick is called.
     */
    private boolean isoverlayclick;

    public List<String> getThumbimage() {
        return thumbimage;
    }

    public void setThumbimage(List<String> thumbimage) {
        this.thumbimage = thumbimage;
    }

    public String getBlandname() {
        return blandname;
    }

    public void setBlandname(String blandname) {
        this.blandname = blandname;
    }

    public ArrayList<urlObj> getOverlayurlObjaryList() {
        return overlayurlObjaryList;
    }

    public void setOverlayurlObjaryList(ArrayList<urlObj> overlayurlObjaryList) {
        this.overlayurlObjaryList = overlayurlObjaryList;
    }

    public boolean isIsoverlayclick() {
        return isoverlayclick;
    }

    public void setIsoverlayclick(boolean isoverlayclick) {
        this.isoverlayclick = isoverlayclick;
    }
}
