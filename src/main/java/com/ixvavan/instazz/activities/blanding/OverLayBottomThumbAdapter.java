/*
 * Binds a list of OverlayBottomThumbPojo category entries to rows inflated from
 * listrwo_filter_bottom, showing each entry's name and thumbnail and drawing the final entry as a
 * store tile. A tap on any row only passes its index to the FilterBottomRecycleInterface. The
 * highlight moves only when the owner calls setSelection, which updates selectedposition and
 * redraws the previous and new rows. selectedposition is the one piece of state that binding and
 * selection share.
 */
package com.ixvavan.instazz.activities.blanding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.filter.FilterBottomRecycleInterface;
import com.ixvavan.instazz.util.CommonsKt;
import com.ixvavan.instazz.utilities.Constant;

import java.util.List;

public class OverLayBottomThumbAdapter extends RecyclerView.Adapter<OverLayBottomThumbAdapter.MyViewHolder> {
    private Context mContext;
    private List<OverlayBottomThumbPojo> overlayBottomThumbPojoList;
    private FilterBottomRecycleInterface filterBottomInterface;
    /**
     * Index of the highlighted row. As an int field it starts at 0, so the first row shows
     * filterback until setSelection is first called.
     */
    private int selectedposition;
    private RequestOptions requestOptions = new RequestOptions().placeholder(new ColorDrawable(Color.parseColor(Constant.PLACEHOLDERCOLOR)));

    public OverLayBottomThumbAdapter(Context mContext, List<OverlayBottomThumbPojo> overlayBottomThumbPojoList, FilterBottomRecycleInterface filterBottomInterface) {
        this.overlayBottomThumbPojoList = overlayBottomThumbPojoList;
        this.mContext = mContext;
        this.filterBottomInterface = filterBottomInterface;

    }

    /**
     * Looks up each child view once per inflated row so that rebinding a recycled row does not
     * repeat findViewById; content keeps the row's root view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View content;
        public ImageView filterThumbImage, filterback, background_store;
        public TextView filterCategoryName;
        public RelativeLayout relativeLayout, relativelayout_back;

        public MyViewHolder(View parentView) {
            super(parentView);
            content = parentView;
            filterCategoryName = parentView.findViewById(R.id.categoryName);
            filterThumbImage = parentView.findViewById(R.id.filterThumbImage);
            background_store = parentView.findViewById(R.id.background_store);
            relativeLayout = parentView.findViewById(R.id.relativelayout_image);
            relativelayout_back = parentView.findViewById(R.id.relativelayout_back);
            filterback = parentView.findViewById(R.id.filterback);
        }
    }


    @NonNull
    @Override
    public OverLayBottomThumbAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listrwo_filter_bottom, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * The lint suppression covers the Resources.getDrawable call used below for the category label
     * background.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull OverLayBottomThumbAdapter.MyViewHolder holder, int position) {
        final OverlayBottomThumbPojo overlayBottomThumbPojo = overlayBottomThumbPojoList.get(position);
        holder.filterCategoryName.setText(overlayBottomThumbPojo.getCategoryName());
        // A recycled holder keeps whatever state its last bind left, so both branches set
        // filterback explicitly. INVISIBLE rather than GONE keeps the row's layout the same
        // whether or not it is selected.
        if (selectedposition == position) {

            holder.filterback.setVisibility(View.VISIBLE);
        } else {
            holder.filterback.setVisibility(View.INVISIBLE);
        }


        // The last item is the store entry
        if (position == overlayBottomThumbPojoList.size() - 1) {
           // The store row clears the label background and passes an empty path instead of the
           // item's imagepath. The else branch restores both for other rows that reuse this
           // holder. With 5 entries, only index 4 takes this branch.
           holder.filterCategoryName.setBackground(null);
            CommonsKt.loadImage(mContext,"",holder.filterThumbImage);
            holder.background_store.setVisibility(View.VISIBLE);
        } else {
            holder.filterCategoryName.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_smallradious_purpal));
            holder.background_store.setVisibility(View.GONE);
            String imagepath = overlayBottomThumbPojo.getImagepath();
            Log.e("OverLayBottomImagePath", imagepath);
            if (overlayBottomThumbPojoList.get(position) != null) {

                CommonsKt.loadImage(mContext,imagepath,holder.filterThumbImage);

            }
        }

        // The lambda captures the index given to this bind call, so the listener reports that
        // index until the row is bound again.
        holder.itemView.setOnClickListener(v -> {
            filterBottomInterface.onFilterBottomItemClickListener(position);

        });

    }


    @Override
    public int getItemCount() {
        // The count includes the store entry, because it is the last element of the same list.
        return overlayBottomThumbPojoList.size();
    }


    /**
     * Keeps the old index before overwriting it so that both rows can be redrawn. For example,
     * moving from 2 to 5 rebinds rows 2 and 5, hiding filterback on one and showing it on the
     * other. Passing the current index rebinds the same row twice.
     */
    public void setSelection(int positon) {
        int oldpostioner = selectedposition;
        selectedposition = positon;

        notifyItemChanged(oldpostioner);
        notifyItemChanged(positon);
    }
}
