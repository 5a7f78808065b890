/*
 * Pages and titles sit in separate lists that pair only by index. Call addFrag once per category,
 * in category order, before the pager shows the adapter.
 */
package com.ixvavan.instazz.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's tabs: page i is the i-th fragment added, titled with the i-th category's name.
 */
public class StorePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<StoreCategoryModel> categories;

    public StorePagerAdapter(FragmentManager fm, List<StoreCategoryModel> categories) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = categories;
    }

    public void addFrag(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If there are more fragments than categories, asking for the title of a page past the
        // last category throws IndexOutOfBoundsException.
        return categories.get(position).getName();
    }
}
