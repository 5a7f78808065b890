/*
 * Shows the filter rows built by FilterHelper in a RecyclerView, each a listraw_effect item with a
 * Glide-loaded thumbnail and its name. Row 0 is treated as the no-filter entry and makes the
 * ivnull view visible. The highlighted row is drawn white on black and the others black on white.
 * selectedposition starts at -1 and changes only through setSelectionFilter, while taps are
 * reported to the FilterItemclickInterface with the bound position.
 */
package com.ixvavan.instazz.filter;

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

import java.util.List;

public class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.MyViewHolder> {
    private Context mContext;
    private List<FilterItemViewPojo> filterList;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedposition=-1;
    /**
     * Placeholder applied to every Glide load made by this adapter.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.instazzthumb_3x);
    private FilterItemclickInterface clicklistner;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView ivnull;
        public View content;
        ImageView ivStar;
        TextView tv;
        public MyViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.img1);
            ivStar = view.findViewById(R.id.ivStarImage);
            tv = view.findViewById(R.id.effectTextView);
            ivnull = view.findViewById(R.id.ivnull);
        }
    }
    public FilterItemAdapter(Context mContext, List<FilterItemViewPojo> list, FilterItemclickInterface clicklistner) {
        this.filterList = list;
        this.mContext = mContext;
        this.selectedposition=-1;
        this.clicklistner = clicklistner;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listraw_effect, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            FilterItemViewPojo camEffectViewPojo = filterList.get(position);
            holder.tv.setText(camEffectViewPojo.getThumbName());
            // The colour swap is the only visual difference between the selected row and the
            // others.
            if (selectedposition == position) {
                holder.tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            } else {
                holder.tv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder.tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }

            // Position 0 is the NA row, so the no-filter marker is made visible here.
            if (position == 0) {

                Glide.with(mContext)
                        .setDefaultRequestOptions(requestOptions)
                        .load("")
                        .into(holder.iv);

                holder.ivnull.setVisibility(View.VISIBLE);
            } else {
                String url = camEffectViewPojo.getThumbImageUrl();

                    // Other rows hide the marker with INVISIBLE, which keeps its space in the
                    // layout.
                    holder.ivnull.setVisibility(View.INVISIBLE);
                if(filterList.get(position)!=null) {
                    Glide.with(mContext)
                            .setDefaultRequestOptions(requestOptions)
                            .load(url)
                            .into(holder.iv);
                }else {
                    Glide.with(mContext)
                            .setDefaultRequestOptions(requestOptions)
                            .load("")
                            .into(holder.iv);
                }


            }
            // The listener reports the position captured at bind time. The highlight changes only
            // when the listener calls setSelectionFilter.
            holder.itemView.setOnClickListener(view -> {
                clicklistner.onFilterItemClickListener(position);
            });
        } catch (Exception ex) {
            // Bind errors are swallowed, leaving the row showing whatever it held before.
            ex.getMessage();
        }
    }
    @Override
    public int getItemCount() {
        // Counts the list instance passed in, which FilterHelper refills per category before it
        // creates a new adapter.
        return filterList.size();
    }
    /**
     * Rebinds only the old and new rows so their colours swap. For example, moving from 2 to 5
     * refreshes rows 2 and 5. On the first call the old position is -1.
     */
    public void setSelectionFilter(int selectionFilter) {
        int previousPosition = selectedposition;
        selectedposition = selectionFilter;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectionFilter);

    }

}
