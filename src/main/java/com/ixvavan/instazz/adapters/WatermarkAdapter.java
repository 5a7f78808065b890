/*
 * Shows a list of watermark items that it shares with its caller and edits in place. Each item
 * carries two flags: selectNormal puts the tick on the chosen row, and select switches that row to
 * a white mark on dark grey. Clicks and long clicks only report the item and its position to
 * ItemListener. The caller decides the change and passes it back through update, which rebinds
 * every row.
 */
package com.ixvavan.instazz.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.watermark.Item;

import java.util.List;

/**
 * Rows of the watermark sheet. The chosen row is marked; each row shows its mark in its colour,
 * white when the item is selected, else black.
 */
public class WatermarkAdapter extends RecyclerView.Adapter<WatermarkAdapter.MyViewHolder> {

    public interface ItemListener {
        void onItemClick(Item item, int position);

        void onItemLongClick(Item item, int position);
    }

    private final Context mContext;
    private final List<Item> items;
    private final ItemListener itemListener;
    /**
     * Holds -1 until the first update, so the first call never toggles a colour.
     */
    private int chosenPosition = -1;

    public WatermarkAdapter(Context mContext, List<Item> items, ItemListener itemListener) {
        this.mContext = mContext;
        this.items = items;
        this.itemListener = itemListener;
    }

    /**
     * Puts item at position and makes it the chosen row. Tapping the chosen row again with the
     * same item switches its colour between black and white.
     */
    public void update(int position, Item item) {
        // Compares by reference, so the colour flips only when the caller passes back the very
        // object already at that row. For example, with row 2 chosen, update(2, sameItem) flips
        // select, while update(4, x) leaves select alone and moves the tick to row 4.
        if (position == chosenPosition && items.get(position) == item) {
            item.setSelect(!item.getSelect());
        }
        // Storing the item before the loop means the new item is the one that receives the tick
        // flag.
        items.set(position, item);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelectNormal(i == position);
        }
        chosenPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_watermark, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Item item = items.get(position);
        // Uses one colour for the icon and the title so the mark stands out against the background
        // chosen on the next line.
        int markColor = item.getSelect() ? Color.WHITE : Color.BLACK;
        holder.itemView.setBackgroundColor(item.getSelect() ? Color.DKGRAY : Color.WHITE);
        holder.ivWatermark.setImageResource(item.getDrawableResource());
        holder.ivWatermark.setColorFilter(markColor);
        holder.tvWatermark.setText(item.getTitle());
        holder.tvWatermark.setTextColor(markColor);
        holder.ivChosen.setVisibility(item.getSelectNormal() ? View.VISIBLE : View.INVISIBLE);
        // Reads the position at click time, so a row that has moved since binding reports where it
        // is now.
        holder.itemView.setOnClickListener(v -> itemListener.onItemClick(items.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            itemListener.onItemLongClick(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivWatermark;
        ImageView ivChosen;
        TextView tvWatermark;

        public MyViewHolder(View view) {
            super(view);
            ivWatermark = view.findViewById(R.id.ivWatermarkItem);
            ivChosen = view.findViewById(R.id.ivWatermarkChosen);
            tvWatermark = view.findViewById(R.id.tvWatermarkItem);
        }
    }
}
