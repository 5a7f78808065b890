package com.ixvavan.instazz.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root of the new material answer (ApiInterface.getNewMaterial). NewMaterialItemAdapter lists its
 * Result items by category name; no caller reads a field of the root.
 */
public class NewMaterial {

    public static class Result {

        @SerializedName("categoryName")
        @Expose
        private String categoryName;

        public String getCategoryName() {
            return categoryName;
        }
    }
}
