/*
 * RecyclerView adapter that shows one image and one name for each NewMaterial.Result in the list
 * it is given. Each row's image address is built from the url prefix, the category name and
 * Constant.PNG, and loaded through CommonsKt.loadImage. Tapping an image posts a sticky ViewPos(3)
 * on the default EventBus instead of calling a listener, so whichever screen reacts must register
 * for sticky events. The list is kept by reference, so changes to it need a notify call to show.
 */
package com.ixvavan.instazz.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.eventbus.ViewPos;
import com.ixvavan.instazz.util.CommonsKt;
import com.ixvavan.instazz.utilities.Constant;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewMaterialItemAdapter extends RecyclerView.Adapter<NewMaterialItemAdapter.MyViewHolder> {
    private List<NewMaterial.Result> categoryList;
    private Context mContext;
    private String url;
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(new ColorDrawable(Color.parseColor(Constant.PLACEHOLDERCOLOR)));

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_template_new_material, parent, false);
        return new MyViewHolder(itemView);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView templateimage;

        public MyViewHolder(View view) {
            super(view);
            templateimage = view.findViewById(R.id.ivTemplate);
            tvName = view.findViewById(R.id.tvName);
        }
    }
    public NewMaterialItemAdapter(Context mContext, List<NewMaterial.Result> moviesList, String url) {
        this.categoryList = moviesList;
        this.mContext = mContext;
        this.url=url;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        NewMaterial.Result moviesList = categoryList.get(position);
        // With url "base/" and category name "Sale" this gives "base/Sale" followed by
        // Constant.PNG; a null name becomes the text "null" in the address.
        String cat=url+moviesList.getCategoryName()+Constant.PNG;
        CommonsKt.loadImage(mContext, cat, holder.templateimage);
        // A null or empty name clears tvName, so a recycled holder does not keep its previous
        // text.
        if (moviesList.getCategoryName() != null && !moviesList.getCategoryName().isEmpty()) {
            holder.tvName.setText(moviesList.getCategoryName());
        } else {
            holder.tvName.setText("");
        }
        // Every row posts the same ViewPos(3) and the row's position is not sent, so receivers
        // cannot tell which item was tapped.
        holder.templateimage.setOnClickListener(v -> {
            EventBus.getDefault().postSticky(new ViewPos(3));
        });

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return categoryList.size();
    }

}
