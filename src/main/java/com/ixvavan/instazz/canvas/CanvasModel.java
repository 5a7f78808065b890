package com.ixvavan.instazz.canvas;

import com.ixvavan.instazz.mainmenu.MainMenuModel;

/**
 * A canvas ratio entry: the same picture, tag and caption as a main menu entry.
 */
public class CanvasModel extends MainMenuModel {

    public CanvasModel(int imageid, String tag, String bottomTextName) {
        super(imageid, tag, bottomTextName);
    }
}
