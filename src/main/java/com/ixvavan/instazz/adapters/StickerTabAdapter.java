/*
 * Shows a row of sticker category tabs, each with a thumbnail loaded in a random colour and a
 * highlight for the selected category. The selected state is read from each StrikerCategory's flag
 * on bind, so moving the highlight means changing the flags and rebinding the rows.
 */
package com.ixvavan.instazz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.model.StrikerCategory;
import com.ixvavan.instazz.util.CommonsKt;

import java.util.List;

public class StickerTabAdapter extends RecyclerView.Adapter<StickerTabAdapter.MyViewHolder>{
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView stickerimage,stickerbackimage,ivGray;


        public MyViewHolder(View itemview) {
            super(itemview);
            stickerimage = itemview.findViewById(R.id.stickerThumbImage);
            stickerbackimage = itemview.findViewById(R.id.Stickerback);
            ivGray = itemview.findViewById(R.id.ivGray);
        }
    }
    private Context mContext;
    private List<StrikerCategory> tabname;
    public StickerTabAdapter(Context mContext, List<StrikerCategory> tabname)
    {
        this.mContext=mContext;
        this.tabname=tabname;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tabrow, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final StrikerCategory StrikerCategory = tabname.get(position);

        // The thumbnail is loaded only when the URL is neither null nor empty.
        if(StrikerCategory.getImageURL() != null && !StrikerCategory.getImageURL().isEmpty()){
            CommonsKt.loadImageRandomColor(mContext, StrikerCategory.getImageURL(),holder.stickerimage);
        }

        // The background and the gray overlay are always shown or hidden together. INVISIBLE keeps
        // their space, so a tab's size does not change when it is selected.
        if(StrikerCategory.isIstabselected()){
            holder.stickerbackimage.setVisibility(View.VISIBLE);
            holder.ivGray.setVisibility(View.VISIBLE);
        }else{
            holder.stickerbackimage.setVisibility(View.INVISIBLE);
            holder.ivGray.setVisibility(View.INVISIBLE);
        }

    }
    @Override
    public int getItemCount() {
        return tabname.size();
    }

    /**
     * The item id is just the list position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
