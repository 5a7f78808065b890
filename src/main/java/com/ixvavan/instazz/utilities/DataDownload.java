package com.ixvavan.instazz.utilities;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * File, size and stream helpers for the downloads: the template's own folder, a free name for a
 * partial file, a readable size and the download speed.
 */
public class DataDownload {
    private static final String MODULE = "DataDownload";
    private static final char FILENAME_SEPERATOR = '_';

    /**
     * The folder a template's archive is unpacked into, TEMPLATE_DIRECTORY/<id>, made if missing.
     */
    public static String createCategoryIdFolder(String id) {
        File folder = new File(Constant.TEMPLATE_DIRECTORY + "/" + id);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * A name in dir that no file holds yet, made from fileName by a counter suffix: "a.part" gives
     * "a_1.part", then "a_2.part". The name of file is returned when no file stands under it.
     */
    public static String createFileName(File dir, File file, String fileName, Context context) {
        if (!file.exists()) {
            return file.getName();
        }
        String base = fileName.replace(".part", "");
        int dot = base.lastIndexOf('.');
        String stem = dot > 0 ? base.substring(0, dot) : base;
        String ext = dot > 0 ? base.substring(dot) : "";
        int count = 1;
        String name;
        do {
            name = stem + FILENAME_SEPERATOR + count + ext + ".part";
            count++;
        } while (new File(dir, name).exists());
        Log.d(MODULE, "free name " + name);
        return name;
    }

    /**
     * Size in powers of 1024: 1536 gives "1.5 KB". Zero or negative sizes give "0".
     */
    public static String totalFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * KB per second for bytes read since startTime (ms): 2,048,000 bytes in 2000 ms give 1000.
     */
    public static float getDownloadSpeedKBPS(long bytes, long startTime) {
        long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
        return ((bytes * 1000f) / elapsed) / 1024f;
    }

    /**
     * Closes a stream that may be null; a failure to close is printed and otherwise ignored.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
