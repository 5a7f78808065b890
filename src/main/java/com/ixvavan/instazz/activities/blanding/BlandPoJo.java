package com.ixvavan.instazz.activities.blanding;

import com.ixvavan.instazz.model.StrikerCategory;

/**
 * One overlay pack of the store list. A StrikerCategory, so InflateDownloadOverlayComman
 * downloads it.
 */
public class BlandPoJo extends StrikerCategory {
}
