package com.ixvavan.instazz.utilities;

import android.graphics.Color;

/**
 * The colour palette of the editors' colour rows, in the order the rows show it.
 */
public class Cols {

    public static final String[] COLORS = {
            "#FFFFFF", "#000000", "#9E9E9E", "#607D8B", "#795548",
            "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5",
            "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50",
            "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800",
            "#FF5722", "#FFCDD2", "#F8BBD0", "#E1BEE7", "#C5CAE9",
            "#BBDEFB", "#B2EBF2", "#C8E6C9", "#FFF9C4", "#FFE0B2",
            "#B71C1C", "#880E4F", "#4A148C", "#0D47A1", "#006064",
            "#1B5E20", "#F57F17", "#E65100", "#3E2723", "#263238"
    };

    /**
     * "#RRGGBB" or "#AARRGGBB" to a colour int.
     */
    public static int getColorCode(String color) {
        return Color.parseColor(color);
    }
}
