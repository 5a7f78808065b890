/*
 * Draws a fill layer with a mask punched out of it: the fill is a solid color, a stretched image
 * or a tiled image, and the fill is erased with DST_OUT wherever the mask is opaque. Each
 * background setter stores its color or bitmap, sets BACKGROUND_SELECTED and TILED, and calls
 * invalidate. onDraw then composes the result in an offscreen bitmap sized from onMeasure and
 * copies it onto the view's canvas. The mask is set separately and is shared by all modes, and
 * touches are reported as unhandled.
 */
package com.ixvavan.instazz.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixvavan.instazz.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PhotoForeTemplateImageView extends AppCompatImageView {
    Paint backgroundPaint;
    /**
     * Values for BACKGROUND_SELECTED; the blur mode is drawn through the same image path as
     * BACKGROUND_IMAGE.
     */
    public static int BACKGROUND_BLUR = 1;
    public static int BACKGROUND_COLOR = 2;
    public static int BACKGROUND_IMAGE = 3;
    /**
     * Starts in color mode; a colorcode of -1 is opaque white as an ARGB int.
     */
    public int BACKGROUND_SELECTED = 2;
    public int colorcode = -1;
    public Rect canvasRect;
    public Bitmap imageResource, maskResource;
    /**
     * Only the two tiled-image setters can turn this on; setBackcolor, setBackImage and
     * setBackBlurImage reset it.
     */
    public boolean TILED = false;
    String TAG = "CUSTOM IMAGEVIEW";
    int viewWidth;
    int viewHeight;

    private float mScale = 1f;

    private RectF mImageRect;

    private RectF mFrameRect;

    public PhotoForeTemplateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PhotoForeTemplateImageView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public PhotoForeTemplateImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports every touch as unhandled, so it goes back to the parent.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is taken straight from the measure specs, not from the measured size.
        // canvasRect spans it and is the rectangle every layer in onDraw is stretched to.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        Log.e("nowheightwidth", widthMeasureSpec + "-->" + heightMeasureSpec);
        canvasRect = new Rect(0, 0, viewWidth, viewHeight);
        // Keeps the view's own background transparent, so only the composed overlay shows.
        setBackgroundColor(Color.TRANSPARENT);
        if (backgroundPaint == null) {

            backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Color mode fills the offscreen bitmap with colorcode and then erases it where the mask
        // is opaque. maskResource is drawn without a null check here, so it must be set before
        // this mode draws.
        if (BACKGROUND_SELECTED == BACKGROUND_COLOR) {

            Bitmap mask = this.maskResource;

            Bitmap overlay = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas overlayCanvas = new Canvas(overlay);
            overlayCanvas.drawColor(colorcode);

            Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_OUT keeps the existing pixel scaled by one minus the mask's alpha. A mask pixel
            // of alpha 255 clears the fill, 0 leaves it, and 128 leaves about half its opacity.
            paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            overlayCanvas.drawBitmap(mask, null, canvasRect, paint1);

            paint1.setXfermode(null);
            canvas.drawBitmap(overlay, 0, 0, new Paint());

        } else if (BACKGROUND_SELECTED == BACKGROUND_IMAGE || BACKGROUND_SELECTED == BACKGROUND_BLUR) {
            // In image and blur modes nothing is drawn, not even the mask, until an image has been
            // set.
            if (imageResource == null) return;

            if (TILED) {

                Bitmap mask = this.maskResource;

                Bitmap overlay = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                Canvas overlayCanvas = new Canvas(overlay);

                Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

                // REPEAT on both axes fills canvasRect with copies of the image, which the tiled
                // setters have already scaled to a square tile.
                BitmapShader bitmapShader = new BitmapShader(imageResource, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                paint.setShader(bitmapShader);
                overlayCanvas.drawRect(canvasRect, paint);

                overlayCanvas.drawBitmap(mask, null, canvasRect, paint1);

                paint1.setXfermode(null);
                canvas.drawBitmap(overlay, 0, 0, new Paint());

            } else {
                Bitmap mask = this.maskResource;
                Bitmap image = this.imageResource;
                Bitmap overlay = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                Canvas overlayCanvas = new Canvas(overlay);

                // Paint that cuts the mask out of the image
                Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // This path checks both bitmaps, so a missing mask leaves the stretched image
                // unmasked and a missing image leaves only an empty overlay.
                if (image != null) {

                    overlayCanvas.drawBitmap(image, null, canvasRect, null);
                }
                if (mask != null) {
                    overlayCanvas.drawBitmap(mask, null, canvasRect, paint1);
                }

                paint1.setXfermode(null);
                canvas.drawBitmap(overlay, 0, 0, new Paint());
            }

        }
    }


    public void setBackcolor(int color) {
        Log.e(TAG, "setBackcolor");
        BACKGROUND_SELECTED = BACKGROUND_COLOR;
        this.colorcode = color;
        TILED = false;
        invalidate();
    }

    public void setMaskImage(Bitmap mask) {
        Log.e(TAG, "setBackImage ");
        try {
            this.maskResource = mask;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setBackImage(int image) {
        Log.e(TAG, "setBackImage ");
        try {

            // decodeResource returns null for a resource it cannot decode, and onDraw then skips
            // drawing in image mode.
            this.imageResource = BitmapFactory.decodeResource(getResources(), image);
            BACKGROUND_SELECTED = BACKGROUND_IMAGE;
            TILED = false;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setBackTiledImage(int image, Boolean isTiled) {
        Log.e(TAG, "setBackTiledImage ");
        int default400 = (int) getResources().getDimension(R.dimen.bitmap_tile_400);
        // The resource must be a BitmapDrawable for this cast. Its bitmap is scaled to a square
        // whose side is the dimension in pixels, truncated to an int.
        imageResource = Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(
                image)).getBitmap(), default400, default400, true);
        BACKGROUND_SELECTED = BACKGROUND_IMAGE;
        TILED = isTiled;
        invalidate();
    }

    public void setBackTiledImagesdcard(String image_url, Boolean isTiled) {
        Log.e(TAG, "setBackTiledImage ");
        try {
            int default400 = (int) getResources().getDimension(R.dimen.bitmap_tile_400);

            Bitmap source = getBitmapFromsdcard(image_url);
            // An unreadable file returns early and leaves the previous mode, image and tiling
            // unchanged.
            if (source == null) return;
            imageResource = Bitmap.createScaledBitmap(source, default400, default400, true);
            BACKGROUND_SELECTED = BACKGROUND_IMAGE;
            TILED = isTiled;
            invalidate();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void setBackBlurImage(Bitmap image) {
        Log.e(TAG, " setBackBlurImage");
        try {
            this.imageResource = image;
            BACKGROUND_SELECTED = BACKGROUND_BLUR;
            TILED = false;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBackgroundSelected() {
        return BACKGROUND_SELECTED;
    }

    /**
     * Frees the background bitmap's pixels and drops the paint, which onMeasure re-creates the
     * next time the view is measured.
     */
    public void clearData() {
        if (imageResource != null) {
            imageResource.recycle();
        }
        backgroundPaint = null;
    }

    /**
     * Decodes a file into an ARGB_8888 bitmap and returns null if the file cannot be opened or
     * decoded or memory runs out. Try-with-resources closes the stream once it has been opened.
     */
    public static Bitmap getBitmapFromsdcard(String file_path) {

        Bitmap bitmap = null;
        try {
            File filePath = new File(file_path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            try (FileInputStream fi = new FileInputStream(filePath)) {
                bitmap = BitmapFactory.decodeStream(fi, null, options);
            }
        } catch (IOException e) {
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }
}
