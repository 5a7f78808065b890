/*
 * Adapter for the horizontal row of font category tabs: it binds each FontBottomPojo's category
 * name into a row and draws the one at selectedposition with the rounded drawable, the rest with
 * the bordered one. A tap only forwards the bound position to the FontBottomInterface; the
 * highlight moves when the owner calls setSelection, which rebinds the old and new rows.
 */
package com.ixvavan.instazz.font;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;

import java.util.List;

public class FontBottomViewAdapter extends RecyclerView.Adapter<FontBottomViewAdapter.MyViewHolder> {

    private List<FontBottomPojo> fontBottomList;
    private Context mContext;
    /**
     * Starts at 0, so the first tab is highlighted before any selection is made.
     */
    private int selectedposition;
    private FontBottomInterface fontBottomInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView fontCategoryName;
        public RelativeLayout relativelayout_back;
        public RelativeLayout relativeLayout;
        public ImageView filterback;
        public View content;

        public MyViewHolder(View view) {
            super(view);
            content = view;
            fontCategoryName = view.findViewById(R.id.fontCatName);
            relativelayout_back = view.findViewById(R.id.relativelayout_back);
            relativeLayout = view.findViewById(R.id.relativelayout_image);
            filterback = view.findViewById(R.id.filterback);
        }
    }


    public FontBottomViewAdapter(Context context, List<FontBottomPojo> filterList, FontBottomInterface interface1) {
        this.fontBottomList = filterList;
        this.mContext = context;
        this.fontBottomInterface = interface1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fontbottomrowitem, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final FontBottomPojo localfontCategory = fontBottomList.get(position);
        holder.fontCategoryName.setText(localfontCategory.categoryName);
        holder.fontCategoryName.setText(localfontCategory.categoryName);
        // Both branches set a drawable, so a recycled holder never keeps a stale highlight.
        if (selectedposition == position) {
            holder.filterback.setImageResource(R.drawable.rounded_font);
        } else {
            holder.filterback.setImageResource(R.drawable.sequreborder_font);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time; the listener decides whether to call
                // setSelection.
                fontBottomInterface.onfontCategoryItemClickListnear(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontBottomList.size();
    }

    /**
     * Only the two affected rows are notified: moving from 2 to 0 rebinds rows 2 and 0, and
     * selecting the current tab rebinds it twice.
     */
    public void setSelection(int position) {
        int previous = selectedposition;
        selectedposition = position;
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

}
