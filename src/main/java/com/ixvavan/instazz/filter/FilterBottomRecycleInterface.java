package com.ixvavan.instazz.filter;

/**
 * Implementers receive the adapter position of the filter item that was tapped.
 */
public interface FilterBottomRecycleInterface {
    /**
     * Item Click Listener for Filter Item
     */
    void onFilterBottomItemClickListener(int position);
}
