/*
 * Lists saved cut pieces in a RecyclerView, loading each with Glide through a FileProvider Uri and
 * labelling it with its 1-based number, or a check mark once selected. Tapping an unselected piece
 * shares its file and reports the position to the onItemClickRecycle callback. The host can then
 * call updateItem to mark that piece and all earlier ones as selected. The adapter keeps the
 * caller's list and changes the selected flags on its items in place.
 */
package com.ixvavan.instazz.activities.cutimage;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.interfaces.onItemClickRecycle;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdaptercutpic extends
        RecyclerView.Adapter<ImageAdaptercutpic.MyViewHolder> {

    private Context mContext;
    private List<InstagramCut> cutBitmap = new ArrayList<InstagramCut>();
    private onItemClickRecycle onItemClickRecycle;

    /**
     * Position last passed to setSelection, kept so the next call can refresh the previously
     * selected row.
     */
    private int imageSelected;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public FrameLayout frameAlpha;

        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.shareid);
            imageView = view.findViewById(R.id.image);
            frameAlpha = view.findViewById(R.id.frameAlpha);
        }
    }

    public ImageAdaptercutpic(Context mContext, List<InstagramCut> photoList,
                              int imageSelected,com.ixvavan.instazz.interfaces.onItemClickRecycle onItemClickRecycle) {

        this.mContext = mContext;
        this.cutBitmap = photoList;
        this.imageSelected = imageSelected;
        this.onItemClickRecycle = onItemClickRecycle;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.cutgrid_rwo, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final InstagramCut instagramCut = cutBitmap.get(position);

        File follD = new File(instagramCut.getPath());
        // The authority is the package name plus Constant.FILEPROVIDER; it must match a
        // FileProvider declared for the app covering this path, or getUriForFile throws.
        Uri photoUri = FileProvider.getUriForFile(
                mContext,
                mContext.getPackageName() + Constant.FILEPROVIDER,
                follD        );

        Glide.with(mContext).load(photoUri).into(holder.imageView);

        // A selected piece shows a check mark instead of its number; for example, position 0 shows
        // 1 until it is selected.
        if (instagramCut.isSelected()) {
            holder.textView.setText("\u2713");

        }else{
            holder.textView.setText(""+(position+1));

        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on selected pieces are ignored, so a piece marked selected is not shared
                // again from here.
                if (!instagramCut.isSelected()) {
                    File follD = new File(cutBitmap.get(position).getPath());
                    Utils.shareFile(mContext, follD);
                    if (onItemClickRecycle != null) {
                        onItemClickRecycle.click(position);
                    }
                }
            }
        });
    }

    /**
     * Marks every item from 0 through pos as selected and redraws the whole list; with pos 2 the
     * first three items show a check mark. pos must be below the list size, and an empty list does
     * nothing.
     */
    public void updateItem(int pos) {
        if(cutBitmap.size()>0) {
            for(int x=0;x<cutBitmap.size();x++){
                for(int i=pos;i>=0;i--){
                    if(!cutBitmap.get(i).isSelected()){
                        cutBitmap.get(i).setSelected(true);

                    }

                }
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return cutBitmap.size();
    }

    /** Moves the selection and refreshes both the old and the new item. */
    public void setSelection(int position) {
        int oldPosition = imageSelected;
        imageSelected = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(position);
    }

    /**
     * Ids are positions, so an id follows the row, not the piece, when the list changes.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }
}
