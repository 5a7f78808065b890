/*
 * Binds a list of image file paths to a RecyclerView grid, with one cell per path. Each path is
 * turned into a FileProvider content Uri and loaded by Glide, and the cell's text view is hidden.
 * setSelection records a selected index and redraws both the old and the new cells.
 */
package com.ixvavan.instazz.activities.preview;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.utilities.Constant;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {


    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter and the
     * caller share one list.
     */
    private ArrayList<String> cutBitmap = new ArrayList<>();
    /**
     * Starts at 0, so the first setSelection call also redraws cell 0.
     */
    private int imageSelected;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.shareid);
            imageView = view.findViewById(R.id.image);

        }
    }


    public ImageAdapter(Context mContext, ArrayList<String> cutBitmap) {
        this.mContext = mContext;
        this.cutBitmap = cutBitmap;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cutgrid_rwo, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Hidden in every cell, so only the image shows.
        holder.textView.setVisibility(View.GONE);


        String gridlist = cutBitmap.get(position);

        File File = new File(gridlist);

        // The authority is the package name followed by Constant.FILEPROVIDER, and it must match a
        // provider declared for the app. FileProvider throws IllegalArgumentException for files
        // outside its configured paths.
        Uri uriFile = FileProvider.getUriForFile(mContext,
                mContext.getPackageName() + Constant.FILEPROVIDER, File);
        if (uriFile != null) {
            Glide.with(mContext).load(uriFile).into(holder.imageView);
        }
    }


    @Override
    public int getItemCount() {

        return cutBitmap.size();
    }

    /**
     * Notifies both the old and the new position so both cells rebind; if the index does not
     * change, the same cell is notified twice.
     */
    public void setSelection(int imageSelected) {
        int lastSelection = this.imageSelected;
        this.imageSelected = imageSelected;
        notifyItemChanged(lastSelection);
        notifyItemChanged(imageSelected);


    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes if the list is reordered.
        return position;
    }


}
