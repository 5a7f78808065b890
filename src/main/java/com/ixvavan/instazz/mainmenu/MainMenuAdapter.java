package com.ixvavan.instazz.mainmenu;

import android.content.Context;

import com.ixvavan.instazz.interfaces.MainMenuClickInterface;

import java.util.List;

/**
 * The editors' main menu row: the same row, selection and click as MainMenuSelectionAdapter.
 */
public class MainMenuAdapter extends MainMenuSelectionAdapter {

    public MainMenuAdapter(Context mContext, List<MainMenuModel> menuModelList, MainMenuClickInterface mainMenuClickInterface) {
        super(mContext, menuModelList, mainMenuClickInterface);
    }
}
