/*
 * Binds a list of CanvasModel items into RecyclerView rows, each showing a title and an image. It
 * keeps one selected position, whose row gets the purple circle background while the others get
 * the plain circle. A tap first moves the selection through setSelection, which rebinds the old
 * and new rows, and then passes the position to the CanvasClickInterface given to the constructor.
 * The list is held by reference, not copied.
 */
package com.ixvavan.instazz.canvas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;

import java.util.List;

public class CanvasMenuAdapter extends RecyclerView.Adapter<CanvasMenuAdapter.MyViewHolder> {

    private Context mContext;
    private List<CanvasModel> menuModelList;
    /**
     * Starts at the int default of 0, so the first row is drawn as selected before any tap.
     */
    int selectedposition;
    private CanvasClickInterface canvasClickInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView menuImage;
        public LinearLayout lnSelect;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.menuTitle);
            menuImage = view.findViewById(R.id.iv_menuImage);
            lnSelect = view.findViewById(R.id.ln_select);

        }
    }


    public CanvasMenuAdapter(Context mContext, List<CanvasModel> menuModelList, CanvasClickInterface canvasClickInterface) {
        this.mContext = mContext;
        this.menuModelList = menuModelList;
        this.canvasClickInterface = canvasClickInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemmainmenu, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CanvasModel model = menuModelList.get(position);
        // Row 0 always reads "None" whatever its model's tag is, though its image still comes from
        // the model.
        if (position == 0){
            holder.title.setText("None");
        }else {
            holder.title.setText(model.getTag());
        }
        holder.menuImage.setImageResource(model.getImageid());
        holder.itemView.setTag(model.getTag());

        if (selectedposition == position) {
            holder.lnSelect.setBackground(mContext.getResources().getDrawable(R.drawable.circlepurpal));
        } else {
            holder.lnSelect.setBackground(mContext.getResources().getDrawable(R.drawable.circle));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelection(position);
                canvasClickInterface.onCanvasItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuModelList.size();
    }

    /**
     * Example: with row 0 selected, setSelection(3) stores 3 and rebinds rows 0 and 3, so row 0
     * turns plain and row 3 turns purple. Selecting the row that is already selected simply
     * rebinds it twice.
     */
    public void setSelection(int position) {
        int oldPosition = selectedposition;
        selectedposition = position;
        notifyItemChanged(oldPosition);
        notifyItemChanged(position);
    }

    public CanvasModel getItem(int position) {
        return menuModelList.get(position);
    }
}
