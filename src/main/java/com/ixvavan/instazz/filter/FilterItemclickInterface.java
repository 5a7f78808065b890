/*
 * Callback receiving the list position of a tapped filter row.
 */
package com.ixvavan.instazz.filter;

public interface FilterItemclickInterface {
    public void onFilterItemClickListener(int postion);
}
