/*
 * Each preview page is created fresh and receives its thumbnail address through fragment
 * arguments, not through fields. This lets the state adapter destroy pages and recreate them after
 * a restore. The item list is held by reference, so the page count follows that list.
 */
package com.ixvavan.instazz.myselfy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;
import com.ixvavan.instazz.filter.FilterItemViewPojo;

import java.util.List;

/**
 * Pages of a filter pack's previews, one per item of the editor's filter strip (page k is strip
 * item k).
 */
public class FilterOverVIewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<FilterItemViewPojo> items;

    public FilterOverVIewPagerAdapter(FragmentManager fm, List<FilterItemViewPojo> items) {
        // With this behaviour, only the page on screen reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it has no saved fragment for the
        // position.
        PreviewPage page = new PreviewPage();
        Bundle args = new Bundle();
        // The address goes into the arguments because the framework recreates fragments with their
        // no-argument constructor and restores only their arguments.
        args.putString(PreviewPage.IMAGE, items.get(position).getThumbImageUrl());
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** One preview: the item's thumbnail. */
    public static class PreviewPage extends Fragment {
        static final String IMAGE = "image";

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Missing arguments or a missing key give null. Both null and empty addresses leave a
            // blank cropped image view.
            String url = getArguments() == null ? null : getArguments().getString(IMAGE);
            if (url != null && !url.isEmpty()) {
                // Glide.with(this) ties the load to this fragment's lifecycle, so the load is
                // cancelled when the page is destroyed.
                Glide.with(this).load(url).into(image);
            }
            return image;
        }
    }
}
