/*
 * Lets the user pick photos from the device's image store, browsing all images or one folder
 * (bucket) at a time, and passes the picks on to the next screen. onCreate reads the launch extras
 * and builds the toolbar for the given selection tag. It then starts an async query whose paths
 * fill a four-column grid through ImageAdapter, while a horizontal strip shows the current picks
 * through SelectedPhotoAdapter. Tapping the folder label expands a list built by
 * CreateImageFolder; choosing a row saves its bucket id and name in preferences and reloads the
 * grid, so that folder reopens next time. The picks live in colf.selectedlist, shared by the grid,
 * the strip, the Next button and the back handlers. The selection tag decides how many photos Next
 * demands, whether a result is returned or another screen started, and whether tapping one photo
 * compresses it and opens the mirror screen.
 */
package com.ixvavan.instazz.activities.photoselection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.iceteck.silicompressorr.SiliCompressor;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.activities.mirror.MirrorActivity;
import com.ixvavan.instazz.activities.photoeditor.PicfyPhotoEditActivity;
import com.ixvavan.instazz.adapters.ImageAdapter;
import com.ixvavan.instazz.adapters.ImageFolderGalleryAdapter;
import com.ixvavan.instazz.adapters.ImageGalleryAdapter;
import com.ixvavan.instazz.adapters.SelectedPhotoAdapter;
import com.ixvavan.instazz.custom.ItemOffsetDecoration;
import com.ixvavan.instazz.eventbus.Close;
import com.ixvavan.instazz.interfaces.OnClickPhotoSelector;
import com.ixvavan.instazz.interfaces.OnItemClick;
import com.ixvavan.instazz.interfaces.SelectedImageListInterFace;
import com.ixvavan.instazz.model.PhotoGallery;
import com.ixvavan.instazz.util.ProgressDialog;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.Datakeeper;
import com.ixvavan.instazz.utilities.Styles1;
import com.ixvavan.instazz.utilities.Styles2;
import com.ixvavan.instazz.utilities.Styles3;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Implements OnClickPhotoSelector so the folder list adapter can report the chosen folder back
 * through onClickPhotoGallery.
 */
