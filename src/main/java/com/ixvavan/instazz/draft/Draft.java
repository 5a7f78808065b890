/*
 * Plain holder for one saved draft: a name, a date and file paths as strings, a numeric type and
 * id, and an ImageEditor with its edit settings. Fields start at Java defaults, meaning null
 * strings and zero ints, and setters store values without checks.
 */
package com.ixvavan.instazz.draft;

public class Draft {

    private String draftName;

    /**
     * Held as a String, so no date parsing or format check happens here.
     */
    private String draftDate;

    private String draftPath;

    private String draftThumbPath;

    private int draftType;

    /**
     * Not created here; it stays null until setDraftImage is called.
     */
    private ImageEditor draftImage;

    private int id;

    public String getDraftName() {
        return draftName;
    }

    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    public String getDraftDate() {
        return draftDate;
    }

    public void setDraftDate(String draftDate) {
        this.draftDate = draftDate;
    }

    public String getDraftPath() {
        return draftPath;
    }

    public void setDraftPath(String draftPath) {
        this.draftPath = draftPath;
    }

    public String getDraftThumbPath() {
        return draftThumbPath;
    }

    public void setDraftThumbPath(String draftThumbPath) {
        this.draftThumbPath = draftThumbPath;
    }

    public ImageEditor getDraftImage() {
        return draftImage;
    }

    public void setDraftImage(ImageEditor draftImage) {
        this.draftImage = draftImage;
    }

    public int getDraftType() {
        return draftType;
    }

    public void setDraftType(int draftType) {
        this.draftType = draftType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * String concatenation calls ImageEditor.toString on draftImage, so the output embeds the
     * editor's full field dump, or the text null when no editor is set.
     */
    @Override
    public String toString() {
        return "Draft{" +
                "id=" + id +
                ", draftName='" + draftName + '\'' +
                ", draftDate='" + draftDate + '\'' +
                ", draftPath='" + draftPath + '\'' +
                ", draftThumbPath='" + draftThumbPath + '\'' +
                ", draftType=" + draftType +
                ", draftImage=" + draftImage +
                '}';
    }
}
