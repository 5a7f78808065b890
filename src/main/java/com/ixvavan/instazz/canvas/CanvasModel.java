package com.ixvavan.instazz.canvas;

import com.ixvavan.instazz.mainmenu.MainMenuModel;

/**
 * A canvas ratio entry: the same picture, tag and caption as a main menu entry. Its title is the
 * caption, the width:height ratio the collage editor applies ("9:16" for the "Story" tag).
 */
public class CanvasModel extends MainMenuModel {

    public CanvasModel(int imageid, String tag, String bottomTextName) {
        super(imageid, tag, bottomTextName);
    }

    public String getTitle() {
        return getBottomTextName();
    }
}
