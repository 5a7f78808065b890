/*
 * Measures each visible child at its fixed layout width and height, or at most the parent's size
 * when that value is negative (MATCH_PARENT or WRAP_CONTENT). It then works out the column and row
 * line offsets into columnLines and rowLines, which onLayout reads to position children, so layout
 * expects a measure pass over the same children to have run first. A child with no row or column
 * spec takes cell 0 with a span of 1, and GONE children take no cells.
 */
package com.gridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the com.gridlayout.GridLayout module the style editor imports (not served by a
 * registry). Each child sits in the cells its row and column specs name. Grid lines are placed as
 * close to the start as the children allow: a line lies at least a child's width plus its margins
 * after the line where that child starts. A child is drawn at its own size (its layout width and
 * height), inside its margins, placed in its cells by its gravity.
 */
public class GridLayout extends ViewGroup {

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cells from start, size cells long, on one axis.
     */
    public static Spec spec(int start, int size) {
        return new Spec(start, size);
    }

    /**
     * Lays the cells out again after their sizes, spans or visibility changed.
     */
    public void notifyChildVisibilityChanged() {
        requestLayout();
        invalidate();
    }

    private int[] columnLines;
    private int[] rowLines;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(childSpec(lp.width, widthMeasureSpec), childSpec(lp.height, heightMeasureSpec));
        }
        columnLines = lines(true);
        rowLines = lines(false);
        int width = columnLines[columnLines.length - 1] + getPaddingLeft() + getPaddingRight();
        int height = rowLines[rowLines.length - 1] + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private static int childSpec(int size, int parentSpec) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentSpec), MeasureSpec.AT_MOST);
    }

    private int[] lines(boolean columns) {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                Spec spec = spec((LayoutParams) getChildAt(i).getLayoutParams(), columns);
                count = Math.max(count, spec.start + spec.size);
            }
        }
        int[] lines = new int[count + 1];
        for (int line = 1; line <= count; line++) {
            lines[line] = lines[line - 1];
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                Spec spec = spec(lp, columns);
                if (spec.start + spec.size == line) {
                    int extent = columns
                            ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                            : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    lines[line] = Math.max(lines[line], lines[spec.start] + extent);
                }
            }
        }
        return lines;
    }

    private static Spec spec(LayoutParams lp, boolean columns) {
        Spec spec = columns ? lp.columnSpec : lp.rowSpec;
        return spec != null ? spec : new Spec(0, 1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Spec column = spec(lp, true);
            Spec row = spec(lp, false);
            int left = getPaddingLeft() + columnLines[column.start] + lp.leftMargin;
            int right = getPaddingLeft() + columnLines[column.start + column.size] - lp.rightMargin;
            int top = getPaddingTop() + rowLines[row.start] + lp.topMargin;
            int bottom = getPaddingTop() + rowLines[row.start + row.size] - lp.bottomMargin;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = left;
            int y = top;
            int horizontal = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x = left + (right - left - w) / 2;
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = right - w;
            }
            if (vertical == Gravity.CENTER_VERTICAL) {
                y = top + (bottom - top - h) / 2;
            } else if (vertical == Gravity.BOTTOM) {
                y = bottom - h;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        LayoutParams lp = new LayoutParams();
        lp.width = p.width;
        lp.height = p.height;
        return lp;
    }

    public static final class Spec {
        final int start;
        final int size;

        Spec(int start, int size) {
            this.start = start;
            this.size = Math.max(1, size);
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        public Spec rowSpec;
        public Spec columnSpec;
        public int gravity = Gravity.TOP | Gravity.START;

        public LayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }
}
