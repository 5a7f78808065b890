/*
 * RecyclerView adapter that shows one image for each entry of an int array of drawable resources
 * and reports taps by position. Each row is inflated inside a ripple wrapper, and its image is
 * loaded through CommonsKt.loadImageRandomColor. A click on a row calls the registered
 * ItemClickListener with that row's position, and getItem turns a position back into its resource
 * id.
 */
package com.ixvavan.instazz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.util.CommonsKt;

public class CollageselectionAdapter extends RecyclerView.Adapter<CollageselectionAdapter.MyViewHolder> {
    private int[] collage_image;
    private Context mContext;
    private ItemClickListener mClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView collage_image;

        public MyViewHolder(View view) {
            super(view);
            collage_image = view.findViewById(R.id.collage_image);
        }
    }

    public CollageselectionAdapter(Context mContext, int[] collage_image) {
        this.mContext = mContext;
        this.collage_image = collage_image;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Wrap the item layout in a ripple container
        return new MyViewHolder(MaterialRippleLayout.on(layoutInflater.inflate(R.layout.item_collage_selection, parent, false)).rippleOverlay(true).rippleAlpha(0.2f).rippleColor(-10987432).rippleHover(true).create());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        CommonsKt.loadImageRandomColor(mContext, collage_image[position], holder.collage_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setClickListener is called, or after it is set to null, are
                // ignored.
                if (mClickListener != null) {
                    mClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return collage_image.length;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int i);
    }

    /**
     * There is no bounds check: a position outside 0..length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getItem(int position) {
        return collage_image[position];
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return i;
    }
}
