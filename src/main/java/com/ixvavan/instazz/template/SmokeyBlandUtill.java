/*
 * Produces blended bitmaps: each public set* method loads an overlay bitmap, wraps it in one
 * GPUImage blend filter, applies that filter to a caller-supplied base bitmap and returns the
 * rendered result. setNormalBlend reads its overlay from a content URI; every other method gets it
 * from one of two drawable resources, chosen by the pString flag through getBitmapFromAsset.
 * Methods that take an intensity turn a 0–100 style progress value into a float by dividing by
 * 100. The static methods share no state: each call builds its own filter and GPUImage. Each
 * method returns null instead of throwing when an Exception or OutOfMemoryError occurs.
 */
package com.ixvavan.instazz.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;

public class SmokeyBlandUtill {
    private GPUImageAlphaBlendFilter gpuImageAlphaBlendFilter;

    /**
     * Blends the overlay read from imagePath over bitmapMain at the given strength and returns the
     * new bitmap, or null if opening, decoding or rendering fails.
     */
    public static Bitmap setNormalBlend(Context context, Uri imagePath, int progress, Bitmap bitmapMain) {
        Bitmap bitmap;
        float mIntensity;
        try {
            // The cast comes before the division so that it is done in float; progress 50 gives
            // 0.5f, while integer division would give 0 for every value from 0 to 99.
            mIntensity = (float) progress / 100;
            // Try-with-resources closes the stream once decoding ends, even when decoding throws;
            // a missing URI makes openInputStream throw, which ends in the null return below.
            try (InputStream in = context.getContentResolver().openInputStream(imagePath)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            GPUImageNormalBlendFilter filter = new GPUImageNormalBlendFilter();
            filter.setIntensity(mIntensity);
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            // The base image is the filter's first input and the overlay set through setBitmap is
            // its second, so swapping bitmapMain and the decoded bitmap would invert the blend.
            gpuImage.setImage(bitmapMain);
            gpuImage.setFilter(filter);

            // Rendering happens on the calling thread and yields a new bitmap, so the inputs are
            // left as they were.
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        // Reached only after one of the catch blocks has run, so callers must treat null as a
        // failed blend.
        return null;
    }


    /**
     * Color-burn blend of a resource overlay, chosen by pString, onto the bitmap passed as
     * imagePath, which despite its name is the base image and not a path.
     */
    public static Bitmap setColorBurn(Context context, int progress, Bitmap imagePath, boolean pString) {
        Bitmap bitmap;
        float mIntensity;
        try {
            mIntensity = (float) progress / 100;
            // Logs the computed intensity at error level under the tag "mIntensity"; for progress
            // 75 it prints 0.75.
            Log.e("mIntensity","" +mIntensity);
            // The overlay is decoded afresh on every call, so repeated slider changes decode the
            // resource again each time.
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageColorBurnBlendFilter filter = new GPUImageColorBurnBlendFilter();
            filter.setIntensity(mIntensity);
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(imagePath);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    /**
     * Same steps as setColorBurn with a darken blend and no logging.
     */
    public static Bitmap setDarkenBlend(Context context, int progress, Bitmap imagePath, boolean pString) {
        Bitmap bitmap;
        float mIntensity;
        try {
            mIntensity = (float) progress / 100;
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageDarkenBlendFilter filter = new GPUImageDarkenBlendFilter();
            filter.setIntensity(mIntensity);
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(imagePath);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }


    /**
     * Color blend of the pString-selected overlay onto Path, with intensity progress / 100.
     */
    public static Bitmap setcolorBlend(Context context, int progress, Bitmap Path, boolean pString) {
        Bitmap bitmap;
        float mIntensity;
        try {
            mIntensity = (float) progress / 100;
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageColorBlendFilter filter = new GPUImageColorBlendFilter();
            filter.setIntensity(mIntensity);
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(Path);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }


    /**
     * Hard-light blend of the pString-selected overlay onto imagePath, with intensity progress /
     * 100.
     */
    public static Bitmap setHardLightBlend(Context context, int progress, Bitmap imagePath,boolean pString) {
        Bitmap bitmap;
        float mIntensity;
        try {
            mIntensity = (float) progress / 100;
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageHardLightBlendFilter filter = new GPUImageHardLightBlendFilter();
            filter.setIntensity(mIntensity);
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(imagePath);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    /**
     * Lighten blend, built in the same order as the other intensity methods: overlay, filter,
     * intensity, then the base image.
     */
    public static Bitmap setLightenBlend(Context context, int progress, Bitmap imagePath, boolean pString) {
        Bitmap bitmap;
        float mIntensity;
        try {
            mIntensity = (float) progress / 100;
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageLightenBlendFilter filter = new GPUImageLightenBlendFilter();
            filter.setIntensity(mIntensity);
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(imagePath);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }


    /**
     * Multiply blend; like setColorBurn it also logs the computed intensity before blending.
     */
    public static Bitmap setMultiplyBlend(Context context, int progress, Bitmap imagePath, boolean pString) {
        Bitmap bitmap;
        float mIntensity;
        try {
            mIntensity = (float) progress / 100;
            Log.e("mIntensity","" +mIntensity);
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageMultiplyBlendFilter filter = new GPUImageMultiplyBlendFilter();
            filter.setIntensity(mIntensity);
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(imagePath);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    /**
     * Overlay blend of the pString-selected resource onto imagePath, with intensity progress /
     * 100.
     */
    public static Bitmap setOverlayBlend(Context context, int progress, Bitmap imagePath,boolean pString) {
        Bitmap bitmap;
        float mIntensity;
        try {
            mIntensity = (float) progress / 100;
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageOverlayBlendFilter filter = new GPUImageOverlayBlendFilter();
            filter.setIntensity(mIntensity);
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(imagePath);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    /**
     * Screen blend of the pString-selected resource onto imagePath, with intensity progress / 100.
     */
    public static Bitmap setScreenBlend(Context context, int progress, Bitmap imagePath, boolean pString) {
        Bitmap bitmap;
        float mIntensity;
        try {
            mIntensity = (float) progress / 100;
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageScreenBlendFilter filter = new GPUImageScreenBlendFilter();
            filter.setIntensity(mIntensity);
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(imagePath);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }


    /**
     * Soft-light blend of the pString-selected resource onto imagePath, with intensity progress /
     * 100.
     */
    public static Bitmap setSoftLightBlend(Context context, int progress, Bitmap imagePath , boolean pString) {
        Bitmap bitmap;
        float mIntensity;
        try {
            mIntensity = (float) progress / 100;
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageSoftLightBlendFilter filter = new GPUImageSoftLightBlendFilter();
            filter.setIntensity(mIntensity);
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(imagePath);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }


    /**
     * Difference blend of the pString-selected resource onto imagePath, with intensity progress /
     * 100.
     */
    public static Bitmap setDifferenceBlend(Context context, int progress, Bitmap imagePath, boolean pString) {
        Bitmap bitmap;
        float mIntensity;
        try {
            mIntensity = (float) progress / 100;
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageDifferenceBlendFilter filter = new GPUImageDifferenceBlendFilter();
            filter.setIntensity(mIntensity);
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(imagePath);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    /**
     * Color-dodge blend using the library filter; no intensity is set, so the filter's own default
     * strength applies whatever mProgress holds.
     */
    public static Bitmap setColorDude(Context context, int mProgress, Bitmap Path, boolean pString) {
        Bitmap bitmap;
        try {
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageColorDodgeBlendFilter filter = new GPUImageColorDodgeBlendFilter();
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(Path);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    /**
     * Luminosity blend; like setColorDude it sets no intensity, so the output depends only on Path
     * and the overlay chosen by pString.
     */
    public static Bitmap setLuminocity(Context context, int mProgress, Bitmap Path, boolean pString) {
        Bitmap bitmap;
        try {
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageLuminosityBlendFilter filter = new GPUImageLuminosityBlendFilter();
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(Path);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    /**
     * Hue blend built the same way as setLuminocity, with the library filter at its default
     * settings.
     */
    public static Bitmap setHue(Context context, int mProgress, Bitmap Path, boolean pString) {
        Bitmap bitmap;
        try {
            bitmap = getBitmapFromAsset(context,pString);
            GPUImageHueBlendFilter filter = new GPUImageHueBlendFilter();
            filter.setBitmap(bitmap);
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(Path);
            gpuImage.setFilter(filter);
            return gpuImage.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }


    /**
     * Decodes one of two drawable resources, not an asset, as the blend overlay; returns null when
     * decoding fails or throws, including on OutOfMemoryError.
     */
    public static Bitmap getBitmapFromAsset(Context context,boolean pString) {
        Bitmap bitmap = null;
        try {
            // true selects R.drawable.smoky1 and false selects R.drawable.smoky3; no other
            // resource can be returned.
            if(pString) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.smoky1);
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.smoky3);
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        return bitmap;
    }
}
