package com.ixvavan.instazz.activities.collage;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/**
 * Builds the collage layouts. A layout is chosen by type (0 = grid, 1 = strips), piece count and
 * theme; the theme turns the layout (even = rows first, odd = columns first).
 */
public class PuzzleUtils {

    public static PuzzleLayout getPuzzleLayout(int type, int pieceCount, int themeId) {
        int count = Math.max(1, pieceCount);
        boolean columnsFirst = themeId % 2 == 1;
        PuzzleLayout layout = new PuzzleLayout();
        if (type == 1) {
            for (int i = 0; i < count; i++) {
                float a = (float) i / count, b = (float) (i + 1) / count;
                if (columnsFirst) layout.addArea(a, 0f, b, 1f);
                else layout.addArea(0f, a, 1f, b);
            }
            return layout;
        }
        // Grid: as many rows as the square root, the last row takes what is left over.
        int rows = (int) Math.round(Math.sqrt(count));
        int perRow = (int) Math.ceil((double) count / rows);
        int placed = 0;
        for (int r = 0; r < rows; r++) {
            int inRow = Math.min(perRow, count - placed);
            if (r == rows - 1) inRow = count - placed;
            for (int c = 0; c < inRow; c++) {
                float l = (float) c / inRow, rt = (float) (c + 1) / inRow;
                float t = (float) r / rows, bt = (float) (r + 1) / rows;
                if (columnsFirst) layout.addArea(t, l, bt, rt);
                else layout.addArea(l, t, rt, bt);
            }
            placed += inRow;
        }
        return layout;
    }
}
