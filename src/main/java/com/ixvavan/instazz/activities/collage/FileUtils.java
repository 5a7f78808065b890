package com.ixvavan.instazz.activities.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixvavan.instazz.interfaces.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the collage editor: a new image file in the app's folder and the saving of the collage frame.
 */
public class FileUtils {

    public static File getNewFile(Context context, String folderName) {
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        File folder = new File(base, folderName);
        folder.mkdirs();
        return new File(folder, folderName + "_" + System.currentTimeMillis() + ".jpg");
    }

    /** Draws the frame view into a bitmap and writes it as JPEG at the given quality. */
    public static void savePuzzleFrame(View frame, File file, int quality, Callback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, frame.getWidth()), Math.max(1, frame.getHeight()),
                Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            if (callback != null) callback.onSuccess();
        } catch (IOException e) {
            if (callback != null) callback.onFailed();
        } finally {
            bitmap.recycle();
        }
    }
}
