/*
 * Shows a four-column grid of collage layout icons, taken from either the premium or the regular
 * icon list depending on a flag. Tapping an icon opens MultiPhotoSelectActivity with the position,
 * the selection tag and the flag. The fragment must be built through newInstance1, because
 * onCreateView reads both values from its arguments.
 */
package com.ixvavan.instazz.fragment.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.photoselection.MultiPhotoSelectActivity;
import com.ixvavan.instazz.adapters.CollageselectionAdapter;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.Utils;

public class CollageFragment extends BaseFragment implements CollageselectionAdapter.ItemClickListener {

    private boolean selectedtype;
    private CollageselectionAdapter collageselectionAdapter;
    private int slectiontag;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collage_selection, container, false);
        // getArguments() is used unchecked, so creating this fragment without newInstance1 throws
        // here.
        selectedtype = getArguments().getBoolean("msg");
        slectiontag = getArguments().getInt(Constant.SELECTIONTAG);
        RecyclerView recyclerView = view.findViewById(R.id.collage_selection);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        // The flag picks the icon list once per view creation, and positions sent on click index
        // into that same list.
        if (selectedtype) {
            collageselectionAdapter = new CollageselectionAdapter(getContext(), Constant.CollgePremiumIconspic);
            collageselectionAdapter.setClickListener(this);
            recyclerView.setAdapter(collageselectionAdapter);
        }else {
            collageselectionAdapter = new CollageselectionAdapter(getContext(), Constant.CollgeIconspic);
            collageselectionAdapter.setClickListener(this);
            recyclerView.setAdapter(collageselectionAdapter);
        }
        return view;
    }
    /**
     * Packs the premium flag under "msg" and the tag under Constant.SELECTIONTAG, the keys
     * onCreateView reads back.
     */
    public static CollageFragment newInstance1(boolean selected,int tag) {
        CollageFragment myFragment = new CollageFragment();

        Bundle args = new Bundle();
        args.putBoolean("msg", selected);
        args.putInt(Constant.SELECTIONTAG, tag);
        myFragment.setArguments(args);

        return myFragment;
    }

    private int resId = 0;

    @Override
    public void onItemClick(int position) {
        Utils.Log("Select Collage", "College Click");
        Intent intent = new Intent(getActivity(), MultiPhotoSelectActivity.class);
        // The receiving activity gets the adapter position, the tag from the arguments and the
        // premium flag, so it can resolve the same list entry.
        intent.putExtra(Constant.SELECTEDID,position);
        intent.putExtra(Constant.SELECTIONTAG,slectiontag);
        intent.putExtra(Constant.PREMIUM, selectedtype);
        Utils.Log("position",""+selectedtype);
        startActivity(intent);
    }
}
