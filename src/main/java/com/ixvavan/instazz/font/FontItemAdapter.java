/*
 * Binds a list of Font_Model entries to listraw_textfont rows: onBindViewHolder sets each row's
 * text and typeface and marks it selected when its position equals selectedposition. A tap only
 * reports the row's position to FontItemInterFace; the highlight moves only when the caller then
 * calls setSelection.
 */
package com.ixvavan.instazz.font;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.model.Font_Model;

import java.util.List;

/**
 * Font list of the text tools: each row shows the font's name in its own typeface; the selected
 * row is highlighted and a tap reports its position.
 */
public class FontItemAdapter extends RecyclerView.Adapter<FontItemAdapter.MyViewHolder> {

    private Context mContext;
    private List<Font_Model> fontList;
    private FontItemInterFace fontItemInterFace;
    /**
     * -1 means no row is selected.
     */
    private int selectedposition = -1;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textstring;

        public MyViewHolder(View view) {
            super(view);
            textstring = view.findViewById(R.id.tvTextFont);
        }
    }

    public FontItemAdapter(Context context, List<Font_Model> fontList, FontItemInterFace fontItemInterFace) {
        this.mContext = context;
        this.fontList = fontList;
        this.fontItemInterFace = fontItemInterFace;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listraw_textfont, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textstring.setText(fontList.get(position).getFontName());
        holder.textstring.setTypeface(fontList.get(position).getFontFace());
        holder.textstring.setSelected(position == selectedposition);
        // getAdapterPosition is read at tap time, so the reported position stays right after rows
        // move without being rebound.
        holder.itemView.setOnClickListener(view -> fontItemInterFace.onFontItemClickListnear(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    public String getFontName(int pos) {
        // Throws IndexOutOfBoundsException for a pos outside the list.
        return fontList.get(pos).getFontName();
    }

    public void setSelection(int pos) {
        int previous = selectedposition;
        selectedposition = pos;
        // Only the old and new rows are rebound, so the previous highlight is cleared without
        // refreshing the whole list.
        notifyItemChanged(previous);
        notifyItemChanged(pos);
    }
}
