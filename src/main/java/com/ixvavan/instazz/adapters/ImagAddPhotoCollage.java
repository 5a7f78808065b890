/*
 * RecyclerView adapter for a multi-photo picker. Each row shows the image at a local path, and
 * tapping the row toggles that path in selectedList, which is the caller's own list changed in
 * place. The check overlay's visibility mirrors membership in that list, the combined total with
 * collagetotalselection is capped, and the shared TextView shows the running count.
 * getCheckedItems hands back a copy of the current selection.
 */
package com.ixvavan.instazz.adapters;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;

import java.util.ArrayList;

public class ImagAddPhotoCollage extends RecyclerView.Adapter<ImagAddPhotoCollage.MyViewHolder> {
    private TextView mTextView;
    private ArrayList<String> selectedList;
    private int fselectiontag;
    /**
     * Number of photos already chosen elsewhere. It counts toward the cap and the displayed total,
     * but it is never changed here.
     */
    private int collagetotalselection;
    private Context mContext;
    private ArrayList<String> mImagesList;
    private SparseBooleanArray mSparseBooleanArray;
    private RequestOptions requestOptions  = new RequestOptions().placeholder(R.drawable.blackimg);

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgcheck;
        public ImageView imageView;
        public LinearLayout maincheck;

        public MyViewHolder(View view) {
            super(view);
            this.imgcheck =  view.findViewById(R.id.imgcheck);
            this.imageView =  view.findViewById(R.id.imageView1);
            this.maincheck=view.findViewById(R.id.maincheck);
        }
    }
    public ImagAddPhotoCollage(Context context, ArrayList<String> arrayList, ArrayList<String> selectedList, TextView textView, int fselectiontag, int collagetotalselection) {
        this.mContext = context;
        this.mSparseBooleanArray = new SparseBooleanArray();
        this.mImagesList = new ArrayList<>();
        this.fselectiontag = fselectiontag;
        this.mImagesList = arrayList;
        this.selectedList = selectedList;
        this.mTextView=textView;
        this.collagetotalselection=collagetotalselection;
    }

    /**
     * Builds a new list with the same strings in the same order and logs each one, so callers can
     * change the result without touching the adapter's selection.
     */
    public ArrayList<String> getCheckedItems() {
        ArrayList<String> arrayList1 = new ArrayList<>();
        for (int i = 0; i < this.selectedList.size(); i++) {
            arrayList1.add(this.selectedList.get(i));
            Log.e("getcheckeditems",this.selectedList.get(i));
        }
        return arrayList1;
    }

    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            // Records a button's checked state keyed by its tag, which must be a non-null Integer
            // or the cast and unboxing throw.
            ImagAddPhotoCollage.this.mSparseBooleanArray.put((Integer) compoundButton.getTag(), z);
        }
    };

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_multiphoto_item, viewGroup, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {
        final String str = this.mImagesList.get(i);
        Log.e("selectedimgurl",str);

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTextView.setVisibility(View.VISIBLE);
                // The overlay's visibility, not selectedList, decides whether a tap adds or
                // removes, so onBindViewHolder must keep the two in step.
                if(myViewHolder.maincheck.getVisibility()==View.INVISIBLE) {
                    int totall=selectedList.size()+collagetotalselection;
                    // At most 12 photos can be selected in total
                    if (!selectedList.contains(str)) {
                        // Example: with collagetotalselection 9 and two paths selected, totall is
                        // 11, so a third path is added for 12. The next tap finds 12, adds nothing
                        // and leaves the overlay hidden.
                        if (totall < 12) {
                            selectedList.add(str);
                            myViewHolder.maincheck.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else if (myViewHolder.maincheck.getVisibility()==View.VISIBLE){
                    myViewHolder.maincheck.setVisibility(View.INVISIBLE);
                    selectedList.remove(str);
                }
                // The label shows the combined total, joined to its text by a non-breaking space.
                mTextView.setText(selectedList.size()+collagetotalselection+"\u00a0Photos Selected ");
            }
        });

        // Holders are recycled, so the overlay is reset from selectedList on every bind. Otherwise
        // a reused row would show another path's check state.
        if (selectedList.contains(str)) {
            myViewHolder.maincheck.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.maincheck.setVisibility(View.INVISIBLE);
        }
        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load("file://"+str).into(myViewHolder.imageView);

    }


    @Override
    public int getItemCount() {
        return this.mImagesList.size();
    }
}
