/*
 * Holds one main-menu entry: an image resource id, a tag, a bottom label and a selected flag.
 * MainMenuSelectionAdapter reads these fields to bind each row, and its update method rewrites the
 * selected flag so that at most one entry is marked.
 */
package com.ixvavan.instazz.mainmenu;

public class MainMenuModel {
    private int imageid;

    /**
     * The three-argument constructor leaves isSelect false, so the entry starts unselected.
     */
    public MainMenuModel(int imageid, String tag, String bottomTextName) {
        this.imageid = imageid;
        this.tag = tag;
        this.bottomTextName = bottomTextName;
    }

    public MainMenuModel(int imageid, String tag, String bottomTextName, boolean isSelect) {
        this.imageid = imageid;
        this.tag = tag;
        this.bottomTextName = bottomTextName;
        this.isSelect = isSelect;
    }

    public int getImageid() {
        return imageid;
    }

    public void setImageid(int imageid) {
        this.imageid = imageid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String tag;

    public String getBottomTextName() {
        return bottomTextName;
    }

    public void setBottomTextName(String bottomTextName) {
        this.bottomTextName = bottomTextName;
    }

    private String bottomTextName;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
