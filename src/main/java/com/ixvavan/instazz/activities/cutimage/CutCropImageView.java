package com.ixvavan.instazz.activities.cutimage;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvavan.instazz.custom.CropImageView;

/**
 * The cut screen's crop view: the app's CropImageView, whose RATIO_3_N modes frame a grid three
 * pieces wide and N high, with guide lines between the pieces.
 */
public class CutCropImageView extends CropImageView {

    public CutCropImageView(Context context) {
        super(context);
    }

    public CutCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
