/*
 * Shows a grid of local photo paths where a tap plays a slide-up animation, and when it ends sets
 * the cell's tick: shown for selectiontag 2, hidden otherwise. The resulting visibility is
 * remembered per position in mCheckVisibility and reapplied on every bind, so recycled cells keep
 * their state. The layout's own initial visibility is the fallback for positions not yet tapped.
 * getCheckedItems returns a copy of the selected list passed at construction.
 */
package com.ixvavan.instazz.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.interfaces.OnClickPhotoSelector;

import java.util.ArrayList;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.MyViewHolder>
{
    private Activity mActivity = null;
    private ArrayList<String> mPhotoGallery = null;
    private ArrayList<String> mSelectedArrayList = null;
    private TextView mTvPhotoCount = null;
    private int mMaxPhoto = 0;
    private OnClickPhotoSelector mOnClickGalleryImageSelector = null;
    private Context mContext;

    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.instazzthumb_3x);
    private int selectiontag;
    /**
     * Maps an adapter position to the View visibility constant last given to that cell's
     * maincheck; positions never tapped have no entry.
     */
    private final SparseIntArray mCheckVisibility = new SparseIntArray();
    /**
     * Fallback for positions absent from mCheckVisibility; starts as INVISIBLE and is replaced by
     * the visibility the row layout inflates with.
     */
    private int mDefaultCheckVisibility = View.INVISIBLE;

    public ImageGalleryAdapter(Context mContext, ArrayList<String> mPhotoGallery, ArrayList<String> selectedArrayList, Activity mActivity, OnClickPhotoSelector mOnClickGalleryImageSelector, int selectiontag) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mPhotoGallery = mPhotoGallery;
        this.mSelectedArrayList = selectedArrayList;
        this.mOnClickGalleryImageSelector = mOnClickGalleryImageSelector;
        this.selectiontag = selectiontag;
    }

    /**
     * Builds a new list with the same entries, so a caller may change the result without altering
     * mSelectedArrayList.
     */
    public ArrayList<String> getCheckedItems() {
        ArrayList<String> mTempArry = new ArrayList<>();

        for(int i=0; i<mSelectedArrayList.size(); i++) {
            mTempArry.add((mSelectedArrayList.get(i)));
        }

        return mTempArry;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvPhoto,imgcheck;
        public LinearLayout maincheck;
        public MyViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.imageView1);
            maincheck = itemView.findViewById(R.id.maincheck);
            imgcheck = itemView.findViewById(R.id.imgcheck);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No ripple wrapper here, so itemView is the inflated row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_multiphoto_item, parent, false);

        MyViewHolder holder = new MyViewHolder(itemView);
        // Read from a freshly inflated holder before any bind changes it, so it reflects the
        // layout's own default.
        mDefaultCheckVisibility = holder.maincheck.getVisibility();
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String mUrl = mPhotoGallery.get(position);


        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
                holder.mIvPhoto.startAnimation(animation);
                // The tick is updated only once the slide-up finishes, not at the moment of the
                // tap.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // For tag 2 a tap can only show the tick, and for any other tag it can
                        // only hide it; no branch flips it back.
                        if(selectiontag == 2){
                            if(holder.maincheck.getVisibility()==View.INVISIBLE){
                                holder.maincheck.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            if (holder.maincheck.getVisibility() == View.VISIBLE) {
                                holder.maincheck.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Records the outcome under the position captured at bind time, so a later
                        // bind of that position restores it.
                        mCheckVisibility.put(position, holder.maincheck.getVisibility());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });

            }
        });
        /**
         * To bind long click event on the view...
         * */
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
                // Returning true consumes the long press, so the click listener's animation and
                // tick change do not also run when the finger lifts.
                v.startAnimation(animation);
                return true;
            }
        });

        // Applied on every bind because holders are reused; get falls back to
        // mDefaultCheckVisibility for positions not yet tapped.
        holder.maincheck.setVisibility(mCheckVisibility.get(position, mDefaultCheckVisibility));

        if(mUrl != null)
        {
            Glide.with(mContext)
                    .load("file://"+mUrl)
                    .apply(requestOptions)
                    .into(holder.mIvPhoto);
        }

    }

    @Override
    public int getItemCount() {
        return mPhotoGallery.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
