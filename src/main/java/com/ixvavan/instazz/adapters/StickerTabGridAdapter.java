/*
 * Supplies one ScreenSlidePageFragmentSticker page for each StrikerCategory in the list.
 */
package com.ixvavan.instazz.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvavan.instazz.activities.sticker.ScreenSlidePageFragmentSticker;
import com.ixvavan.instazz.model.StrikerCategory;

import java.util.List;

public class StickerTabGridAdapter extends FragmentPagerAdapter {

    List<StrikerCategory> myStickerPojos ;

    public StickerTabGridAdapter(FragmentManager fm, List<StrikerCategory> myStickerPojos) {
        super(fm);
        this.myStickerPojos=myStickerPojos;
    }

    @Override
    public Fragment getItem(int pos) {
        // Each page gets its category and index. FragmentPagerAdapter keeps created fragments, so
        // this is called only when a page has no fragment yet.
        return ScreenSlidePageFragmentSticker.newInstance(myStickerPojos.get(pos),pos);
    }

    @Override
    public int getCount() {
        // Show total pages.
        return myStickerPojos.size();
    }

}
