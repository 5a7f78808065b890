package com.ixvavan.instazz.model;

import android.graphics.Typeface;

/**
 * One font of a list: its name and its typeface.
 */
public class Font_Model {
    private String fontName;
    private Typeface fontFace;

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public Typeface getFontFace() {
        return fontFace;
    }

    public void setFontFace(Typeface fontFace) {
        this.fontFace = fontFace;
    }
}
