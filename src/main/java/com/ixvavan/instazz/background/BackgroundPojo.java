package com.ixvavan.instazz.background;

import com.ixvavan.instazz.model.StrikerCategory;

/**
 * One background pack of the store list. A StrikerCategory, so InflateDownloadBackgroundComman
 * downloads it.
 */
public class BackgroundPojo extends StrikerCategory {
}
