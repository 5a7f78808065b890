// Stand-in for com.github.florent37.shapeofview.ShapeOfView: the served library
// (io.github.florent37:shapeofview) holds the same view under io.github.florent37.shapeofview,
// so this is only a thin subclass under the package the app imports.
package com.github.florent37.shapeofview;

import android.content.Context;
import android.util.AttributeSet;

public class ShapeOfView extends io.github.florent37.shapeofview.ShapeOfView {
    public ShapeOfView(Context context) {
        super(context);
    }

    public ShapeOfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeOfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
