/*
 * Shows the chosen image file paths as thumbnails, each with a delete button. Tapping delete
 * removes that path from the list, redraws every row, and then passes the removed index to
 * SelectedImageListInterFace.
 */
package com.ixvavan.instazz.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.interfaces.SelectedImageListInterFace;

import java.util.ArrayList;

public class SelectedPhotoAdapter extends RecyclerView.Adapter<SelectedPhotoAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<String> mImagesList;
    private SelectedImageListInterFace selectedImageListInterFace;

    /**
     * Glide shows this placeholder until the thumbnail finishes loading.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.blackimg);
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectedImage,image_delete;

        public MyViewHolder(View view) {
            super(view);
            selectedImage = view.findViewById(R.id.img_selected);
            image_delete = view.findViewById(R.id.image_delete);

        }
    }
    public SelectedPhotoAdapter(Context mContext, ArrayList<String> mImagesList, SelectedImageListInterFace selectedImageListInterFace) {
        this.mContext = mContext;
        this.mImagesList = new ArrayList<>();
        // The adapter keeps the caller's list object itself, so deletions made here also change
        // the caller's list.
        this.mImagesList = mImagesList;
        this.selectedImageListInterFace=selectedImageListInterFace;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selectedimagelist, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * The click listener captures the position from bind time. Because notifyDataSetChanged
     * rebinds every row after a delete, each row's listener gets its current index again.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder,  final int position) {

        final String imageUrl = mImagesList.get(position);
        Log.e("selectedimgurl",imageUrl);

        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The path is removed before the listener is told, so the callback sees the
                // shorter list. For example, deleting index 1 from three paths leaves two, then
                // reports 1.
                mImagesList.remove(position);
                notifyDataSetChanged();
                selectedImageListInterFace.onSelectedListClickListner(position);
            }
        });

        Glide.with(mContext).
                setDefaultRequestOptions(requestOptions).
                load("file://"+imageUrl).
                into(holder.selectedImage);

    }


    @Override
    public int getItemCount() {
        return mImagesList.size();
    }


    /**
     * The id is just the position, so it changes for a row once an earlier item is deleted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
