package com.ixvavan.instazz.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.photoselection.CollageImageFolderActivity;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.Utils;

import java.util.ArrayList;

public class ImageSingleAdapter  extends RecyclerView.Adapter<ImageSingleAdapter.MyViewHolder> {
    private ArrayList<String> mImagesList;
    private Context mContext;
    private ArrayList<String> selectedList;
    private SelectedPhotoAdapter selectedPhotoAdapter1;
    private SparseBooleanArray mSparseBooleanArray;
    private int tempSelectedid;
    private int imagesToSelect;
    private int fselectiontag;
    private TextView mTextView;
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.blackimg);

    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
        }
    };

    /**
     * Value supplied at construction and sent back unchanged under the "pos" extra in the result
     * intent.
     */
    private int pos;

    /**
     * The lists are kept by reference; the empty list created first is replaced at once, so
     * mImagesList is the caller's own list.
     */
    public ImageSingleAdapter(Context mContext, ArrayList<String> mImagesList, ArrayList<String> selectedList, TextView mTextView, int fselectiontag, int imagesToSelect, int tempSelectedid, SelectedPhotoAdapter selectedPhotoAdapter1, int pos) {
        this.mContext = mContext;
        this.mSparseBooleanArray = new SparseBooleanArray();
        this.mImagesList = new ArrayList<>();
        this.fselectiontag = fselectiontag;
        this.mImagesList = mImagesList;
        this.selectedList = selectedList;
        this.mTextView = mTextView;
        this.tempSelectedid = tempSelectedid;
        this.imagesToSelect = imagesToSelect;
        this.selectedPhotoAdapter1 = selectedPhotoAdapter1;
        this.pos=pos;
    }

    /**
     * Like the other constructor, except that tempSelectedid and imagesToSelect keep their default
     * of 0.
     */
    public ImageSingleAdapter(Context mContext, ArrayList<String> mImagesList, ArrayList<String> selectedList, TextView mTextView, int fselectiontag, int imagesToSelect, SelectedPhotoAdapter selectedPhotoAdapter1, int pos) {
        this.mContext = mContext;
        this.mSparseBooleanArray = new SparseBooleanArray();
        this.mImagesList = new ArrayList<>();
        this.fselectiontag = fselectiontag;
        this.mImagesList = mImagesList;
        this.selectedList = selectedList;
        this.selectedPhotoAdapter1 = selectedPhotoAdapter1;
        this.mTextView = mTextView;
        this.pos=pos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Same ripple wrapper as the other grids: a grey overlay at 20% alpha that also shows on
        // hover.
        MyViewHolder myViewHolder =  new MyViewHolder(MaterialRippleLayout.on(layoutInflater.inflate(R.layout.row_multiphoto_item, parent, false))
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .rippleColor(0xFF585858)
                .rippleHover(true)
                .create());
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final String imageUrl = mImagesList.get(position);
        Utils.Log("selectedimgurl",imageUrl);
        // The listener is set again on every bind so it sees this cell's imageUrl rather than the
        // one the recycled view held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTextView.setVisibility(View.VISIBLE);
                // Only tag 1 acts on a tap; mContext must be an Activity, since it is cast to set
                // the result and finish.
                if(fselectiontag == 1)
                {
                    mTextView.setVisibility(View.GONE);
                    // The result intent carries the path under CAP_GAL_PATH and pos under "pos".
                    // RESULT_OK is set before finish, so the starting activity receives both in
                    // its result callback.
                    Intent intent = new Intent();
                    intent.putExtra(ConstantUtil.CAP_GAL_PATH,imageUrl);
                    intent.putExtra("pos",pos);
                    ((Activity) mContext).setResult(Activity.RESULT_OK,intent);
                    ((Activity) mContext).finish();
                    // The null check skips the extra finish when no folder-picker activity is held
                    // in the static field.
                    if(CollageImageFolderActivity.collage_image_folder != null)
                    {
                        CollageImageFolderActivity.collage_image_folder.finish();
                    }
                }
            }
        });
        Glide.with(mContext)
                .setDefaultRequestOptions(requestOptions)
                .load("file://" +imageUrl)
                .into(holder.imageView);

    }


    @Override
    public int getItemCount() {
        return mImagesList.size();
    }

    /**
     * The position doubles as the item id.
     */
    public long getItemId(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgcheck;
        public ImageView imageView;
        public LinearLayout maincheck;
        public MyViewHolder(View itemView) {
            super(itemView);
            imgcheck = itemView.findViewById(R.id.imgcheck);
            imageView = itemView.findViewById(R.id.imageView1);
            maincheck = itemView.findViewById(R.id.maincheck);
        }
    }
}
