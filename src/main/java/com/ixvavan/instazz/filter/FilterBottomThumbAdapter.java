/*
 * Shows a list of FilterBottomThumbPojo items as RecyclerView rows, each with a category name and
 * a thumbnail loaded through CommonsKt.loadImage. One row at a time carries a highlight, tracked
 * by selectedposition and moved by setSelection, which rebinds the old row and the new row. The
 * final row is always drawn as a store entry instead of a normal filter, whatever its data holds.
 * Row taps are passed on as positions to the FilterBottomRecycleInterface given to the
 * constructor.
 */
package com.ixvavan.instazz.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.util.CommonsKt;
import com.ixvavan.instazz.utilities.Constant;

import java.util.List;

public class FilterBottomThumbAdapter extends RecyclerView.Adapter<FilterBottomThumbAdapter.MyViewHolder> {

    private RequestOptions requestOptions = new RequestOptions().placeholder(new ColorDrawable(Color.parseColor(Constant.PLACEHOLDERCOLOR)));
    private List<FilterBottomThumbPojo> filterList;
    private Context mContext;
    private FilterBottomRecycleInterface filterBottomInterface;
    /**
     * This defaults to 0, so the first row stays highlighted until setSelection is called. No
     * range check is done on it.
     */
    private int selectedposition;

    /**
     * The adapter keeps the caller's list reference, so changes to that list appear only after the
     * caller notifies the adapter.
     */
    public FilterBottomThumbAdapter(Context context, List<FilterBottomThumbPojo> recyclerViewItems, FilterBottomRecycleInterface recycleInterface) {
        this.filterList = recyclerViewItems;
        this.mContext = context;
        this.filterBottomInterface = recycleInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listrwo_filter_bottom, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        FilterBottomThumbPojo filterApiPojo = filterList.get(position);
        holder.filterCategoryName.setText(filterApiPojo.getCategoryName());
        // The highlight is switched with INVISIBLE rather than GONE, so selected and unselected
        // rows keep the same size.
        if (selectedposition == position) {
            holder.filterback.setVisibility(View.VISIBLE);
        } else {
            holder.filterback.setVisibility(View.INVISIBLE);
        }
        // The last index is always the store entry: its store icon is shown, the name background
        // is removed and the thumbnail is loaded from an empty path.
        if (position == filterList.size() - 1) {
            holder.background_store.setVisibility(View.VISIBLE);
            holder.filterCategoryName.setBackground(null);
            CommonsKt.loadImage(mContext, "", holder.filterThumbImage);
        } else {
            holder.background_store.setVisibility(View.GONE);
            holder.filterCategoryName.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_smallradious_purpal));
            String bgImage = filterApiPojo.getImagepath();
            if (filterList.get(position) != null) {
                CommonsKt.loadImage(mContext, bgImage, holder.filterThumbImage);

            } else {
                CommonsKt.loadImage(mContext, "", holder.filterThumbImage);
            }
        }
        // The click reports the position this row was bound with.
        holder.itemView.setOnClickListener(v -> filterBottomInterface.onFilterBottomItemClickListener(position));
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    /**
     * Rebinding both rows keeps exactly one highlight. For example, moving from 0 to 3 rebinds row
     * 0 with its highlight hidden and row 3 with it shown.
     */
    public void setSelection(int lastselection) {
        int previous = selectedposition;
        selectedposition = lastselection;
        notifyItemChanged(previous);
        notifyItemChanged(lastselection);
    }

    /**
     * Looks up the row's child views once, so binding a row needs no further findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView filterCategoryName;
        public ImageView filterThumbImage, background_store, filterback;
        public RelativeLayout relativeLayout;
        public RelativeLayout relativelayout_back;

        public View content;

        public MyViewHolder(View view) {
            super(view);
            content = view;
            filterCategoryName = view.findViewById(R.id.categoryName);
            filterThumbImage = view.findViewById(R.id.filterThumbImage);
            background_store = view.findViewById(R.id.background_store);
            relativeLayout = view.findViewById(R.id.relativelayout_image);
            relativelayout_back = view.findViewById(R.id.relativelayout_back);
            filterback = view.findViewById(R.id.filterback);
        }
    }
}
