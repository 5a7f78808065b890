/*
 * Shows background items as a RecyclerView list, each row with a name label and a thumbnail loaded
 * through Glide, and reports row taps to a BackgroundItemClickInterface. A tap only passes the row
 * index on; the caller must call setSelection to move the highlight. setSelection then rebinds
 * just the old and new rows, and onBindViewHolder draws the selected row's label in white on black
 * and every other row's label in black on white.
 */
package com.ixvavan.instazz.background;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.model.ColMod;

import java.util.ArrayList;
import java.util.List;

/**
 * BackgroudItemAdapter is a RecyclerView Adapter class,
 * which is adapting the background item values to a list.
 */
public class BackgroudItemAdapter extends RecyclerView.Adapter<BackgroudItemAdapter.MyViewHolder> {

    /**
     * Backs both getItemCount and onBindViewHolder; the adapter keeps the list passed to the
     * constructor, so changes to it need a notify call to show.
     */
    private List<BackgroundItemPojo> backgroundItemPojoList;
    private Context mContext;
    private BackgroundItemClickInterface backgroundItemClickInterface;
    /**
     * Starts at -1, which matches no adapter position, so no row is highlighted until setSelection
     * is called.
     */
    private int selectedposition = -1;
    private ArrayList<ColMod> colList;
    /**
     * Glide shows this drawable in the row's image view while the thumbnail loads.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.instazzthumb_3x);

    public BackgroudItemAdapter(Context mContext, List<BackgroundItemPojo> backgroundItemPojoList, int i,
                                BackgroundItemClickInterface backgroundItemClickInterface) {
        this.backgroundItemPojoList = backgroundItemPojoList;
        this.mContext = mContext;
        this.backgroundItemClickInterface = backgroundItemClickInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listraw_effect, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Runs for fresh and recycled holders alike, so every visual property set here must be set on
     * each path to clear what a previous row left behind.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // selected item is shown with inverted colors
        if (selectedposition == position) {
            holder.tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
        } else {
            // Needed because a recycled holder may still carry the inverted colors of the row that
            // was selected before.
            holder.tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        BackgroundItemPojo backgroundItemPojo = backgroundItemPojoList.get(position);
        holder.tv.setText(backgroundItemPojo.getThumbName());
        String imageUrl = backgroundItemPojo.getThumbImageUrl();
        // check for null
        if (backgroundItemPojoList.get(position) != null) {
            // Loading into holder.iv replaces any request still pending on a recycled view, so an
            // earlier row's image does not appear late.
            Glide.with(mContext)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(holder.iv);
        } else {
            Glide.with(mContext)
                    .load("")
                    .apply(requestOptions)
                    .into(holder.iv);
        }

        /*
         * Background Item Click Listener.
         * getting position of Background Item.
         */
        holder.itemView.setOnClickListener(view -> {
            // The index is captured when the row is bound; the adapter itself does not change
            // selectedposition on a tap.
            backgroundItemClickInterface.onBackgroundItemClickListener(position);
        });
    }

// Get Item Count of Background
    @Override
    public int getItemCount() {
        return backgroundItemPojoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView ivStar;
        public View content;
        TextView tv;
// Constructor of Background Item ViewHolder.
        public MyViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.img1);
            ivStar = view.findViewById(R.id.ivStarImage);
            tv = view.findViewById(R.id.effectTextView);
        }
    }

    // setSelection of Background Item in Background Category.
    public void setSelection(int selection) {
        // Two rebinds are enough: with row 2 selected, setSelection(5) redraws row 2 in normal
        // colors and row 5 inverted, leaving other rows untouched.
        int previousPosition = selectedposition;
        selectedposition = selection;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selection);
    }
}
