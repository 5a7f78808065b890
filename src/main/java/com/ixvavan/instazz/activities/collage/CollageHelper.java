/*
 * Builds two horizontal thumbnail strips of collage layouts, one regular and one premium, from the
 * icon arrays in Constant, inside a RelativeLayout passed in by the caller. Tapping a thumbnail
 * shows a selection overlay on that item only and smooth-scrolls the strip so the item is centred.
 * It then reports the item's index to the registered CollageInterface. The strips are built in the
 * constructor, so the listener can be set afterwards, but superWidth should be set before taps for
 * the centring to work.
 */
package com.ixvavan.instazz.activities.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.utilities.Constant;

public class CollageHelper {
    HorizontalScrollView hsCollageView;
    LinearLayout llCollageView, llCollagePremiumView;
    RadioGroup rgCollage;
    private LayoutInflater inflater;
    private RelativeLayout mainLayout;
    private CollageHelper.CollageInterface collageInterface;
    private ImageView ivGrid;
    private Context mcontext;
    /**
     * Visible width used to centre a tapped item; while it is 0 the scroll lines the item's centre
     * up with the left edge.
     */
    private int superWidth;
    private int superHeight;

    public CollageHelper.CollageInterface getCollageInterface() {
        return this.collageInterface;
    }

    public int getSuperWidth() {
        return superWidth;
    }

    public void setSuperWidth(int superWidth) {
        this.superWidth = superWidth;
    }

    public int getSuperHeight() {
        return this.superHeight;
    }

    public void setSuperHeight(int superHeight) {
        this.superHeight = superHeight;
    }

    public void setCollageInterface(CollageHelper.CollageInterface collageInterface) {
        this.collageInterface = collageInterface;
    }

    /**
     * Anything other than a RelativeLayout is rejected with a RuntimeException, and the ids looked
     * up while building the strips must already exist in that layout.
     */
    public CollageHelper(Context mcontext, View mainLayout) {
        if (mainLayout instanceof RelativeLayout) {
            this.mainLayout = (RelativeLayout) mainLayout;
            this.mcontext = mcontext;
            inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            InitCollegeView();
        } else {
            throw new RuntimeException("Exception");
        }
    }

    public void InitCollegeView() {
        hsCollageView = mainLayout.findViewById(R.id.hsCollageView);
        llCollageView = mainLayout.findViewById(R.id.llCollageGallery);
        llCollagePremiumView = mainLayout.findViewById(R.id.llCollagePremiumGallery);
        for (int i = 0; i < Constant.CollgeIcons.length; i++) {
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.listraw_image, null);
            ImageView ivImage = linearLayout.findViewById(R.id.ivBack);
            // The thumbnail shows a placeholder drawable until Glide has loaded the icon.
            Glide.with(mcontext).load("drawable://" + Constant.CollgeIcons[i]).apply(new RequestOptions().placeholder(R.drawable.instazzthumb_3x)).into(ivImage);
            // The view id is the loop index, so it equals the child position;
            // setOnCollageSelection and the callbacks rely on this, and both strips reuse ids from
            // 0.
            linearLayout.setId(i);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setOnCollageSelection(llCollageView, view);
                    // Scroll so the tapped item ends up centred in the visible width
                    int scrollX = view.getLeft();
                    // Example: left 300, width 100 and superWidth 400 give 300 + 50 - 200 = 150,
                    // which puts the item's centre in the middle of the view.
                    scrollX = scrollX + view.getWidth() / 2 - superWidth / 2;
                    hsCollageView.smoothScrollTo(scrollX, 0);
                    if (collageInterface != null) {
                        // Without a listener the tap still updates the selection and scroll, and
                        // only a toast is shown.
                        collageInterface.onCollageClickListener(view.getId());
                    } else {
                        Toast.makeText(mcontext, "Please set a interface", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            llCollageView.addView(linearLayout);
        }
        for (int i = 0; i < Constant.CollgePremiumIcons.length; i++) {
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.listraw_image, null);
            ImageView ivImage = linearLayout.findViewById(R.id.ivBack);
            Glide.with(mcontext).load("drawable://" + Constant.CollgePremiumIcons[i]).apply(new RequestOptions().placeholder(R.drawable.instazzthumb_3x)).into(ivImage);
            linearLayout.setId(i);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here the callback runs before the scroll, unlike the regular strip, but the
                    // same work is done.
                    setOnCollageSelection(llCollagePremiumView, view);
                    if (collageInterface != null) {
                        collageInterface.onCollagePremiumClickListener(view.getId());
                    } else {
                        Toast.makeText(mcontext, "Please set a interface", Toast.LENGTH_SHORT).show();
                    }
                    int scrollX = view.getLeft();
                    scrollX = scrollX + view.getWidth() / 2 - superWidth / 2;
                    hsCollageView.smoothScrollTo(scrollX, 0);
                }
            });
            llCollagePremiumView.addView(linearLayout);
        }
        // The regular button id shows only the regular strip, and any other checked id shows only
        // the premium strip.
        rgCollage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == R.id.rbRegularCollage) {
                llCollagePremiumView.setVisibility(View.GONE);
                llCollageView.setVisibility(View.VISIBLE);
            } else {
                llCollagePremiumView.setVisibility(View.VISIBLE);
                llCollageView.setVisibility(View.GONE);
            }
            // The scroll resets to the start on each switch, since the offset of one strip means
            // nothing in the other.
            hsCollageView.scrollTo(0, 0);
        });
        ivGrid = mainLayout.findViewById(R.id.ivGrid);
    }

    /**
     * Shows the selected overlay on the child whose position equals the tapped view's id and hides
     * it on the rest; a null strip or view changes nothing. Each child is expected to contain the
     * overlay view.
     */
    private void setOnCollageSelection(LinearLayout Collage, View viewCollage) {
        if (Collage == null || viewCollage == null)
            return;
        for (int i = 0; i < Collage.getChildCount(); i++) {
            RelativeLayout relativeLayoutSelected = Collage.getChildAt(i).findViewById(R.id.relativelayoutSelectedView);
            if (i == viewCollage.getId()) {
                relativeLayoutSelected.setVisibility(View.VISIBLE);
            } else {
                relativeLayoutSelected.setVisibility(View.GONE);
            }
        }
    }


    /**
     * For each callback, pos is an index into the matching array, Constant.CollgeIcons for regular
     * taps and Constant.CollgePremiumIcons for premium ones.
     */
    public interface CollageInterface {
        void onCollageClickListener(int pos);

        void onCollagePremiumClickListener(int pos);
    }
}
