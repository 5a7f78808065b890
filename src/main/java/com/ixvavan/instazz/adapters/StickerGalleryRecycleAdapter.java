/*
 * Shows a grid of sticker thumbnails that the user can tick or untick. The set of ticked adapter
 * positions is stored here. Each bind reads that set to draw the tick mark, and each tap toggles
 * the position and reports it to StickerItemClickListner.
 */
package com.ixvavan.instazz.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.model.urlObj;
import com.ixvavan.instazz.util.CommonsKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StickerGalleryRecycleAdapter extends RecyclerView.Adapter<StickerGalleryRecycleAdapter.MyViewHolder> {

    private ArrayList<urlObj> images;
    private Context context;
    public List selectedPositions ;
    private StickerItemClickListner stickerItemClickListner;
    private String isStickerColor;
    /**
     * Holds the adapter positions that are ticked. The tick state lives here and not in the views,
     * so it lasts when views are recycled.
     */
    private final Set<Integer> tickedPositions = new HashSet<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerimg,img_selected;

        public MyViewHolder(View view) {
            super(view);
            stickerimg = view.findViewById(R.id.img_stickers);
            img_selected = view.findViewById(R.id.img_selected);

        }
    }
    public StickerGalleryRecycleAdapter(Context context, ArrayList<urlObj> images, StickerItemClickListner stickerItemClickListner, String isStickerColor) {
        this.context = context;
        this.images = images;
        selectedPositions = new ArrayList<>();
        this.stickerItemClickListner = stickerItemClickListner;
        this.isStickerColor = isStickerColor;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,  final int position) {

        String imageUrl = images.get(position).thumbUrl;

        // When isStickerColor equals "0" (case ignored), the thumbnail is tinted black with a
        // MULTIPLY filter.
        if (isStickerColor.equalsIgnoreCase("0")){
            holder.stickerimg.setColorFilter(ContextCompat.getColor(context, R.color.black),  PorterDuff.Mode.MULTIPLY);
        }

        // When the thumbnail URL is null, no image is loaded.
        if (imageUrl != null){
            CommonsKt.loadImage(context,imageUrl,holder.stickerimg);
        }
        // The tick visibility is set again on every bind, so a recycled view does not keep another
        // position's tick.
        holder.img_selected.setVisibility(tickedPositions.contains(position) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(view -> {
            // Set.remove returns true only if the position was present, so one call both tests and
            // unticks. Tapping position 3 twice adds it, then removes it.
            if (tickedPositions.remove(position)){
                holder.img_selected.setVisibility(View.INVISIBLE);
            }else {
                tickedPositions.add(position);
                holder.img_selected.setVisibility(View.VISIBLE);
            }
            // The listener is called on both tick and untick, and gets only the position, not the
            // new state.
            stickerItemClickListner.onStickerItemClickListnear(position);
        });
    }


    @Override
    public int getItemCount() {
        return images.size();
    }

}
