// Stand-in for com.iceteck.silicompressorr.SiliCompressor (not served by any registry): scales an
// image down to at most MAX_SIDE pixels on its longer side and writes it as a JPEG into destDir.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SiliCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /** Returns the path of the compressed copy, or "" when the image cannot be read or written. */
    public String compress(String filePath, File destDir) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(filePath, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return "";
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            while (longer / (opts.inSampleSize * 2) >= MAX_SIDE) opts.inSampleSize *= 2;
            // Unlike the library, which reads the photo's EXIF orientation and turns the image
            // upright, this stub never reads that tag, so a photo stored sideways with a rotation
            // tag is saved as stored.
            Bitmap bitmap = decode(filePath, opts);
            if (bitmap == null) return "";
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            if (!destDir.exists()) destDir.mkdirs();
            File out = new File(destDir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    private Bitmap decode(String path, BitmapFactory.Options opts) throws IOException {
        if (path.startsWith("content:") || path.startsWith("file:")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        }
        return BitmapFactory.decodeFile(path, opts);
    }
}
