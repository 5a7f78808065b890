/*
 * Inflates grid_row into this FrameLayout and shows a bitmap whose background marks whether the
 * item is selected.
 */
package com.ixvavan.instazz.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvavan.instazz.R;

public class GridItemView extends FrameLayout{

    private ImageView img_stickers;

    public GridItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.grid_row, this);

        // Called before the view is attached, so getRootView returns this view itself and the
        // lookup searches the just-inflated row.
        img_stickers = this.getRootView().findViewById(R.id.img_stickers);
    }

    public void display(Bitmap bitmap, boolean clicked) {
        img_stickers.setImageBitmap(bitmap);
        display(clicked);
    }

    /**
     * true shows sticker_gallery_background behind the image; false shows plain white.
     */
    public void display(boolean click) {
        img_stickers.setBackgroundResource(click ? R.drawable.sticker_gallery_background : R.color.white);
    }
}
