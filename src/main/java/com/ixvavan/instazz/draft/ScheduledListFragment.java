/*
 * Fragment that inflates frag_scheduled and, once the view exists, always shows its no-data panel
 * with the no-post-scheduled message.
 */
package com.ixvavan.instazz.draft;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.databinding.FragScheduledBinding;

import java.util.List;

public class ScheduledListFragment extends Fragment {
    private FragScheduledBinding mBinding;
    private List<Draft> draftList;
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false; the fragment manager attaches the
        // returned root itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.frag_scheduled, null, false);
        mContext = getContext();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on mBinding and mContext being set in onCreateView, which the fragment lifecycle
        // runs before this method.
        mBinding.lnNoDataFound.setVisibility(View.VISIBLE);
        mBinding.tvNodata.setText(mContext.getResources().getString(R.string.no_post_schedule));
    }
}
