/*
 * Binds a list of EditEffectModel entries to menu rows, each showing the model's text, icon and
 * tag. The adapter tracks one selected position, drawn on the purple circle background while every
 * other row gets the plain circle. A tap first moves the selection, which rebinds the old and new
 * rows, and then reports the position to the EditEffectClickInterface given to the constructor.
 * The model list is held as passed in, so the adapter shows whatever that list contains.
 */
package com.ixvavan.instazz.activities.editeffect;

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

public class EditEffectMenuAdapter extends RecyclerView.Adapter<EditEffectMenuAdapter.MyViewHolder> {

    private Context mContext;
    private List<EditEffectModel> editEffectModelList;
    /**
     * Starts at 0, so the first entry is drawn as selected before any tap.
     */
    private int selectedposition;

    private EditEffectClickInterface editEffectClickInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView menuImage;
        public LinearLayout lnSelect;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.menu_text);
            menuImage = view.findViewById(R.id.menu_image);
            lnSelect = view.findViewById(R.id.ln_select_menu);
        }
    }


    public EditEffectMenuAdapter(Context mContext, List<EditEffectModel> editEffectModelList, EditEffectClickInterface editEffectClickInterface) {
        this.mContext = mContext;
        this.editEffectModelList = editEffectModelList;
        this.editEffectClickInterface = editEffectClickInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemmainmenu_edit, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        EditEffectModel editEffectModel = editEffectModelList.get(position);
        holder.title.setText(editEffectModel.getBottomTextName());
        holder.menuImage.setImageResource(editEffectModel.getImageid());
        // The model's tag is stored on the row view, where other code holding the view can read
        // it.
        holder.itemView.setTag(editEffectModel.getTag());
        if (selectedposition == position) {
            holder.lnSelect.setBackground(mContext.getResources().getDrawable(R.drawable.circlepurpal));
        } else {
            holder.lnSelect.setBackground(mContext.getResources().getDrawable(R.drawable.circle));
        }

        // The listener captures the position from bind time and passes it both to setSelection and
        // to the callback.
        holder.itemView.setOnClickListener(v -> {
            setSelection(position);
            editEffectClickInterface.onEditEffectItemClick(position);
        });
    }


    @Override
    public int getItemCount() {
        return editEffectModelList.size();
    }

    /**
     * Notifies both the previous and the new position so only those rows rebind; tapping the
     * already selected row notifies the same row twice.
     */
    public void setSelection(int position) {
        int previous = selectedposition;
        selectedposition = position;
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }


    public EditEffectModel getItem(int position) {
        return editEffectModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change if the list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }
}
