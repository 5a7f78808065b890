package com.ixvavan.instazz.adapters.rotate

import android.content.Context
import com.ixvavan.instazz.interfaces.MainMenuClickInterface
import com.ixvavan.instazz.mainmenu.MainMenuModel
import com.ixvavan.instazz.mainmenu.MainMenuSelectionAdapter

/**
 * The text tools row (font, size, colour, …): a main menu row that reports the tapped position.
 */
class TextAdapter(context: Context?, list: List<MainMenuModel>, onItemClick: (Int) -> Unit) :
    MainMenuSelectionAdapter(context, list, MainMenuClickInterface { onItemClick(it) })