public class MultiPhotoSelectActivity extends BaseActivity implements
        OnClickPhotoSelector {

    private static final int REQUEST_FOR_STORAGE_PERMISSION = 123;
    private Toolbar mToolbar;
    private TextView mTvFolderName;
    private ImageAdapter imageAdapter;
    private RecyclerView recyclerView;
    private Context mContext;
    private RecyclerView.ItemDecoration dividerItemDecoration;
    /**
     * Folder rows built by CreateImageFolder; once the list is shown, index 0 is the all-photos
     * row.
     */
    private ArrayList<PhotoGallery> mPhotoGallery = null;
    private RecyclerView mRvFolderGallery, rv_selectedimagelist;
    private ImageFolderGalleryAdapter imageFolderGalleryAdapter = null;
    private TextView tvNodata;
    Styles3 s3;
    /**
     * Set by each grid load to whether it ended up showing all images, including the empty-folder
     * fallback.
     */
    private boolean mIsAllPhoto = false;
    /**
     * Paths shown in the grid, rebuilt by each load; written on the worker thread and read in
     * onPostExecute.
     */
    private ArrayList<String> mImgUrls = null;
    private ImageGalleryAdapter mImageGalleryAdapter;
    private TextView textview_actionbar_Title;
    String bucketid;
    private ImageButton imageBackButton;
    private TextView tvEditTitlenext;
    Styles1 s1;
    Styles2 s2;
    int SelectedId;
    boolean Premium;
    /**
     * Selection flow id from the launch extras; it picks the Next button behaviour, the grid
     * adapter constructor, the counter text and whether a photo tap opens the mirror screen.
     */
    int selectiontag;
    private TextView count;
    /**
     * Holder of selectedlist, the pick list shared by the grid, the strip, the Next button and the
     * back handlers.
     */
    CollageImageFolderActivity colf;
    SelectedPhotoAdapter selectedPhotoAdapter;
    /**
     * True when launched to return the picks to the caller with setResult instead of starting the
     * next screen.
     */
    private boolean iscolEdit;
    private int collagetotalimage;
    String folderName;
    private FrameLayout flGAdd;

    private AdView mAdView;
    /**
     * Static, so the value is shared by every instance of this screen; onCreate overwrites it from
     * the extras when they are present, and a missing IMAGETOSELECT key gives 0 before the tag 3
     * recompute.
     */
    static int imagesToSelect = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_multi_photo_select);
        // A fresh holder per screen instance; the selection state is reached through
        // colf.selectedlist throughout this class.
        colf = new CollageImageFolderActivity();
        mContext = this;
        // With no extras getExtras() returns null, the NullPointerException is caught and the flow
        // fields keep their defaults: tag 0, style id 0, premium and iscolEdit false, and
        // imagesToSelect unchanged.
        try {
            Bundle extras = getIntent().getExtras();
            selectiontag = extras.getInt(Constant.SELECTIONTAG);
            SelectedId = extras.getInt(Constant.SELECTEDID);
            Premium = extras.getBoolean(Constant.PREMIUM);
            iscolEdit = extras.getBoolean("iscolEdit");
            collagetotalimage = extras.getInt("collagetotalimage", 0);
            imagesToSelect = extras.getInt(Constant.IMAGETOSELECT);
            Log.e("image selection", "" + imagesToSelect);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        s1 = new Styles1();
        s2 = new Styles2();
        s3 = new Styles3();

        // customActionBar reads selectiontag, so it has to run after the extras are parsed.
        customActionBar();
        // flGAdd is looked up before initAdds because the ad listener reveals it once a banner
        // loads.
        flGAdd = findViewById(R.id.flGAdd);
        tvNodata = findViewById(R.id.tv_no_data);


        if (Constant.ShowAdvertisment) {
            initAdds();
        }

        recyclerView = findViewById(R.id.recycler_view);
        // Four-column photo grid; the item offset decoration spaces the cells.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        dividerItemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(dividerItemDecoration);

        mTvFolderName = findViewById(R.id.tv_folder_name_photopic);
        mTvFolderName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_multi, 0);


        // Wraps the folder label so a tap shows a white ripple at 20% alpha over it.
        MaterialRippleLayout.on(mTvFolderName)
                .rippleColor(Color.parseColor("#ffffff"))
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .rippleHover(true)
                .create();

        mRvFolderGallery = findViewById(R.id.rv_folder);
        rv_selectedimagelist = findViewById(R.id.rv_selectedimagelist);


        // The click toggle reads this tag, "0" meaning the folder list is collapsed; without it
        // getTag() would be null and the toggle would end in its catch block.
        mTvFolderName.setTag("0");
        ConstantUtil.createExtrTempFolder();
        setListener();
        // The load finishes in onPostExecute, which the main thread can only run after onCreate
        // returns, so the grid adapter built there sees imagesToSelect as adjusted below.
        displayImagesFromSdcard();

        // For the style flow the required count comes from the chosen style array: its length
        // divided by ten, so a 40-entry array asks for exactly 4 photos. Premium ids 6 and 7
        // require one fewer, so 40 entries there give 3. This replaces the IMAGETOSELECT extra
        // read above.
        if (selectiontag == 3) {
            if (Premium) {
                imagesToSelect = getPremiumStyleArray(SelectedId).length / 10;
                if (SelectedId == 6 || SelectedId == 7) {
                    imagesToSelect--;
                }
            } else {
                imagesToSelect = getStyleArray(SelectedId).length / 10;
            }

        }
    }

    private void displayImagesFromSdcard() {
        // Reopens the folder chosen last time; the stored photo_id is either "All", saved for the
        // all-photos row, or a bucket id saved for any other row.
        String mPhotoId = Datakeeper.getStringFromPreferences(this, "All", "photo_id", "MyPREFERENCES");
        String mFolderName = Datakeeper.getStringFromPreferences(this, getString(R.string.all_photo), "photo_folder_name", "MyPREFERENCES");
        // If no id comes back nothing is loaded, and the grid stays empty until a folder is
        // chosen.
        if (mPhotoId != null) {
            mTvFolderName.setText(mFolderName);
            createPictureFromSpecificFolder(mPhotoId);
        }
    }


    private void customActionBar() {
        imageBackButton = findViewById(R.id.btn_back);
        tvEditTitlenext = findViewById(R.id.tvEditTitlenext);
        mToolbar = findViewById(R.id.centerToolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving clears the shared picks so the next visit starts with none selected.
                colf.selectedlist.clear();
                MultiPhotoSelectActivity.this.onBackPressed();
            }
        });
        // Tags 1, 5, 6 and 7 hide Next, so this button offers them no hand-off; INVISIBLE keeps
        // its layout space.
        if (selectiontag == 1 || selectiontag == 6 || selectiontag == 7) {
            tvEditTitlenext.setVisibility(View.INVISIBLE);
        } else if (selectiontag == 5) {
            tvEditTitlenext.setVisibility(View.INVISIBLE);
        } else if (selectiontag == 3) {
            tvEditTitlenext.setVisibility(View.VISIBLE);
            tvEditTitlenext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grid's checked list replaces the shared one before the count check;
                    // before the first load imageAdapter is null and the existing shared list is
                    // used.
                    if (imageAdapter != null) {
                        if (imageAdapter.getCheckedItems() != null) {
                            colf.selectedlist = imageAdapter.getCheckedItems();
                        }
                    }
                    // Tag 3 demands exactly imagesToSelect picks: with 3 required and 2 picked the
                    // alert is shown, and with nothing picked the tap does nothing. On a match the
                    // paths go to the photo editor with the style id and premium flag.
                    if (colf.selectedlist != null) {
                        if (colf.selectedlist.size() > 0) {
                            if (colf.selectedlist.size() == imagesToSelect) {
                                Intent intent = new Intent(MultiPhotoSelectActivity.this, PicfyPhotoEditActivity.class);
                                intent.putStringArrayListExtra(Constant.PICJOINTIMG, colf.selectedlist);
                                intent.putExtra(Constant.SELECTEDID, SelectedId);
                                intent.putExtra(Constant.PREMIUM, Premium);

                                startActivity(intent);
                                MultiPhotoSelectActivity.this.finish();
                                // Clearing after the hand-off leaves the shared selection empty
                                // for the next visit.
                                colf.selectedlist.clear();
                            } else {
                                showAlert();
                            }
                        }
                    }
                }
            });
        } else if (selectiontag == 4) {
            // Tag 4 shows Next but attaches no click listener in this method.
            tvEditTitlenext.setVisibility(View.VISIBLE);
        } else {
            tvEditTitlenext.setVisibility(View.VISIBLE);
            tvEditTitlenext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The try block catches failures such as imageAdapter still being null when
                    // Next is tapped before the first load finishes.
                    try {
                        if (imageAdapter.getCheckedItems() != null) {
                            colf.selectedlist = imageAdapter.getCheckedItems();
                        }
                        if (colf.selectedlist != null) {
                            if (colf.selectedlist.size() > 0) {
                                // Any non-empty selection is accepted here. For a collage edit the
                                // paths go back to the caller as a RESULT_OK intent under
                                // "collgaeimag"; otherwise MainActivity is started with the same
                                // extra.
                                if (iscolEdit) {
                                    Intent intent = new Intent();
                                    intent.putStringArrayListExtra("collgaeimag", colf.selectedlist);
                                    setResult(RESULT_OK, intent);
                                    MultiPhotoSelectActivity.this.finish();
                                    colf.selectedlist.clear();
                                } else {
                                    Intent intent = new Intent(MultiPhotoSelectActivity.this, MainActivity.class);
                                    intent.putStringArrayListExtra("collgaeimag", colf.selectedlist);
                                    startActivity(intent);
                                    MultiPhotoSelectActivity.this.finish();
                                    colf.selectedlist.clear();

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        // The layout's own back button clears the picks just like the toolbar arrow.
        imageBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colf.selectedlist.clear();
                MultiPhotoSelectActivity.this.onBackPressed();
            }
        });
    }

    private void initAdds() {
        mAdView = findViewById(R.id.adView);
        // Banner requests are made only when ConstantUtil.isInAppPurchesed is true; otherwise the
        // ad view gets no request and flGAdd keeps the visibility the layout gave it.
        if (ConstantUtil.isInAppPurchesed) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad container is revealed only once a banner has actually loaded.
                    flGAdd.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClosed() {
                    // After an ad is closed a fresh request is made so the slot refills.
                    super.onAdClosed();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("YOUR_TEST_DEVICE_ID")
                            .build();
                    mAdView.loadAd(adRequest);
                }
            });
        }

    }

    /** The phone's Back empties the shared selection too, as the toolbar's back buttons do. */
    @Override
    public void onBackPressed() {
        colf.selectedlist.clear();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {

        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        // EventBus registration spans only the resumed period, so Close events reach this screen
        // while it is in the foreground.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // registerSticky also delivers the most recent sticky Close posted before this resume.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * EventBus calls this on the main thread for Close events by its onEventMainThread naming
     * convention; only an isClose value of 1 finishes the screen, and other values are ignored.
     */
    public void onEventMainThread(Close event) {
        if (event != null && event.getIsClose() == 1) {
            finish();
        }
    }

    private void setListener() {
        mTvFolderName.setOnClickListener(onClickListener);

    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_folder_name_photopic:
                    mTvFolderName.performLongClick();
                    try {
                        // Each expand rebuilds the folder list with a new CreateImageFolder task,
                        // so folders added since the last open appear; collapsing only hides the
                        // list and swaps the arrow back.
                        if (mTvFolderName.getTag().equals("0")) {
                            mTvFolderName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
                            mRvFolderGallery.setVisibility(View.VISIBLE);
                            new CreateImageFolder().execute();
                            mTvFolderName.setTag("1");
                        } else {
                            mTvFolderName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_multi, 0);
                            mRvFolderGallery.setVisibility(View.GONE);
                            mTvFolderName.setTag("0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.btn_back:
                    finish();
            }
        }
    };


    @Override
    public void onClickPhotoGallery(int position, PhotoGallery photoGallery) {
        if (photoGallery != null) {
            String mFolderName = photoGallery.getFolderName();
            mTvFolderName.setText(mFolderName);
            Datakeeper.putStringInPreferences(this, mFolderName, "photo_folder_name", "MyPREFERENCES");
            // Forcing the tag to "1" before performClick makes the toggle run its collapse branch,
            // which restores the down arrow and leaves the tag at "0" for the next open.
            mTvFolderName.setTag("1");
            mTvFolderName.performClick();
            mRvFolderGallery.setVisibility(View.GONE);
            // The all-photos row at index 0 has no bucket id, so its label string is passed
            // instead; createPictureFromSpecificFolder treats only the literal "All" as the
            // all-photos query and otherwise relies on its empty-result fallback.
            if (position == 0) {
                createPictureFromSpecificFolder(getResources().getString(R.string.all_photo));
                Datakeeper.putStringInPreferences(this, "All", "photo_id", "MyPREFERENCES");
            } else {
                Datakeeper.putStringInPreferences(this, photoGallery.getPhotoId(), "photo_id", "MyPREFERENCES");
                createPictureFromSpecificFolder(Datakeeper.getStringFromPreferences(this, "All", "photo_id", "MyPREFERENCES"));
            }

        }

    }

    /**
     * Loads image paths for one bucket id, or for every image when the id is "All", on a
     * background task, then fills the grid on the main thread.
     */
    private void createPictureFromSpecificFolder(final String photoId) {
        new AsyncTask<String, Integer, String>() {

            @Override
            protected synchronized void onPreExecute() {
            }

            @Override
            protected synchronized String doInBackground(String... params) {
                final String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                final String[] files_column = {MediaStore.Files.FileColumns.DATA};
                Cursor cur;
                // Any value other than "All" is used as a BUCKET_ID filter. Only the file path
                // column is fetched, newest first by datetaken.
                if (photoId.equals("All")) {
                    cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            files_column, null, null, "datetaken DESC");
                    if (cur != null) {
                        mIsAllPhoto = true;
                    }
                } else {
                    String[] selectionArgs = {photoId};
                    String selection = MediaStore.Images.ImageColumns.BUCKET_ID + " = ?";
                    cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            files_column, selection, selectionArgs, "datetaken DESC");
                    if (cur != null) {
                        mIsAllPhoto = false;
                    }
                }
                // Fall back to all photos when the chosen folder yields nothing
                if ((cur != null ? cur.getCount() : 0) == 0) {
                    cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            files_column, null, null, "datetaken DESC");
                    Datakeeper.putStringInPreferences(MultiPhotoSelectActivity.this, getString(R.string.all_photo), "photo_folder_name", "MyPREFERENCES");
                    mIsAllPhoto = true;
                }
                // A new list on every load, so switching folders never mixes their paths.
                mImgUrls = new ArrayList<String>();
                for (int i = 0; i < (cur != null ? cur.getCount() : 0); i++) {
                    cur.moveToPosition(i);
                    String path = cur.getString(cur.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    // Rows without a path and GIF files are dropped; the suffix check is
                    // case-sensitive, so a name ending in ".GIF" is kept.
                    if (path == null || path.endsWith(".gif")) {
                        continue;
                    }
                    mImgUrls.add(path);
                }
                if (cur != null) {
                    cur.close();
                }
                return null;
            }

            @Override
            protected synchronized void onPostExecute(String result) {
                // mIsAllPhoto was set by the query branch or the fallback, so the label switches
                // to all photos whenever the chosen folder could not be used.
                if (mIsAllPhoto) {
                    mTvFolderName.setText(MultiPhotoSelectActivity.this.getString(R.string.all_photo));
                }
                if (mImgUrls != null && mImgUrls.size() > 0) {
                    tvNodata.setVisibility(View.GONE);
                    initializeRecyclerView(mImgUrls);
                } else {
                    tvNodata.setVisibility(View.VISIBLE);
                }
            }
        }.execute("");
    }

    public void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Non-breaking spaces keep the count on the same line as its words; with imagesToSelect 4
        // the message reads "Please select 4 photos."
        builder.setMessage("Please select" + "\u00A0" + imagesToSelect + "\u00A0" + "photos.");
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /*
     * Loading photo from device
     */
    private ArrayList<String> loadPhotosFromNativeGallery() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");
        ArrayList<String> imageList = new ArrayList<String>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            imageList.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            System.out.println("=====> Array path => " + imageList.get(i));
        }
        return imageList;
    }

    private void initializeRecyclerView(ArrayList<String> listImage) {
        count = findViewById(R.id.text_multi_count);
        // Every grid load rebuilds both adapters, and the strip adapter receives the current
        // shared selection, so picks made in an earlier folder are handed to the new adapters.
        selectedPhotoAdapter = new SelectedPhotoAdapter(this, colf.selectedlist, selectedImageListInterFace);

        // Tags 3 and 4 pass imagesToSelect and SelectedId to the grid adapter; other tags pass
        // collagetotalimage in that position and no style id.
        if (selectiontag == 3 || selectiontag == 4) {
            imageAdapter = new ImageAdapter(this, listImage, colf.selectedlist, count, selectiontag, imagesToSelect, SelectedId, selectedPhotoAdapter);
            recyclerView.setAdapter(imageAdapter);
            imageAdapter.notifyDataSetChanged();

        } else {
            imageAdapter = new ImageAdapter(this, listImage, colf.selectedlist, count, selectiontag, collagetotalimage, selectedPhotoAdapter);
            recyclerView.setAdapter(imageAdapter);
            imageAdapter.notifyDataSetChanged();
        }


        if (imageAdapter.getCheckedItems() != null) {

            // colf.selectedlist is repointed at the grid adapter's checked list, so the Next
            // button and the strip callback read what the grid currently holds.
            colf.selectedlist = imageAdapter.getCheckedItems();
            rv_selectedimagelist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rv_selectedimagelist.setItemAnimator(new DefaultItemAnimator());
            ((SimpleItemAnimator) rv_selectedimagelist.getItemAnimator()).setSupportsChangeAnimations(true);
            rv_selectedimagelist.setAdapter(selectedPhotoAdapter);

        }

        if (imageAdapter != null) {
            imageAdapter.setListner(new OnItemClick() {
                @Override
                public void click(int pos, View v) {
                    // Single-photo tap: the tapped image is first compressed into
                    // Pictures/Silicompressor/images on public external storage. mkdirs() returns
                    // false when the folder already exists, so isDirectory() lets that case
                    // through.
                    String imageUri = imageAdapter.getSelectImage(pos);
                    if (imageUri != null && !imageUri.isEmpty()) {
                        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/Silicompressor/images");
                        if (dir.mkdirs() || dir.isDirectory()) {
                            new AsyncTask<String, Void, String>() {
                                @Override
                                protected void onPreExecute() {
                                    ProgressDialog.show(mContext, mContext.getResources().getString(R.string.c_wait), mContext.getResources().getString(R.string.c_loading));
                                }

                                @Override
                                protected String doInBackground(String... paths) {
                                    // paths[0] is the tapped image and paths[1] the destination
                                    // folder, in the order given to execute below; compression
                                    // runs off the main thread while the progress dialog is shown.
                                    String filePath = SiliCompressor.with(mContext).compress(paths[0], new File(paths[1]));
                                    return filePath;
                                }

                                @Override
                                protected void onPostExecute(String imagePath) {
                                    ProgressDialog.dismiss();
                                    if (imagePath != null && !imagePath.isEmpty()) {
                                        // Only tag 6 acts on the compressed file: it opens the
                                        // mirror screen with the path, m_pos -1 and flag true. It
                                        // then finishes this screen and also the screen held in
                                        // CollageImageFolderActivity.collage_image_folder, when
                                        // one is set. For other tags the file is written, the
                                        // dialog is dismissed and nothing else happens.
                                        if (selectiontag == 6) {
                                            Intent intent = new Intent(mContext, MirrorActivity.class);
                                            intent.putExtra(Constant.PICNAME, imagePath);
                                            intent.putExtra("m_pos", -1);
                                            intent.putExtra("flag", true);
                                            startActivity(intent);
                                            finish();
                                            if (CollageImageFolderActivity.collage_image_folder != null) {
                                                CollageImageFolderActivity.collage_image_folder.finish();
                                            }
                                        }
                                    }
                                }
                            }.execute(imageUri, dir.getAbsolutePath());
                        }
                    }
                }
            });

        }
    }

    private String saveBitmapReplace(Bitmap bm) {
        if (bm != null) {
            File direct = new File(Constant.MAIN_DIRECTORY);
            direct.mkdirs();
            Random rand = new Random();
            int identifier = rand.nextInt(10000); //call the random number generator
            String mImageName = "Image-" + identifier + Constant.JPEG;
            File file = new File(direct, mImageName);
            if (file.exists()) file.delete();
            try {
                FileOutputStream out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.JPEG, Constant.QULAITY, out);
                out.flush();
                out.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setMessage("NO Bitmap Found");
        }
        return "";
    }

    private synchronized void createPicturelistofSpecificFolder(final String mFolderName, final String bucketID) {
        new AsyncTask<String, Integer, String>() {
            android.app.ProgressDialog pd;

            @Override
            protected synchronized void onPreExecute() {
                pd = android.app.ProgressDialog.show(MultiPhotoSelectActivity.this, "", "Loading...");

            }

            @Override
            protected synchronized String doInBackground(String... params) {
                final String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                String[] files_column = {MediaStore.Files.FileColumns.DATA};
                String[] selectionArgs = {bucketID};
                String selection = MediaStore.Images.ImageColumns.BUCKET_ID + " = ?";
                Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        files_column, selection, selectionArgs, "datetaken DESC");
                String path = null;
                mImgUrls = new ArrayList<String>();
                if (cur == null) {
                    return null;
                } else {
                    try {
                        for (int i = 0; i < cur.getCount(); i++) {
                            cur.moveToPosition(i);
                            path = cur.getString(cur.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                            mImgUrls.add(path);
                            System.out.println("=====> Array path => " + mImgUrls.get(i));
                        }
                    } catch (NullPointerException e) {

                    }
                }
                cur.close();
                return null;
            }

            @Override
            protected synchronized void onPostExecute(String result) {
                if (!mImgUrls.isEmpty()) {
                    initializeRecyclerView(mImgUrls);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                }

            }
        }.execute("");
    }

    /**
     * Builds the folder list in one pass over all images, newest first, keeping one PhotoGallery
     * per bucket; albumSet holds bucket ids at the same indices as mPhotoGallery, so indexOf finds
     * a bucket's row.
     */
    private class CreateImageFolder extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mPhotoGallery = new ArrayList<>();
            Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.DATA};
            Cursor cursor = MultiPhotoSelectActivity.this.getContentResolver().query(allImagesuri, projection, null, null, "datetaken DESC");
            PhotoGallery galleryImage;
            ArrayList<String> albumSet = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    galleryImage = new PhotoGallery();
                    galleryImage.setPhotoId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)));
                    // The first row seen for a bucket is its newest image, which becomes the
                    // folder cover; that row's count is left at PhotoGallery's starting value.
                    if (!albumSet.contains(galleryImage.getPhotoId())) {
                        galleryImage.setFolderName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                        int id = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        galleryImage.setImageUrl(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                        mPhotoGallery.add(galleryImage);
                        albumSet.add(galleryImage.getPhotoId());
                    } else {
                        int imgCount = mPhotoGallery.get(albumSet.indexOf(galleryImage.getPhotoId())).getCount();
                        imgCount++;
                        mPhotoGallery.get(albumSet.indexOf(galleryImage.getPhotoId())).setCount(imgCount);
                    }
                }
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mPhotoGallery != null && mPhotoGallery.size() > 0) {
                int totalCount = 0;
                String mStartImage = "";
                for (int i = 0; i < mPhotoGallery.size(); i++) {
                    int count = mPhotoGallery.get(i).getCount();
                    // Adding one here counts the cover row, which the scan did not count: a bucket
                    // with 3 images gets 2 increments during the scan and 1 here, ending 3 above
                    // its starting count.
                    mPhotoGallery.get(i).setCount(count + 1);
                    if (i == 0) {
                        // Row 0 is the bucket of the overall newest image, so its cover is also
                        // the newest photo and becomes the all-photos cover.
                        mStartImage = mPhotoGallery.get(i).getImageUrl();
                    }
                    totalCount += mPhotoGallery.get(i).getCount();
                }

                // The all-photos row carries the summed count and no bucket id; with starting
                // counts of 0, buckets of 3 and 5 images give a total of 8. Inserting it at index
                // 0 is why onClickPhotoGallery treats position 0 separately.
                PhotoGallery photoGallery = new PhotoGallery();
                photoGallery.setCount(totalCount);
                photoGallery.setFolderName(MultiPhotoSelectActivity.this.getString(R.string.all_photo));
                photoGallery.setImageUrl(mStartImage);
                mPhotoGallery.add(0, photoGallery);

                // This screen is passed as the click callback, so row taps arrive in
                // onClickPhotoGallery.
                imageFolderGalleryAdapter = new ImageFolderGalleryAdapter(MultiPhotoSelectActivity.this, mPhotoGallery, MultiPhotoSelectActivity.this);
                LinearLayoutManager mHorizontalScrollCategoryLayout = new LinearLayoutManager(getApplicationContext());
                mRvFolderGallery.setLayoutManager(mHorizontalScrollCategoryLayout);
                mRvFolderGallery.setItemAnimator(new DefaultItemAnimator());
                mRvFolderGallery.setAdapter(imageFolderGalleryAdapter);
            }

        }

    }

    /**
     * Maps premium style ids 0–7 to the arrays pv1–pv8 in order, and any other id to s1.v1; only
     * the array's length is used, in the tag 3 count in onCreate.
     */
    private int[] getPremiumStyleArray(int SelectedId) {
        switch (SelectedId) {
            case 0:
                return s3.pv1;
            case 1:
                return s3.pv2;
            case 2:
                return s3.pv3;
            case 3:
                return s3.pv4;
            case 4:
                return s3.pv5;
            case 5:
                return s3.pv6;
            case 6:
                return s3.pv7;
            case 7:
                return s3.pv8;
            default:
                return s1.v1;

        }

    }

    /**
     * Field initialisers run before onCreate, so this callback exists when initializeRecyclerView
     * hands it to the strip adapter; it uses imageAdapter and count, which that method assigns
     * before the strip adapter is attached.
     */
    SelectedImageListInterFace selectedImageListInterFace = new SelectedImageListInterFace() {


        @Override
        public void onSelectedListClickListner(int position) {
            imageAdapter.notifyDataSetChanged();

            // The counter text follows the grid's checked list: with imagesToSelect 4 and 2
            // checked, tag 3 shows "Select 1-4 Photos (2)". Tag 4 adds extra non-breaking spaces,
            // and other tags show a fixed range of 1-12.
            if (selectiontag == 3) {
                count.setText("Select 1-" + imagesToSelect + "\u00A0Photos (" + imageAdapter.getCheckedItems().size() + ")");
            } else if (selectiontag == 4) {
                count.setText("Select 1-" + imagesToSelect + "\u00A0Photos \u00A0\u00A0\u00A0(" + imageAdapter.getCheckedItems().size() + ")");
            } else {
                count.setText("Select 1-12\u00A0Photos \u00A0\u00A0\u00A0(" + imageAdapter.getCheckedItems().size() + ")");
            }
        }
    };


    /**
     * Maps free style ids to arrays offset by one: ids 0–199 read s1.v1 to s1.v200 and ids 200–244
     * read s2.v201 to s2.v245, so id 210 gives s2.v211. Ids outside 0–244 fall back to s1.v1,
     * which onCreate then uses for its count.
     */
    private int[] getStyleArray(int SelectedId) {
        switch (SelectedId) {
            case 0:
                return s1.v1;
            case 1:
                return s1.v2;
            case 2:
                return s1.v3;
            case 3:
                return s1.v4;
            case 4:
                return s1.v5;
            case 5:
                return s1.v6;
            case 6:
                return s1.v7;
            case 7:
                return s1.v8;
            case 8:
                return s1.v9;
            case 9:
                return s1.v10;
            case 10:
                return s1.v11;
            case 11:
                return s1.v12;
            case 12:
                return s1.v13;
            case 13:
                return s1.v14;
            case 14:
                return s1.v15;
            case 15:
                return s1.v16;
            case 16:
                return s1.v17;
            case 17:
                return s1.v18;
            case 18:
                return s1.v19;
            case 19:
                return s1.v20;
            case 20:
                return s1.v21;
            case 21:
                return s1.v22;
            case 22:
                return s1.v23;
            case 23:
                return s1.v24;
            case 24:
                return s1.v25;
            case 25:
                return s1.v26;
            case 26:
                return s1.v27;
            case 27:
                return s1.v28;
            case 28:
                return s1.v29;
            case 29:
                return s1.v30;
            case 30:
                return s1.v31;
            case 31:
                return s1.v32;
            case 32:
                return s1.v33;
            case 33:
                return s1.v34;
            case 34:
                return s1.v35;
            case 35:
                return s1.v36;
            case 36:
                return s1.v37;
            case 37:
                return s1.v38;
            case 38:
                return s1.v39;
            case 39:
                return s1.v40;
            case 40:
                return s1.v41;
            case 41:
                return s1.v42;
            case 42:
                return s1.v43;
            case 43:
                return s1.v44;
            case 44:
                return s1.v45;
            case 45:
                return s1.v46;
            case 46:
                return s1.v47;
            case 47:
                return s1.v48;
            case 48:
                return s1.v49;
            case 49:
                return s1.v50;
            case 50:
                return s1.v51;
            case 51:
                return s1.v52;
            case 52:
                return s1.v53;
            case 53:
                return s1.v54;
            case 54:
                return s1.v55;
            case 55:
                return s1.v56;
            case 56:
                return s1.v57;
            case 57:
                return s1.v58;
            case 58:
                return s1.v59;
            case 59:
                return s1.v60;
            case 60:
                return s1.v61;
            case 61:
                return s1.v62;
            case 62:
                return s1.v63;
            case 63:
                return s1.v64;
            case 64:
                return s1.v65;
            case 65:
                return s1.v66;
            case 66:
                return s1.v67;
            case 67:
                return s1.v68;
            case 68:
                return s1.v69;
            case 69:
                return s1.v70;
            case 70:
                return s1.v71;
            case 71:
                return s1.v72;
            case 72:
                return s1.v73;
            case 73:
                return s1.v74;
            case 74:
                return s1.v75;
            case 75:
                return s1.v76;
            case 76:
                return s1.v77;
            case 77:
                return s1.v78;
            case 78:
                return s1.v79;
            case 79:
                return s1.v80;
            case 80:
                return s1.v81;
            case 81:
                return s1.v82;
            case 82:
                return s1.v83;
            case 83:
                return s1.v84;
            case 84:
                return s1.v85;
            case 85:
                return s1.v86;
            case 86:
                return s1.v87;
            case 87:
                return s1.v88;
            case 88:
                return s1.v89;
            case 89:
                return s1.v90;
            case 90:
                return s1.v91;
            case 91:
                return s1.v92;
            case 92:
                return s1.v93;
            case 93:
                return s1.v94;
            case 94:
                return s1.v95;
            case 95:
                return s1.v96;
            case 96:
                return s1.v97;
            case 97:
                return s1.v98;
            case 98:
                return s1.v99;
            case 99:
                return s1.v100;
            case 100:
                return s1.v101;
            case 101:
                return s1.v102;
            case 102:
                return s1.v103;
            case 103:
                return s1.v104;
            case 104:
                return s1.v105;
            case 105:
                return s1.v106;
            case 106:
                return s1.v107;
            case 107:
                return s1.v108;
            case 108:
                return s1.v109;
            case 109:
                return s1.v110;
            case 110:
                return s1.v111;
            case 111:
                return s1.v112;
            case 112:
                return s1.v113;
            case 113:
                return s1.v114;
            case 114:
                return s1.v115;
            case 115:
                return s1.v116;
            case 116:
                return s1.v117;
            case 117:
                return s1.v118;
            case 118:
                return s1.v119;
            case 119:
                return s1.v120;
            case 120:
                return s1.v121;
            case 121:
                return s1.v122;
            case 122:
                return s1.v123;
            case 123:
                return s1.v124;
            case 124:
                return s1.v125;
            case 125:
                return s1.v126;
            case 126:
                return s1.v127;
            case 127:
                return s1.v128;
            case 128:
                return s1.v129;
            case 129:
                return s1.v130;
            case 130:
                return s1.v131;
            case 131:
                return s1.v132;
            case 132:
                return s1.v133;
            case 133:
                return s1.v134;
            case 134:
                return s1.v135;
            case 135:
                return s1.v136;
            case 136:
                return s1.v137;
            case 137:
                return s1.v138;
            case 138:
                return s1.v139;
            case 139:
                return s1.v140;
            case 140:
                return s1.v141;
            case 141:
                return s1.v142;
            case 142:
                return s1.v143;
            case 143:
                return s1.v144;
            case 144:
                return s1.v145;
            case 145:
                return s1.v146;
            case 146:
                return s1.v147;
            case 147:
                return s1.v148;
            case 148:
                return s1.v149;
            case 149:
                return s1.v150;
            case 150:
                return s1.v151;
            case 151:
                return s1.v152;
            case 152:
                return s1.v153;
            case 153:
                return s1.v154;
            case 154:
                return s1.v155;
            case 155:
                return s1.v156;
            case 156:
                return s1.v157;
            case 157:
                return s1.v158;
            case 158:
                return s1.v159;
            case 159:
                return s1.v160;
            case 160:
                return s1.v161;
            case 161:
                return s1.v162;
            case 162:
                return s1.v163;
            case 163:
                return s1.v164;
            case 164:
                return s1.v165;
            case 165:
                return s1.v166;
            case 166:
                return s1.v167;
            case 167:
                return s1.v168;
            case 168:
                return s1.v169;
            case 169:
                return s1.v170;
            case 170:
                return s1.v171;
            case 171:
                return s1.v172;
            case 172:
                return s1.v173;
            case 173:
                return s1.v174;
            case 174:
                return s1.v175;
            case 175:
                return s1.v176;
            case 176:
                return s1.v177;
            case 177:
                return s1.v178;
            case 178:
                return s1.v179;
            case 179:
                return s1.v180;
            case 180:
                return s1.v181;
            case 181:
                return s1.v182;
            case 182:
                return s1.v183;
            case 183:
                return s1.v184;
            case 184:
                return s1.v185;
            case 185:
                return s1.v186;
            case 186:
                return s1.v187;
            case 187:
                return s1.v188;
            case 188:
                return s1.v189;
            case 189:
                return s1.v190;
            case 190:
                return s1.v191;
            case 191:
                return s1.v192;
            case 192:
                return s1.v193;
            case 193:
                return s1.v194;
            case 194:
                return s1.v195;
            case 195:
                return s1.v196;
            case 196:
                return s1.v197;
            case 197:
                return s1.v198;
            case 198:
                return s1.v199;
            case 199:
                return s1.v200;
            // From id 200 on, the arrays come from the second holder, s2, with the same offset of
            // one.
            case 200:
                return s2.v201;
            case 201:
                return s2.v202;
            case 202:
                return s2.v203;
            case 203:
                return s2.v204;
            case 204:
                return s2.v205;
            case 205:
                return s2.v206;
            case 206:
                return s2.v207;
            case 207:
                return s2.v208;
            case 208:
                return s2.v209;
            case 209:
                return s2.v210;
            case 210:
                return s2.v211;
            case 211:
                return s2.v212;
            case 212:
                return s2.v213;
            case 213:
                return s2.v214;
            case 214:
                return s2.v215;
            case 215:
                return s2.v216;
            case 216:
                return s2.v217;
            case 217:
                return s2.v218;
            case 218:
                return s2.v219;
            case 219:
                return s2.v220;
            case 220:
                return s2.v221;
            case 221:
                return s2.v222;
            case 222:
                return s2.v223;
            case 223:
                return s2.v224;
            case 224:
                return s2.v225;
            case 225:
                return s2.v226;
            case 226:
                return s2.v227;
            case 227:
                return s2.v228;
            case 228:
                return s2.v229;
            case 229:
                return s2.v230;
            case 230:
                return s2.v231;
            case 231:
                return s2.v232;
            case 232:
                return s2.v233;
            case 233:
                return s2.v234;
            case 234:
                return s2.v235;
            case 235:
                return s2.v236;
            case 236:
                return s2.v237;
            case 237:
                return s2.v238;
            case 238:
                return s2.v239;
            case 239:
                return s2.v240;
            case 240:
                return s2.v241;
            case 241:
                return s2.v242;
            case 242:
                return s2.v243;
            case 243:
                return s2.v244;
            case 244:
                return s2.v245;
            default:
                return s1.v1;

        }
    }

}
