/*
 * Backs a photo grid where tapping a cell does one of three things, chosen by fselectiontag. It
 * either opens an editing screen with that path, hands the tap to an OnItemClick listener, or
 * toggles the path in selectedList under a count limit. The picked state lives only in
 * selectedList. Each cell's maincheck visibility mirrors it: the tick is flipped on tap and reset
 * from the list on every bind, so recycled cells show the right state. After any change to
 * selectedList the SelectedPhotoAdapter is told to rebind, and the mTextView label is rewritten
 * with the new count.
 */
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
import com.ixvavan.instazz.activities.cutimage.CutImageActivity;
import com.ixvavan.instazz.activities.photoeditor.PhotoEditingKotlinActivity;
import com.ixvavan.instazz.activities.photoselection.CollageImageFolderActivity;
import com.ixvavan.instazz.interfaces.OnItemClick;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.Utils;

import java.util.ArrayList;

public class ImageAdapter  extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    private ArrayList<String> mImagesList;
    private Context mContext;
    private ArrayList<String> selectedList;
    private SelectedPhotoAdapter selectedPhotoAdapter1;
    private SparseBooleanArray mSparseBooleanArray;
    private int tempSelectedid;
    private int imagesToSelect;
    private int fselectiontag;
    private TextView mTextView;
    private OnItemClick onItemClick;
    /**
     * Black placeholder drawn in each cell while Glide loads its image.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.blackimg);

    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
        }
    };

    /**
     * The lists are stored by reference, not copied, so every add or remove here is seen by
     * whoever else holds selectedList. The empty list created first is replaced at once by the
     * argument. imagesToSelect is the cap for tag 4 and the default branch, and the offset in the
     * tag 2 limit.
     */
    public ImageAdapter(Context mContext, ArrayList<String> mImagesList, ArrayList<String> selectedList, TextView mTextView, int fselectiontag, int imagesToSelect, int tempSelectedid,SelectedPhotoAdapter selectedPhotoAdapter1) {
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
    }

    /**
     * This constructor leaves tempSelectedid at 0.
     */
    public ImageAdapter(Context mContext, ArrayList<String> mImagesList, ArrayList<String> selectedList, TextView mTextView, int fselectiontag, int imagesToSelect, SelectedPhotoAdapter selectedPhotoAdapter1) {
        this.mContext = mContext;
        this.imagesToSelect = imagesToSelect;
        this.mSparseBooleanArray = new SparseBooleanArray();
        this.mImagesList = new ArrayList<>();
        this.fselectiontag = fselectiontag;
        this.mImagesList = mImagesList;
        this.selectedList = selectedList;
        this.selectedPhotoAdapter1 = selectedPhotoAdapter1;
        this.mTextView = mTextView;
    }

    /**
     * Returns selectedList itself, the list the picker shares with every grid it builds, so picks
     * made in one folder stay picked when another folder's grid replaces this one.
     */
    public ArrayList<String> getCheckedItems() {
            if(selectedList.size()>= 0){
                for (int i = 0; i < selectedList.size(); i++) {
                    Utils.Log("getcheckeditems",selectedList.get(i));
                }
            }
        return selectedList;
    }

    /**
     * Must be called before any tap when fselectiontag is 6 or 7, because that branch calls
     * onItemClick directly.
     */
    public void setListner(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }
    @Override
    public ImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Each inflated row_multiphoto_item is wrapped in a MaterialRippleLayout that draws a grey
        // ripple at 20% alpha over the content, also on hover; the holder finds its views inside
        // that wrapper.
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
        // The listener is set again on every bind so it closes over this cell's imageUrl, position
        // and holder rather than those of the cell the view last showed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Made visible first, then hidden again by the branches that leave this screen or
                // defer to the listener.
                mTextView.setVisibility(View.VISIBLE);
                // Tags 1 and 5 send the path to an editor screen, then finish both this activity
                // and the static folder-picker activity when one is held; mContext must be an
                // Activity for the cast to succeed.
                if(fselectiontag == 1)
                {
                    mTextView.setVisibility(View.GONE);
                    Intent intent1 = new Intent(mContext, PhotoEditingKotlinActivity.class);
                    intent1.putExtra(ConstantUtil.CAP_GAL_PATH, imageUrl);
                    mContext.startActivity(intent1);
                    ((Activity) mContext).finish();
                    if(CollageImageFolderActivity.collage_image_folder != null)
                    {
                        CollageImageFolderActivity.collage_image_folder.finish();
                    }
                }
                else if(fselectiontag == 5)
                {
                    mTextView.setVisibility(View.GONE);
                    Intent intent1 = new Intent(mContext, CutImageActivity.class);
                    intent1.putExtra(ConstantUtil.CAP_GAL_PATH, imageUrl);
                    mContext.startActivity(intent1);
                    ((Activity) mContext).finish();
                    if(CollageImageFolderActivity.collage_image_folder != null)
                    {
                        CollageImageFolderActivity.collage_image_folder.finish();
                    }
                }
                else if(fselectiontag == 6 || fselectiontag == 7)
                {
                    mTextView.setVisibility(View.GONE);
                    // Passes the bound position and the cell's view, leaving the meaning of a tap
                    // for tags 6 and 7 to the listener.
                    onItemClick.click(position,holder.itemView);
                }
                else
                {
                    if(fselectiontag == 4)
                    {
                        // The tick's visibility is the cell's picked state: INVISIBLE means not
                        // picked, VISIBLE means picked.
                        if(holder.maincheck.getVisibility()==View.INVISIBLE){
                            // A path is added only if absent and the list is under the cap, so
                            // with imagesToSelect 4 and four picks a fifth tap does nothing and
                            // the tick stays hidden.
                            if(!selectedList.contains(imageUrl) &&
                                    selectedList.size()<imagesToSelect){
                                selectedList.add(imageUrl);
                                holder.maincheck.setVisibility(View.VISIBLE);
                                selectedPhotoAdapter1.notifyDataSetChanged();
                            }
                        }
                        else if(holder.maincheck.getVisibility()==View.VISIBLE){
                            holder.maincheck.setVisibility(View.INVISIBLE);
                            // remove(Object) drops the first equal string; the contains check on
                            // add keeps this adapter from listing a path twice.
                            selectedList.remove(imageUrl);
                            selectedPhotoAdapter1.notifyDataSetChanged();
                        }
                    }
                    else if(fselectiontag == 2)
                    {
                        if(holder.maincheck.getVisibility()==View.INVISIBLE){
                            // Here the cap weighs imagesToSelect against a fixed 12. With
                            // imagesToSelect 3, a pick is accepted while the list holds 8
                            // (8+3=11<12) and refused at 9 (9+3=12), so after a pick here the sum
                            // is at most 12.
                            if((!selectedList.contains(imageUrl)) &&
                                    (selectedList.size()+imagesToSelect)<12){
                                selectedList.add(imageUrl);
                                selectedPhotoAdapter1.notifyDataSetChanged();
                                holder.maincheck.setVisibility(View.VISIBLE);
                            }
                        }
                        else if(holder.maincheck.getVisibility()==View.VISIBLE){
                            holder.maincheck.setVisibility(View.INVISIBLE);
                            selectedList.remove(imageUrl);
                            selectedPhotoAdapter1.notifyDataSetChanged();
                        }

                    }
                    else {
                        if (holder.maincheck.getVisibility() == View.INVISIBLE) {
                            if (!selectedList.contains(imageUrl) &&
                                    selectedList.size() < imagesToSelect) {
                                selectedList.add(imageUrl);
                                selectedPhotoAdapter1.notifyDataSetChanged();
                                holder.maincheck.setVisibility(View.VISIBLE);
                            }
                        } else if (holder.maincheck.getVisibility() == View.VISIBLE) {
                            holder.maincheck.setVisibility(View.INVISIBLE);
                            selectedList.remove(imageUrl);
                            selectedPhotoAdapter1.notifyDataSetChanged();
                        }
                    }
                }
                // Runs after every branch, including those that hid the label. Tags 3 and 4 show
                // the range 1 to imagesToSelect, other tags a fixed 1-12, each with the current
                // count; the no-break spaces keep the words from wrapping apart.
                if(fselectiontag==3){
                    mTextView.setText("Select \u00A01-"+imagesToSelect+"\u00A0Photos \u00A0\u00A0\u00A0("+selectedList.size()+")");
                }
                else if(fselectiontag==4){
                    mTextView.setText("Select\u00A01-"+imagesToSelect+"\u00A0Photos \u00A0\u00A0\u00A0("+selectedList.size()+")");
                }
                else {
                    mTextView.setText("Select \u00A01-12\u00A0Photos \u00A0\u00A0\u00A0("+selectedList.size()+")");
                }
            }
        });


        // Re-syncs the tick from selectedList on every bind, because a reused holder may still
        // carry the visibility of the cell it showed before.
        if(selectedList.contains(imageUrl)){
            holder.maincheck.setVisibility(View.VISIBLE);
        }
        else {
            holder.maincheck.setVisibility(View.INVISIBLE);
        }

        if(imageUrl!=null) {
            Glide.with(mContext)
                    .setDefaultRequestOptions(requestOptions)
                    .load(imageUrl)
                    .into(holder.imageView);
        }

    }

    /**
     * Returns "" when the list is empty; otherwise mPosition must be a valid index into
     * mImagesList.
     */
    public String getSelectImage(int mPosition)
    {
        String strUrl = "";
        if(mImagesList.size() > 0)
            strUrl = mImagesList.get(mPosition);

        return strUrl;
    }

    @Override
    public int getItemCount() {
        return mImagesList.size();
    }

    /**
     * The id is just the position, so ids follow places in the list rather than images.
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
