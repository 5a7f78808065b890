/*
 * Supplies one CategoryListFragment page per TemplateModel in the list, titled with that model's
 * name, and passes every page the same image URL.
 */
package com.ixvavan.instazz.template;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvavan.instazz.utilities.Constant;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<TemplateModel> templateimage;
    private String imageurl;

    public CategoryPagerAdapter(FragmentManager fm, ArrayList<TemplateModel> templateimage, String imageurl) {
        super(fm);
        this.templateimage  = templateimage;
        this.imageurl = imageurl;
    }

    /**
     * Builds a new fragment whenever the pager asks. The argument keys must match the ones
     * CategoryListFragment.onCreate reads back. For example, position 2 gets templateimage.get(2)
     * as DATA, that model's name as NAME, 2 as POST and the shared image URL.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt(Constant.POST,position);
        args.putSerializable(Constant.DATA,templateimage.get(position));
        args.putString(Constant.IMAGESTRING,imageurl);
        args.putString(Constant.NAME,templateimage.get(position).getName());
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle (int position) {
        return templateimage.get(position).getName();
    }

    @Override
    public int getCount() {
        // The page count follows the list size; the list is kept by reference as passed in.
        return templateimage.size();
    }

}
