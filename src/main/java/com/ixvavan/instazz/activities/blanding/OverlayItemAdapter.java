/*
 * Binds a list of OverLayItemPojo entries to rows inflated from listraw_effect, drawing each
 * entry's name and a Glide-loaded thumbnail, with index 0 drawn as an empty entry. A tap only
 * passes the row index to FilterItemclickInterface. The highlight changes only when the owner
 * calls setSelectionFilter, which updates selectedposition and redraws the previous and new rows.
 */
package com.ixvavan.instazz.activities.blanding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.filter.FilterItemclickInterface;
import com.ixvavan.instazz.utilities.Constant;

import java.util.List;

public class OverlayItemAdapter extends RecyclerView.Adapter<OverlayItemAdapter.MyViewHolder> {
    private Context mContext;
    private List<OverLayItemPojo> overLayItemList;
    /**
     * The placeholder is parsed once per adapter, and Color.parseColor throws
     * IllegalArgumentException if Constant.PLACEHOLDERCOLOR is not a valid colour string, which
     * makes construction fail. The placeholder colour fills iv while a thumbnail loads.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(new ColorDrawable(Color.parseColor(Constant.PLACEHOLDERCOLOR)));
    /**
     * -1 matches no row index, so no row is highlighted until setSelectionFilter is first called.
     */
    private int selectedposition = -1;
    private FilterItemclickInterface clicklistner;

    public OverlayItemAdapter(Context mContext, List<OverLayItemPojo> overLayItemList, FilterItemclickInterface clicklistner) {
        this.overLayItemList = overLayItemList;
        this.mContext = mContext;
        selectedposition = -1;
        this.clicklistner = clicklistner;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv, ivStar, ivnull, suffalimag;
        TextView tv;
        public View content;

        public MyViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.img1);
            ivStar = view.findViewById(R.id.ivStarImage);
            tv = view.findViewById(R.id.effectTextView);
            ivnull = view.findViewById(R.id.ivnull);
            suffalimag = view.findViewById(R.id.suffalimage);
        }
    }


    @NonNull
    @Override
    public OverlayItemAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listraw_effect, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OverlayItemAdapter.MyViewHolder holder, int position) {
        OverLayItemPojo overlayItemViewPoJo = overLayItemList.get(position);
        holder.tv.setText(overlayItemViewPoJo.getThumbName());
        // Both branches set the text colour, the background and the suffalimag visibility, because
        // a recycled holder would otherwise keep the last row's selected style. The selected row
        // inverts the colours to white on black.
        if (selectedposition == position) {
            holder.tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            holder.suffalimag.setVisibility(View.VISIBLE);
        } else {
            holder.tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            holder.tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.suffalimag.setVisibility(View.GONE);
        }


        // The first item is the "no overlay" entry
        if (position == 0) {
            // This row loads through the same placeholder options but with no thumbnail URL, and
            // it shows ivnull in place of an image. The else branch hides ivnull again for
            // recycled holders and uses INVISIBLE, so the row keeps its layout.
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load("").into(holder.iv);
            holder.ivnull.setVisibility(View.VISIBLE);

        } else {
            String thumbImageUrl = overlayItemViewPoJo.getThumbImageUrl();
            holder.ivnull.setVisibility(View.INVISIBLE);

            if (overLayItemList.get(position) != null) {
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(thumbImageUrl).into(holder.iv);

            }
        }

        // The lambda captures the bind-time index, so the callback receives the position this row
        // had when it was last bound.
        holder.itemView.setOnClickListener(v -> {

            clicklistner.onFilterItemClickListener(position);

        });

    }

    @Override
    public int getItemCount() {
        return overLayItemList.size();
    }

    /**
     * For example, with row 3 selected, setSelectionFilter(7) rebinds row 3 in the plain style and
     * row 7 in the selected style.
     */
    public void setSelectionFilter(int pos) {
        int oldpos = selectedposition;
        this.selectedposition = pos;

        notifyItemChanged(oldpos);
        notifyItemChanged(selectedposition);
    }
}
