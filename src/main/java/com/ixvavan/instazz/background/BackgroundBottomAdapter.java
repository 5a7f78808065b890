/*
 * Shows background categories as a bottom RecyclerView strip and forwards taps on a cell to
 * BackgroundBottomInterface. Each cell is chosen by its position. In normal mode positions 0 to 2
 * show fixed bundled thumbnails; in template mode only position 0 does. In both modes the last
 * position shows the store icon, and every other position loads the category's image path. A
 * highlight marks the row set by setSelection, which rebinds only the old and new rows.
 */
package com.ixvavan.instazz.background;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.utilities.Constant;

import java.util.List;

/**
 * BackgroundBottomAdapter is a RecyclerView Adapter class,
 * which is adapting the background category values to a bottom list.
 */
public class BackgroundBottomAdapter extends RecyclerView.Adapter<BackgroundBottomAdapter.MyViewHolder> {

    private List<BackgroundBottomThumbPojo> backgroundBottomThumbPojoList;
    private Context mContext;
    /**
     * Defaults to 0, so the first cell shows its highlight before setSelection is ever called.
     */
    private int selectedposition;
    private BackgroundBottomInterface backgroundBottomInterface;
    /**
     * Set only by the four-argument constructor; the three-argument one leaves it false, which
     * gives the layout with three fixed cells.
     */
    private boolean isTemplateView;
    /**
     * Color.parseColor throws IllegalArgumentException if Constant.PLACEHOLDERCOLOR is not a valid
     * color string, and this initializer runs with every construction.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(new ColorDrawable(Color.parseColor(Constant.PLACEHOLDERCOLOR)));

    public BackgroundBottomAdapter(Context mContext, List<BackgroundBottomThumbPojo> backgroundBottomThumbPojoList,
                                   BackgroundBottomInterface backgroundBottomInterface) {
        this.backgroundBottomThumbPojoList = backgroundBottomThumbPojoList;
        this.mContext = mContext;
        this.backgroundBottomInterface = backgroundBottomInterface;
    }

    public BackgroundBottomAdapter(Context mContext, List<BackgroundBottomThumbPojo> backgroundBottomThumbPojoList,
                                   BackgroundBottomInterface backgroundBottomInterface, boolean isTemplateView) {
        this.backgroundBottomThumbPojoList = backgroundBottomThumbPojoList;
        this.mContext = mContext;
        this.isTemplateView = isTemplateView;
        this.backgroundBottomInterface = backgroundBottomInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listrwo_filter_bottom, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // getting pojo of Background Bottom..
        BackgroundBottomThumbPojo pojo = backgroundBottomThumbPojoList.get(position);
        holder.filterCategoryName.setText(pojo.getCategoryName());
        // Cleared on every bind because only the general category cells set the rounded purple
        // background, and a recycled holder would otherwise keep it.
        holder.filterCategoryName.setBackground(null);

    // Show filter bg only for the selected position, hide it otherwise...
        if (selectedposition == position) {
            // INVISIBLE rather than GONE keeps the highlight's space in the layout, so cell size
            // does not change when the selection moves.
            holder.filterback.setVisibility(View.VISIBLE);
        } else {
            holder.filterback.setVisibility(View.INVISIBLE);
        }

        // if not template view..
        if (!isTemplateView) {
            // Branch order matters: the fixed positions are tested before the last index. With six
            // items, 0 to 2 are fixed, 3 and 4 load image paths and 5 is the store cell. With only
            // three items, position 2 still shows colorbackground and no store cell appears.
            if (position == 0) {
                holder.background_store.setVisibility(View.INVISIBLE);
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(R.drawable.blurbackground)
                        .into(holder.filterThumbImage);
            } else if (position == 1) {
                holder.background_store.setVisibility(View.INVISIBLE);
                // Loads the same blurbackground image as position 0, but as a Drawable object
                // instead of a resource id.
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(mContext.getResources().getDrawable(R.drawable.blurbackground))
                        .into(holder.filterThumbImage);
            } else if (position == 2) {
                holder.background_store.setVisibility(View.INVISIBLE);
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(mContext.getResources().getDrawable(R.drawable.colorbackground))
                        .into(holder.filterThumbImage);
            } else if (position == backgroundBottomThumbPojoList.size() - 1) {
                // The last cell makes the store icon visible and shows no category thumbnail.
                holder.background_store.setVisibility(View.VISIBLE);
                holder.filterCategoryName.setBackground(null);
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load("")
                        .into(holder.filterThumbImage);
            } else {
                holder.background_store.setVisibility(View.INVISIBLE);
                holder.filterCategoryName.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_smallradious_purpal));
                String imagepath = pojo.getImagepath();
                if (imagepath != null) {
                    Glide
                            .with(mContext)
                            .setDefaultRequestOptions(requestOptions)
                            .load(imagepath)
                            .into(holder.filterThumbImage);
                } else {
                    // Clearing cancels any pending load and empties the view, so a recycled cell
                    // without an image path does not keep another category's thumbnail.
                    Glide.with(mContext).clear(holder.filterThumbImage);
                }
            }
        }
        // if template view ..
        else {
            // Template mode has only one fixed cell, so category images start at position 1 and
            // the store cell is still the last one.
            if (position == 0) {
                holder.background_store.setVisibility(View.INVISIBLE);
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load(mContext.getResources().getDrawable(R.drawable.colorbackground))
                        .into(holder.filterThumbImage);
            } else if (position == backgroundBottomThumbPojoList.size() - 1) {
                holder.background_store.setVisibility(View.VISIBLE);
                holder.filterCategoryName.setBackground(null);
                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load("")
                        .into(holder.filterThumbImage);
            } else {
                holder.background_store.setVisibility(View.INVISIBLE);
                holder.filterCategoryName.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_smallradious_purpal));
                String imagepath = pojo.getImagepath();
                if (imagepath != null) {
                    Glide
                            .with(mContext)
                            .setDefaultRequestOptions(requestOptions)
                            .load(imagepath)
                            .into(holder.filterThumbImage);
                } else {
                    Glide.with(mContext).clear(holder.filterThumbImage);
                }
            }
        }

        /*
         * Background Item Click Listener.
         * getting position of Background Bottom Item.
         */
        holder.itemView.setOnClickListener(view -> {
            // The position is fixed at bind time; the selection only moves when the listener calls
            // setSelection.
            backgroundBottomInterface.onBackgroundBottomItemClickListener(position);
        });
    }

// get ItemCount of Background.
    @Override
    public int getItemCount() {
        return backgroundBottomThumbPojoList.size();
    }

// ViewHolder of Background Bottom item.
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View content;
        public TextView filterCategoryName;
        public ImageView filterThumbImage;
        public ImageView filterback;
        public ImageView background_store;
        public RelativeLayout relativeLayout;
        public RelativeLayout relativelayout_back;

        public MyViewHolder(View view) {
            super(view);
            this.content = view;
            filterCategoryName = view.findViewById(R.id.categoryName);
            filterThumbImage = view.findViewById(R.id.filterThumbImage);
            background_store = view.findViewById(R.id.background_store);
            relativeLayout = view.findViewById(R.id.relativelayout_image);
            relativelayout_back = view.findViewById(R.id.relativelayout_back);
            filterback = view.findViewById(R.id.filterback);
        }
    }

// setSelection at Background Bottom.
    public void setSelection(int selectedposition) {
        // Example: with row 0 selected, setSelection(4) rebinds row 0, hiding its highlight, and
        // row 4, showing it.
        int previousPosition = this.selectedposition;
        this.selectedposition = selectedposition;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedposition);
    }
}
