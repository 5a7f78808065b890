// Stand-in for the outside puzzle library's PuzzleLayout: a list of areas given as fractions of the view.
package com.xiaopo.flying.puzzle;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class PuzzleLayout {
    private final List<RectF> areas = new ArrayList<>();

    /** Adds one area; left/top/right/bottom are fractions (0..1) of the view's width and height. */
    public void addArea(float left, float top, float right, float bottom) {
        areas.add(new RectF(left, top, right, bottom));
    }

    public int getAreaCount() {
        return areas.size();
    }

    public RectF getArea(int index) {
        return areas.get(index);
    }
}
