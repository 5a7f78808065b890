/*
 * Supplies one CollageFragment page for each TemplateModel in the list, and uses each model's name
 * as that page's tab title.
 */
package com.ixvavan.instazz.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvavan.instazz.fragment.profile.CollageFragment;
import com.ixvavan.instazz.template.TemplateModel;

import java.util.ArrayList;

public class MyregularPagerAdapter extends FragmentPagerAdapter {

    public MyregularPagerAdapter(FragmentManager fm, boolean selectedpager, int selectiontagactivity, ArrayList<TemplateModel> templateImage) {
        super(fm);
        this.selectedpager=selectedpager;
        this.selectiontagactivity=selectiontagactivity;
        this.templateImage=templateImage;
    }
    private boolean selectedpager;
    private int selectiontagactivity;
    private ArrayList<TemplateModel> templateImage;
    /**
     * Builds the page for a position. The flag sent to the fragment depends only on the position:
     * 0 gives false, and any other position, such as 2, gives true.
     */
    @Override
    public Fragment getItem(int position) {
        if(position==0) {
        selectedpager=false;
        }
        else
            selectedpager=true;

        return CollageFragment.newInstance1(selectedpager,selectiontagactivity);
    }

    @Override
    public int getCount() {
        // Show total pages.
        return templateImage.size();
    }

    /**
     * The title lookup assumes pos is below getCount, which matches the template list size.
     */
    @Override
    public CharSequence getPageTitle(int pos) {

        return templateImage.get(pos).getName();
    }

}
