/*
 * Holds a feature title and its text as a mutable pair; the constructor takes the title first and
 * the text second, and either setter replaces one of them.
 */
package com.ixvavan.instazz.model;

public class SharePojo {
    private String featuretitle;
    private String featuretext;

    public SharePojo(String featuretitle, String featuretext) {
        this.featuretext = featuretext;
        this.featuretitle = featuretitle;
    }

    public String getFeaturetitle() {
        return featuretitle;
    }

    public void setFeaturetitle(String featuretitle) {
        this.featuretitle = featuretitle;
    }

    public String getFeaturetext() {
        return featuretext;
    }

    public void setFeaturetext(String featuretext) {
        this.featuretext = featuretext;
    }
}
