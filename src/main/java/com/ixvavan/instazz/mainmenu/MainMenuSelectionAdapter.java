/*
 * Binds a list of MainMenuModel entries into RecyclerView rows, each showing a label, an image and
 * a circular background whose drawable depends on the entry's selected flag. A tap reports the row
 * position to a MainMenuClickInterface, and update flags one position and redraws every row. The
 * adapter keeps the caller's list object rather than a copy, so flags changed by update are
 * visible in the caller's own entries.
 */
package com.ixvavan.instazz.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.interfaces.MainMenuClickInterface;

import java.util.List;

public class MainMenuSelectionAdapter extends RecyclerView.Adapter<MainMenuSelectionAdapter.MyViewHolder> {

    private Context mContext;
    private List<MainMenuModel> menuModelList ;

    private MainMenuClickInterface mainMenuClickInterface;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public AppCompatImageView  menuImage;

        public LinearLayout lnSelect;
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvItemTitle);
            menuImage = view.findViewById(R.id.ivItemThumbnail);
            lnSelect=view.findViewById(R.id.lnSelect);
        }
    }


    /**
     * mContext is kept so onBindViewHolder can load the selection drawables.
     */
    public MainMenuSelectionAdapter(Context mContext, List<MainMenuModel> menuModelList, MainMenuClickInterface mainMenuClickInterface) {
        this.mContext = mContext;
        this.menuModelList = menuModelList;
        this.mainMenuClickInterface=mainMenuClickInterface;
    }

    // marks only the item at the given position as selected
   public void update(int position){
        // On an empty list nothing is flagged and no redraw happens. A position outside 0..size-1
        // matches no index, so every entry ends up unselected; for example, position 5 with three
        // entries clears all three.
        if (menuModelList.size()>0){
            for (int i=0; i< menuModelList.size(); i++){
                if (i==position){
                    menuModelList.get(i).setSelect(true);
                }else {
                    menuModelList.get(i).setSelect(false);
                }
            }
            // The whole list is redrawn because the row that was selected before, wherever it was,
            // must lose its highlight too.
            notifyDataSetChanged();
        }
   }

   @Override
    public MainMenuSelectionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemmainmenu, parent, false);

        return new MainMenuSelectionAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MainMenuModel model = menuModelList.get(position);
        holder.title.setText(model.getBottomTextName());
        holder.menuImage.setImageResource(model.getImageid());
        holder.itemView.setTag(model.getTag());
        // Both branches set a background; recycled holders would otherwise keep a previous row's
        // highlight.
        if (model.isSelect()){
            holder.lnSelect.setBackground(mContext.getResources().getDrawable(R.drawable.circlepurpal));
        }else {
            holder.lnSelect.setBackground(mContext.getResources().getDrawable(R.drawable.circle));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time, so the callback gets the index this row had
                // when it was last bound.
                mainMenuClickInterface.onMainMenuItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuModelList.size();
    }
}
