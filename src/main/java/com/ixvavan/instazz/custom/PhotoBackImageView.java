package com.ixvavan.instazz.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.ixvavan.instazz.template.PhotoForeTemplateImageView;

/**
 * The background layer of the style editor: the fill of PhotoForeTemplateImageView (colour,
 * tiled image, blur bitmap) with no holes cut, so its mask starts fully transparent. The
 * LAYOUTBACKGROUND_* values are the background state the editors share: BLUR 1 while a blur is
 * shown, PIXELAT 4 while a pixelated image is shown, PROGRESS the level that made it.
 */
public class PhotoBackImageView extends PhotoForeTemplateImageView {
    public static int LAYOUTBACKGROUND_BLUR = 0;
    public static int LAYOUTBACKGROUND_PIXELAT = 0;
    public static int LAYOUTBACKGROUND_PROGRESS = 0;

    public PhotoBackImageView(Context context) {
        super(context);
        maskResource = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    public PhotoBackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskResource = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
