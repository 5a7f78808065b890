/*
 * RecyclerView adapter that shows one colour swatch per ColMod, labelled "C" plus its index, and
 * reports taps by position through BackgroundItemClickInterface. Highlighting is separate: the
 * caller must call setSelection, which swaps the label's colours for the chosen row.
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

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.model.ColMod;

import java.util.ArrayList;

public class BgItemColorAdaapter extends RecyclerView.Adapter<BgItemColorAdaapter.MyViewHolder> {
    private ArrayList<ColMod> colList;
    /**
     * -1 means no row is selected, since no position matches it.
     */
    private int selectedposition=-1;
    private Context mContext;
    private BackgroundItemClickInterface backgroundItemClickInterface;
    public BgItemColorAdaapter(Context mContext, ArrayList<ColMod> skuList, BackgroundItemClickInterface backgroundItemClickInterface) {
        this.colList = skuList;
        this.mContext = mContext;
        this.backgroundItemClickInterface=backgroundItemClickInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listraw_effect, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Both branches are needed because holders are recycled and may still carry the old
        // highlight.
        if (selectedposition==position){
            holder.tv.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            holder.tv.setBackgroundColor(ContextCompat.getColor(mContext,R.color.black));
        }else{
            holder.tv.setTextColor(ContextCompat.getColor(mContext,R.color.black));
            holder.tv.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        }


        holder.iv.setBackgroundColor(colList.get(position).getKolor());
        // The label comes from the position, e.g. the third swatch reads "C2".
        holder.tv.setText("C"+position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and does not change the highlight
                // itself.
                backgroundItemClickInterface.onBackgroundItemClickListener(position);
            }
        });
    }

    public int getItemCount() {
        return colList.size();
    }

    /**
     * Rebinds only the previously selected row and the new one, so the highlight moves without
     * refreshing the whole list.
     */
    public void setSelection(int position){
        int lastItem=selectedposition;
        selectedposition=position;
        notifyItemChanged(lastItem);
        notifyItemChanged(position);
    }

    /**
     * Holds the swatch image and label; ivStar is looked up but not used by this adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv,ivStar;
        TextView tv;
        public View content;

        public MyViewHolder(View view) {
            super(view);
            iv =view.findViewById(R.id.img1);
            ivStar =view.findViewById(R.id.ivStarImage);
            tv =view.findViewById(R.id.effectTextView);
        }
    }
}
