package com.ixvavan.instazz.activities.blanding;

import com.ixvavan.instazz.filter.FilterPojo;

/**
 * One overlay category (a row of Overlay_Category or of the store list). It holds the same data
 * as a filter category, so it is one.
 */
public class BlandPoJo extends FilterPojo {
}
