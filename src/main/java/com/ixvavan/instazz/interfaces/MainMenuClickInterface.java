/*
 * Receives the position of a tapped main-menu item from its adapter.
 */
package com.ixvavan.instazz.interfaces;

public interface MainMenuClickInterface {

    void onMainMenuItemClick(int position);
}
