package com.gridlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the com.gridlayout.GridLayout module the style editor imports (not served by a
 * registry). It is the platform GridLayout, plus the members the editor calls under this name.
 */
public class GridLayout extends android.widget.GridLayout {

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Spec spec(int start, int size) {
        return android.widget.GridLayout.spec(start, size);
    }

    /**
     * Lays the cells out again after their sizes, spans or visibility changed.
     */
    public void notifyChildVisibilityChanged() {
        requestLayout();
        invalidate();
    }

    public static class LayoutParams extends android.widget.GridLayout.LayoutParams {
        public LayoutParams() {
            super();
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams params) {
            super(params);
        }
    }
}
