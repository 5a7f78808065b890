package com.ixvavan.instazz.utilities;

import android.content.Context;

import java.io.File;

/**
 * Picker result keys, the Pro flag and small helpers.
 */
public class ConstantUtil {

    /**
     * Extra holding the path of a photo picked from the gallery or camera.
     */
    public static final String CAP_GAL_PATH = "capGalPath";
    public static final String DRAFTID = "draftId";

    /**
     * True while Pro is still to be bought: ads load and Pro items ask for the purchase. A
     * completed purchase sets it to false.
     */
    public static boolean isInAppPurchesed = true;

    public static void showAlertDialogBox(Context context, String title, String message) {
        Utils.showAlertDialogBox(context, title, message);
    }

    /**
     * Creates the temporary folder that picked and edited photos are written to.
     */
    public static void createExtrTempFolder() {
        new File(Constant.TEMP_DIRECTORY).mkdirs();
    }
}
