package com.ixvavan.instazz.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.SharePref;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a rendered template into Constant.MAIN_DIRECTORY.
 */
public class FileUtils {

    /**
     * Saves the bitmap as a JPEG at the stored image quality and returns its path, or null when
     * writing fails.
     */
    public static String saveBitmapToLocal(Bitmap bitmap, Context context) {
        File folder = new File(Constant.MAIN_DIRECTORY);
        folder.mkdirs();
        File file = new File(folder, "Image-" + System.currentTimeMillis() + Constant.JPEG);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, SharePref.getInstance(context).getImageQuality(), out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
