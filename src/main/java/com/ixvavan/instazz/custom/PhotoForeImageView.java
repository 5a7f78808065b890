package com.ixvavan.instazz.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.ixvavan.instazz.template.PhotoForeTemplateImageView;

/**
 * The shape layer of the premium styles: PhotoForeTemplateImageView's fill with the shape cut out,
 * so the photos show through the shape. The mask is given as a drawable resource.
 */
public class PhotoForeImageView extends PhotoForeTemplateImageView {

    public PhotoForeImageView(Context context) {
        super(context);
    }

    public PhotoForeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws the drawable into a bitmap of the view's size (or its own size before layout).
     */
    public void setMaskImage(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        if (drawable == null) {
            return;
        }
        int w = getWidth() > 0 ? getWidth() : Math.max(drawable.getIntrinsicWidth(), 1);
        int h = getHeight() > 0 ? getHeight() : Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(mask));
        setMaskImage(mask);
    }
}
