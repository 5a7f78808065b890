/*
 * A serializable holder for one watermark entry: a drawable resource, a title, a numeric type and
 * two independent select flags, set through the constructor and readable or mutable through
 * getters and setters.
 */
package com.ixvavan.instazz.watermark;

import java.io.Serializable;

public class Item implements Serializable {

    private int mDrawableRes;
    private String mTitle;
    private boolean isSelect;
    private int isType;
    private boolean isSelectNormal;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public Item(int drawableRes, int type, String title, boolean check, boolean checkNormal) {
        this.mDrawableRes = drawableRes;
        this.mTitle = title;
        this.isSelect = check;
        this.isType = type;
        this.isSelectNormal = checkNormal;

    }

    public int getDrawableResource() {
        return mDrawableRes;
    }


    public String getTitle() {
        return mTitle;
    }

    public boolean getSelect() {
        return isSelect;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing into the
     * primitive field.
     */
    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public int getIsType() {
        return isType;
    }

    public void setIsType(int type) {
        isType = type;
    }

    public Boolean getSelectNormal() {
        return isSelectNormal;
    }

    public void setSelectNormal(Boolean selectNormal) {
        isSelectNormal = selectNormal;
    }

    /**
     * Only the two select flags are included; for example, select true and normal-select false
     * give "true,false".
     */
    @Override
    public String toString() {
        return isSelect+","+isSelectNormal;
    }
}
