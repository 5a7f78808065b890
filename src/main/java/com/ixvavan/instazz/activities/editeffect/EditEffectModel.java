package com.ixvavan.instazz.activities.editeffect;

import com.ixvavan.instazz.mainmenu.MainMenuModel;

/**
 * One adjust-menu entry: the same image, tag and caption as a main menu entry.
 */
public class EditEffectModel extends MainMenuModel {

    public EditEffectModel(int imageid, String tag, String bottomTextName) {
        super(imageid, tag, bottomTextName);
    }
}
