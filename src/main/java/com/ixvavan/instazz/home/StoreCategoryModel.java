/*
 * Holds a store category's name and whether its tab is currently selected; istabselected starts
 * false and is package-visible as well as exposed through accessors.
 */
package com.ixvavan.instazz.home;

public class StoreCategoryModel{

    private String name;
    boolean istabselected;

    public void setName(String name) {
        this.name = name;
    }

    public boolean  istabselected() {
        return istabselected;
    }

    public void setIstabselected(boolean istabselected) {
        this.istabselected = istabselected;
    }

    public String getName() {
        return name;
    }
}
