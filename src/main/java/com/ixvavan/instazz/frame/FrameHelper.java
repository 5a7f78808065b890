/*
 * Builds a horizontal strip of frame thumbnails inside a given RelativeLayout and reports which
 * frame the user taps. The constructor sets up the inflater and calls InitFrames, which inflates
 * one item per entry of Constant.FRAME_IMAGES_THUMB_, labels it "F0", "F1" and so on, and gives it
 * view id 1000 plus its index. A tap goes to setOnFrameSelection to highlight that item, scrolls
 * it to the middle using superWidth, and passes the index to the FrameInterface listener.
 * superWidth should be set before the first tap, since the centring uses it.
 */
package com.ixvavan.instazz.frame;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.utilities.Constant;

public class FrameHelper {
    private RelativeLayout mainLayout;
    private HorizontalScrollView hsFrameView;
    private LinearLayout llFrameGallery;
    private LayoutInflater inflater;
    private Context mcontext;
    private FrameInterface frameInterface;
    private int superWidth;
    private int superHeight;
    private int frametext = 0;
    private ProgressDialog pd;
    /**
     * When layout is not a RelativeLayout nothing is set up: mcontext, inflater and the gallery
     * fields stay null and no thumbnails are built.
     */
    public FrameHelper(Context mcontext, View layout) {
        if (layout instanceof RelativeLayout) {
            this.mainLayout = (RelativeLayout) layout;
            this.mcontext = mcontext;
            inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            InitFrames();
        }
    }
    public interface FrameInterface {
        void onFrameClickListener(int frameid);

    }
    public FrameInterface getFrameInterface() {
        return frameInterface;
    }
    public void setFrameInterface(FrameInterface frameInterface) {
        this.frameInterface = frameInterface;
    }

    public int getSuperWidth() {
        return superWidth;
    }

    public void setSuperWidth(int superWidth) {
        this.superWidth = superWidth;
    }

    public int getSuperHeight() {
        return superHeight;
    }

    public void setSuperHeight(int superHeight) {
        this.superHeight = superHeight;
    }

    private void InitFrames() {
        try {
            hsFrameView = mainLayout.findViewById(R.id.hsFrameView);
            llFrameGallery = mainLayout.findViewById(R.id.llFrameGallery);
            // Ids are offset by 1000 so that id minus 1000 gives back the array index; for example
            // the third thumbnail gets id 1002, label "F2", image FRAME_IMAGES_THUMB_[2], and
            // reports frame 2 when tapped.
            for (int s = 1000; s < Constant.FRAME_IMAGES_THUMB_.length + 1000; s++) {
                LinearLayout item_frame_layout = (LinearLayout) inflater.inflate(R.layout.itemframe, null);
                ImageView ivFrame = item_frame_layout.findViewById(R.id.ivBack);
                TextView frameTextView = item_frame_layout.findViewById(R.id.frameTextView);
                frameTextView.setText("F" + frametext);
                frametext++;
                ivFrame.setImageResource(Constant.FRAME_IMAGES_THUMB_[s - 1000]);
                item_frame_layout.setId(s);
                item_frame_layout.setOnClickListener(v -> {
                    setOnFrameSelection(llFrameGallery, v);
                    int frameid = v.getId() - 1000;
                    // Scrolls so the item's centre lands at half of superWidth; with left 600,
                    // width 200 and superWidth 1080 this is 600 - 540 + 100 = 160. superWidth / 2
                    // is integer division.
                    int pos = (v.getLeft() - superWidth / 2) + (v.getWidth() / 2);
                    hsFrameView.smoothScrollTo(pos, 0);
                    if (frameInterface != null) {
                        frameInterface.onFrameClickListener(frameid);
                    } else
                        Toast.makeText(mcontext, "Please set a interface", Toast.LENGTH_SHORT).show();
                });
                llFrameGallery.addView(item_frame_layout);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
    /**
     * Walks every child of the gallery and compares its position j with the tapped id minus 1000,
     * so it relies on the j-th child being the j-th thumbnail added. The match gets the selection
     * overlay and the accent text colour, and all others are reset, so only one item is ever
     * marked.
     */
    private void setOnFrameSelection(LinearLayout lLayout, View v) {
        if (lLayout != null && v != null) {
            for (int j = 0; j < lLayout.getChildCount(); j++) {
                View childView = lLayout.getChildAt(j);
                RelativeLayout RLselectedView = childView.findViewById(R.id.relativelayoutSelectedView);
                TextView tvFrme = childView.findViewById(R.id.frameTextView);
                if (j == v.getId() - 1000) {
                    RLselectedView.setVisibility(View.VISIBLE);
                    tvFrme.setTextColor(mcontext.getResources().getColor(R.color.acrionBar));
                } else {
                    tvFrme.setTextColor(mcontext.getResources().getColor(R.color.textColorPrimary));
                    RLselectedView.setVisibility(View.GONE);
                }
            }
        }
    }

}
