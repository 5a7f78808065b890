/*
 * Lists photo folders as rows, each showing a thumbnail from the PhotoGallery's image path, its
 * count and its folder name. A tapped row's position and PhotoGallery item are passed to the
 * OnClickPhotoSelector given at construction. The list is held by reference, so changes made by
 * its owner appear here once the adapter is notified.
 */
package com.ixvavan.instazz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.interfaces.OnClickPhotoSelector;
import com.ixvavan.instazz.model.PhotoGallery;

import java.util.ArrayList;

public class ImageFolderGalleryAdapter extends RecyclerView.Adapter<ImageFolderGalleryAdapter.MyViewHolder> {

    private ArrayList<PhotoGallery> mPhotoGallery = null;
    private Context mContext = null;

    private OnClickPhotoSelector mOnClickPhotoSelector;
    /**
     * Placeholder drawn while a folder thumbnail loads.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.instazzthumb_3x);

    public ImageFolderGalleryAdapter(Context mContext, ArrayList<PhotoGallery> mPhotoGallery, OnClickPhotoSelector mOnClickPhotoSelector) {
        this.mContext = mContext;
        this.mPhotoGallery = mPhotoGallery;
        this.mOnClickPhotoSelector = mOnClickPhotoSelector;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvfolder = null;
        private TextView mTvFolderName = null;
        private TextView mTvCount = null;
        private LinearLayout mLinearLayoutRow = null;
        public MyViewHolder(View itemView) {
            super(itemView);
            mTvFolderName = itemView.findViewById(R.id.tv_folder_name);
            mTvCount = itemView.findViewById(R.id.tv_count);
            mLinearLayoutRow = itemView.findViewById(R.id.linear_row);
            mIvfolder = itemView.findViewById(R.id.folder_img);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Each row is wrapped in a MaterialRippleLayout that draws a grey ripple at 20% alpha over
        // it on touch and hover.
        MyViewHolder myViewHolder =  new MyViewHolder(MaterialRippleLayout.on(layoutInflater.inflate(R.layout.images_folder_row_adapter, parent, false))
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .rippleColor(0xFF585858)
                .rippleHover(true)
                .create());
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        String mUrl = mPhotoGallery.get(position).getImageUrl();
        if(mUrl != null && mUrl.length() > 0)
        {
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load("file://"+mUrl)
                    .into(holder.mIvfolder);
        }
        int mCount = mPhotoGallery.get(position).getCount();
        // Joining with an empty string turns the int into text; passing the int straight to
        // setText would be read as a string resource id.
        holder.mTvCount.setText(mCount + "");
        holder.mTvFolderName.setText(mPhotoGallery.get(position).getFolderName());
        /**
         * Bind the click event here in bond view holder bcz need to bind the position and the item detail
         * */
        holder.itemView.setOnClickListener(v -> mOnClickPhotoSelector.onClickPhotoGallery(position,mPhotoGallery.get(position)));
    }

    @Override
    public int getItemCount() {
        return mPhotoGallery.size();
    }


    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Ids equal positions, so they change whenever the list order does.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
