package com.ixvavan.instazz.background;

/**
 * Background Bottom Item click interface
 */
public interface BackgroundBottomInterface {
    /**
     * Position is the adapter row, fixed slots and store entry included.
     */
    void onBackgroundBottomItemClickListener(int position);
}
