/*
 * Shows the image pieces whose file paths arrive in the intent, adds each piece to the device
 * media store once, and lists them in a three-column grid where a tap is passed back to the
 * adapter to update that piece. The path list is reversed in place before saving and before the
 * grid is built, so both follow the reversed order. onSaveInstanceState empties the saved bundle
 * except for one flag, and onCreate reads that flag to skip save() when the activity is recreated.
 * The toolbar's save button posts a sticky Close event through EventBus and finishes, while back
 * clears the list first. A banner ad is set up only when both global flags allow it.
 */
package com.ixvavan.instazz.activities.cutimage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.custom.ItemOffsetDecoration;
import com.ixvavan.instazz.eventbus.Close;
import com.ixvavan.instazz.interfaces.onItemClickRecycle;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareCutActivity extends BaseActivity {
    /**
     * Holds the pieces' file paths; onCreate replaces it with the intent's list and then reverses
     * that list in place.
     */
    public ArrayList<String> imagelist = new ArrayList<>();
    private File imagefile;
    private ImageAdaptercutpic imageAdapter;
    /**
     * Set to the number of pieces and handed to the adapter; it stays 0 when there is no intent.
     */
    private int shareSlection = 0;
    private TextView text_info;

    private AdView mAdView;
    private FrameLayout flGAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutshare);
        customActionBar();

        Intent mIntent = getIntent();
        if (mIntent != null) {

            imagelist = mIntent.getStringArrayListExtra(Constant.IMAGE_ARRAY);
            Log.e("imagelist", "" + imagelist.size());
            shareSlection = imagelist.size();

        }
        if (imagelist != null) {


            if (imagelist.size() > 0) {
                // Reversal happens before save() and before the grid items are built, so both use
                // the same order; for example, intent paths [a, b, c] are inserted and shown as c,
                // b, a.
                Collections.reverse(imagelist);
                // Only onSaveInstanceState writes this flag, so save() runs on first creation and
                // is skipped after recreation, such as a rotation, instead of inserting every
                // piece again.
                if (savedInstanceState == null || !savedInstanceState.getBoolean("pieces_saved")) {
                    save();
                }
                // Every item starts unselected; the adapter keeps selection in these InstagramCut
                // objects.
                List<InstagramCut> items = new ArrayList<>();
                for (int i = 0; i < imagelist.size(); i++) {
                    InstagramCut item = new InstagramCut();
                    item.setPath(imagelist.get(i));
                    item.setSelected(false);
                    items.add(item);
                }


                if (items.size() > 0) {
                    imageAdapter = new ImageAdaptercutpic(ShareCutActivity.this, items, shareSlection, new onItemClickRecycle() {
                        @Override
                        public void click(int position) {
                            // The tap goes back to the adapter, which updates the item at that
                            // position.
                            if (imageAdapter != null && imageAdapter.getItemCount() > 0) {
                                imageAdapter.updateItem(position);

                            }
                        }
                    });
                    // Three columns, so nine pieces fill three rows.
                    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);

                    RecyclerView recyclerView = findViewById(R.id.grid_view);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());

                    ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(ShareCutActivity.this, R.dimen.item_offset);
                    recyclerView.addItemDecoration(itemDecoration);

                    recyclerView.setAdapter(imageAdapter);

                }

            }

        }


        // Runs whether or not any pieces arrived, so the instructions text is set up in every
        // case.
        setListner();


        if (Constant.ShowAdvertisment)
            initAdds();
    }

    private void setListner() {
        // flGAdd is found here, and the ad listener in initAdds relies on it, so this method has
        // to run before initAdds.
        flGAdd = findViewById(R.id.flGAdd);
        text_info = findViewById(R.id.text_info);
        text_info.append("Tap on Photo #1 To Post on Instagram and come back again to post Photo #2 and follow same Instructions.");
        text_info.append("\n\nAlways use “Edited with");
        // getText keeps any spans in the click1 and click2 strings, and LinkMovementMethod below
        // is what lets clickable spans respond to taps.
        text_info.append(getText(R.string.click1));
        text_info.append("and our hashtag");
        text_info.append(getText(R.string.click2));
        text_info.append("while sharing your photo on social media to get more likes and get featured on our page.");
        text_info.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * For each path, inserts one row into the external images collection with the current time as
     * the date taken and a JPEG type. Below Android 10 the row points at the existing file through
     * the DATA column. From Android 10 the row is named after the file and the file's bytes are
     * written into it.
     */
    private void save() {
        for (int i = 0; i < imagelist.size(); i++) {
            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            ContentResolver cr = getContentResolver();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.DATA, imagelist.get(i));
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // From Android 10 the media store takes no file path: the piece is copied in.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(imagelist.get(i)).getName());
                Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (InputStream in = new FileInputStream(imagelist.get(i));
                     OutputStream out = cr.openOutputStream(uri)) {
                    // Copies in 8 KB chunks, and the loop ends when read returns -1 at the end of
                    // the file.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                } catch (Exception e) {
                    // The error is only printed, and the loop goes on to the next piece.
                    e.printStackTrace();
                }
            }
        }
    }

    private void initAdds() {

        mAdView = findViewById(R.id.adView);
        // Ads are requested only when ConstantUtil.isInAppPurchesed is true.
        if (ConstantUtil.isInAppPurchesed) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad container stays hidden until an ad has actually loaded.
                    flGAdd.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // After the ad closes, a fresh request is loaded into the same view.
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .build();
                    mAdView.loadAd(adRequest);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Empties the path list before the activity leaves.
        imagelist.clear();
        super.onBackPressed();

    }

    private void customActionBar() {

        // set the custom toolbar
        Toolbar toolbar = findViewById(R.id.multi_toolbar);
        setSupportActionBar(toolbar);
        // Clears the toolbar's start and end insets so the custom layout can use its full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        TextView tv_screen_name = findViewById(R.id.screen_name);
        tv_screen_name.setVisibility(View.INVISIBLE);


        ImageView backBtn = findViewById(R.id.back);

        TextView title_header = findViewById(R.id.title_header);
        title_header.setText("Share");

        // The view with id save works as the done button, even though the variable is named
        // selectAll.
        ImageView selectAll = findViewById(R.id.save);

        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Close close = new Close(1);
                // Posting it sticky keeps the event stored, so a subscriber that registers later
                // still receives it.
                EventBus.getDefault().postSticky(close);
                ShareCutActivity.this.finish();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }

        });


    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dropping everything saved here, apart from a marker that the pieces are already in the
        // media store, means a recreated activity keeps no view state and rebuilds from its intent.
        outState.clear();
        // This key must match the one onCreate checks before calling save().
        outState.putBoolean("pieces_saved", true);
    }
}
