package com.ixvavan.instazz.model;

import java.io.Serializable;

/**
 * One picture of a downloaded pack: the full-size file and its thumbnail.
 */
public class urlObj implements Serializable {
    public String mainUrl;
    public String thumbUrl;
}
