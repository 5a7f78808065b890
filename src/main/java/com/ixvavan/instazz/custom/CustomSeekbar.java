/*
 * Remembers the last drawable passed to setThumb so callers can read it back through
 * getSeekBarThumb.
 */
package com.ixvavan.instazz.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class CustomSeekbar extends AppCompatSeekBar {
    Drawable mThumb;
    public CustomSeekbar(Context context) {
        super(context);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        mThumb = thumb;
    }

    /**
     * Returns null if setThumb has never been called on this instance.
     */
    public Drawable getSeekBarThumb() {
        return mThumb;
    }
}
