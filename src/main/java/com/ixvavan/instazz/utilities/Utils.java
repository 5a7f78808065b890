package com.ixvavan.instazz.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.material.tabs.TabLayout;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.model.Dimension;
import com.ixvavan.instazz.util.ProgressDialog;
import com.ixvavan.instazz.watermark.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static helpers for logging, panel animations, files, dialogs and sharing.
 */
public class Utils {

    private static final long ANIMATION_MS = 300;
    private static final AtomicInteger LAST_ID = new AtomicInteger(10000);

    public static void Log(String message) {
        Log("Instazz", message);
    }

    public static void Log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * True when the active network is connected.
     */
    public static boolean checkInternetConenction(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    /**
     * Shows each view, sliding it up into place. The int is the animation kind; every caller
     * passes 1, the slide.
     */
    public static void enableViewWithAnim(View[] views, int kind, Context context) {
        for (View view : views) {
            if (view == null) continue;
            view.setVisibility(View.VISIBLE);
            view.startAnimation(slide(1f, 0f));
        }
    }

    /**
     * Slides each visible view down out of sight, then removes it from the layout.
     */
    public static void disableViewWithAnim(View[] views, int kind, Context context) {
        hide(views, View.GONE, false);
    }

    /**
     * Fades each visible view out, then removes it from the layout.
     */
    public static void disableViewWithAnimA(View[] views, int kind, Context context) {
        hide(views, View.GONE, true);
    }

    /**
     * Slides each visible collage panel down but keeps its space, so the canvas above does not
     * move.
     */
    public static void colgdisableViewWithAnim(View[] views, int kind, Context context) {
        hide(views, View.INVISIBLE, false);
    }

    private static void hide(View[] views, int visibility, boolean fade) {
        for (View view : views) {
            if (view == null) continue;
            if (view.getVisibility() == View.VISIBLE) {
                Animation animation;
                if (fade) {
                    animation = new AlphaAnimation(1f, 0f);
                    animation.setDuration(ANIMATION_MS);
                } else {
                    animation = slide(0f, 1f);
                }
                view.startAnimation(animation);
            }
            view.setVisibility(visibility);
        }
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_MS);
        return animation;
    }

    /**
     * A new id for a sticker, distinct from the small indexes also used as sticker tags.
     */
    public static int createID() {
        return LAST_ID.incrementAndGet();
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Shrinks the size, keeping its aspect ratio, until it fits inside the boundary. A size that
     * already fits comes back unchanged.
     */
    public static Dimension getScaledDimension(Dimension size, Dimension boundary) {
        int width = size.getWidth();
        int height = size.getHeight();
        if (width > boundary.getWidth()) {
            height = Math.max(1, height * boundary.getWidth() / width);
            width = boundary.getWidth();
        }
        if (height > boundary.getHeight()) {
            width = Math.max(1, width * boundary.getHeight() / height);
            height = boundary.getHeight();
        }
        return new Dimension(width, height);
    }

    /**
     * The watermark choices, by position: none, the saved name, the name with the app label,
     * the name in the second style, then image marks. Type 0 is none, 1 text, 2 image.
     */
    public static List<Item> listofWatermark(Context context) {
        String name = SharePref.getInstance(context).getName();
        List<Item> items = new ArrayList<>();
        items.add(new Item(R.drawable.ic_clear, 0, "None", false, false));
        items.add(new Item(R.drawable.ic_fonttext, 1, name, false, false));
        items.add(new Item(R.drawable.ic_fonttext, 1, name, false, false));
        items.add(new Item(R.drawable.ic_fonttext, 1, name, false, false));
        items.add(new Item(R.drawable.ic_watermark, 2, "Watermark", false, false));
        items.add(new Item(R.drawable.instazzthumb_3x, 2, Constant.APPNAME, false, false));
        return items;
    }

    /**
     * Full paths of the PNG files in the folder, sorted by name, or null when it can't be
     * listed.
     */
    public static String[] getPNGListfromfolder(String folder) {
        return listFiles(folder, ".png");
    }

    /**
     * Full paths of the font files in the folder, sorted by name, or null when it can't be
     * listed.
     */
    public static String[] getTextListfromfolder(String folder) {
        return listFiles(folder, ".ttf", ".otf");
    }

    private static String[] listFiles(String folder, String... endings) {
        File[] files = new File(folder).listFiles();
        if (files == null) return null;
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String ending : endings) {
                if (file.isFile() && name.endsWith(ending)) {
                    paths.add(file.getAbsolutePath());
                    break;
                }
            }
        }
        String[] result = paths.toArray(new String[0]);
        Arrays.sort(result);
        return result;
    }

    /**
     * The path of an upright copy of the photo when its EXIF data asks for a rotation, otherwise
     * the path itself.
     */
    public static String checkImageNeedToRotate(String path) {
        if (path == null) return null;
        int degrees;
        try {
            degrees = new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return path;
        }
        if (degrees == 0) return path;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return path;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File dir = new File(Constant.TEMP_DIRECTORY);
        dir.mkdirs();
        File file = new File(dir, "rotated_" + System.currentTimeMillis() + Constant.JPEG);
        try (FileOutputStream out = new FileOutputStream(file)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, Constant.QULAITY, out);
        } catch (IOException e) {
            return path;
        }
        return file.getAbsolutePath();
    }

    public static void putStringInPreferences(Context context, String value, String key, String fileName) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    public static void showDialog(Context context) {
        ProgressDialog.show(context);
    }

    public static void dismissDialog() {
        ProgressDialog.dismiss();
    }

    public static void showAlertDialogBox(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Offers the image to other apps through the share sheet.
     */
    public static void shareFile(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, "com.ixvavan.instazz" + Constant.FILEPROVIDER, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "Share");
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Opens the share screen for a saved picture.
     */
    public static void loadShare(File file, Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ixvavan.instazz.activities.share.ShareImageActivity");
        intent.putExtra(Constant.PATH, file.getAbsolutePath());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The lookup images of every downloaded filter, in folder order; an effect's position is its
     * index here.
     */
    public static List<String> setmatrixEffectOpicity() {
        List<String> paths = new ArrayList<>();
        File[] categories = new File(Constant.FILTER_DIRECTORY).listFiles();
        if (categories == null) return paths;
        Arrays.sort(categories);
        for (File category : categories) {
            String[] luts = getPNGListfromfolder(category.getAbsolutePath() + "/LUT");
            if (luts != null) paths.addAll(Arrays.asList(luts));
        }
        return paths;
    }

    /**
     * Sets the first built-in font on every tab title; the tabs keep their font when it can't
     * be loaded.
     */
    public static void changeTabsFont(Context context, TabLayout tabLayout) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), Constant.RegularFontsFile[0]);
        } catch (RuntimeException e) {
            return;
        }
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (!(tab instanceof ViewGroup)) continue;
            ViewGroup group = (ViewGroup) tab;
            for (int j = 0; j < group.getChildCount(); j++) {
                if (group.getChildAt(j) instanceof TextView) {
                    ((TextView) group.getChildAt(j)).setTypeface(typeface);
                }
            }
        }
    }
}
