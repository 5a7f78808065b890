/*
 * Pager adapter that reports mNumOfTabs pages and builds a StickerList fragment for the first
 * page.
 */
package com.ixvavan.instazz.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvavan.instazz.activities.sticker.StickerList;

public class StickerPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public StickerPagerAdapter(FragmentManager fragmentManager, int NumOfTabs) {
        super(fragmentManager);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 produces a fragment. Any other position falls through and returns null.
        switch (position) {
            case 0:
                return new StickerList();

        }
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
