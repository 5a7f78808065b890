package com.ixvavan.instazz.font;

import com.ixvavan.instazz.model.StrikerCategory;

/**
 * One font pack of the store list. A StrikerCategory, so InflateDownloadFontComman downloads it.
 */
public class FontPojo extends StrikerCategory {
}
