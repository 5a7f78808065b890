package com.ixvavan.instazz.activities.cutimage;

/**
 * One saved piece of a cut image: its file path, and whether it has been posted (marked).
 */
public class InstagramCut {
    private String path;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
