/*
 * Lets the user pick several device photos to add to a collage, browsing them folder by folder.
 * onCreate sets up the toolbar and the folder list, then loads the grid for the folder sent in the
 * intent or saved in preferences. Each load runs a MediaStore query in a background AsyncTask,
 * fills imageUrls, and rebuilds the three-column grid on the UI thread. Tapping the folder header
 * shows or hides a folder list built by CreateImageFolder, and picking a folder saves its bucket
 * id and name to preferences and reloads the grid. Checked paths are held in colf.selectedlist,
 * which is shared with the grid adapter, and Next sends them to MainActivity when the collage
 * total stays within 12.
 */
package com.ixvavan.instazz.collageaddimage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.activities.photoselection.MainActivity;
import com.ixvavan.instazz.adapters.ImagAddPhotoCollage;
import com.ixvavan.instazz.adapters.ImageFolderGalleryAdapter;
import com.ixvavan.instazz.custom.ItemOffsetDecoration;
import com.ixvavan.instazz.custom.SpeedyLinearLayoutManager;
import com.ixvavan.instazz.interfaces.OnClickPhotoSelector;
import com.ixvavan.instazz.model.PhotoGallery;
import com.ixvavan.instazz.utilities.Datakeeper;

import java.util.ArrayList;

public class CollageMultiphotoSelectionActivity extends BaseActivity implements OnClickPhotoSelector {

    /**
     * Written by the photo-loading task's doInBackground and read by its onPostExecute to build
     * the grid, so it holds the result of the most recent load.
     */
    private ArrayList<String> imageUrls;
    /**
     * Folder entries rebuilt on every opening of the folder list; index 0 becomes the synthetic
     * all-photos entry once loading finishes.
     */
    private ArrayList<PhotoGallery> mPhotoGallery = null;
    private ImageFolderGalleryAdapter imageFolderGalleryAdapter = null;
    private RecyclerView mRvFolderGallery;
    private boolean mIsAllPhoto = false;
    private AppCompatTextView mTvFolderName;
    private String folderName;
    private static final int REQUEST_FOR_STORAGE_PERMISSION = 123;
    private String bucketid;
    private ImagAddPhotoCollage imageAdapter;
    private ImageButton imageBackButton;
    RecyclerView recyclerView;
    private TextView textview_actionbar_Title, tvEditTitlenext;
    private TextView count;
    /**
     * collageimage is the number of photos already in the collage, taken from the "collageimg"
     * extra and 0 when there are no extras. It feeds the 12-photo cap and the adapter.
     */
    int fselectiontag, collageimage;
    /**
     * Used here for its selectedlist field, which holds the checked paths, and as a liveness flag:
     * onDestroy nulls it so late task results are dropped.
     */
    ImageFolderCollageActivity colf;
    FrameLayout flGAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_multi_photo_select);
        // Must exist before initializeRecyclerView and the Next click, since both read
        // colf.selectedlist.
        colf = new ImageFolderCollageActivity();
        Bundle collageB = getIntent().getExtras();
        if (collageB != null)
            collageimage = collageB.getInt("collageimg");
        flGAdd = findViewById(R.id.flGAdd);
        // Runs before the folder views are looked up; the Next listener it installs reads
        // imageAdapter only when clicked, after a load has created it.
        customActionBar();
        mTvFolderName = findViewById(R.id.tv_folder_name_photopic);
        mRvFolderGallery = findViewById(R.id.rv_folder);
        mRvFolderGallery.setLayoutManager(new SpeedyLinearLayoutManager(this));
        mRvFolderGallery.setItemAnimator(new DefaultItemAnimator());
        mRvFolderGallery.setNestedScrollingEnabled(false);
        setListener();
        displayImagesFromSdcard();
    }

    private void displayImagesFromSdcard() {
        // Starts from the bucket id and header text saved under the "photo_id" and
        // "photo_folder_name" keys of "MyPREFERENCES"; the intent extras below can replace both.
        String path = Datakeeper.getStringFromPreferences(this, "All", "photo_id", "MyPREFERENCES");
        String strFolderName = Datakeeper.getStringFromPreferences(this, getString(R.string.all_photo), "photo_folder_name", "MyPREFERENCES");
        // The folder chosen in ImageFolderCollageActivity comes before the stored one.
        bucketid = getIntent().getStringExtra("bucketid");
        if (bucketid != null) {
            path = bucketid;
            strFolderName = getIntent().getStringExtra("foldername");
        }
        // The id is either "All" or a bucket id (sent, or saved by onClickPhotoGallery). The
        // folder name is only used for the header text.
        if (path != null) {
            mTvFolderName.setText(strFolderName);
            createPicturelistofSpecificFolder(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing this makes a load that finishes after destruction skip initializeRecyclerView,
        // because onPostExecute checks colf for null.
        colf = null;
    }

    private void customActionBar() {
        Toolbar toolbar = findViewById(R.id.multi_toolbar);
        setSupportActionBar(toolbar);
        imageBackButton = findViewById(R.id.imageButton);
        tvEditTitlenext = findViewById(R.id.tvEditTitlenext);
        textview_actionbar_Title = findViewById(R.id.textview_actionbar_Title);
        textview_actionbar_Title.setText("Select Photo");
        // When fselectiontag is 1 the Next text is hidden and selections cannot be sent from this
        // screen; any other value shows it.
        if (fselectiontag == 1) {
            tvEditTitlenext.setVisibility(View.INVISIBLE);
        } else {
            tvEditTitlenext.setVisibility(View.VISIBLE);
            tvEditTitlenext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Takes the adapter's checked paths into the shared list; an empty selection
                    // falls through both checks and nothing happens.
                    colf.selectedlist = imageAdapter.getCheckedItems();
                    if (colf.selectedlist != null) {
                        if (colf.selectedlist.size() > 0) {
                            // Caps the collage at 12 photos in total: the count from the
                            // "collageimg" extra plus the new selection must stay below 13.
                            // For example, 9 plus 3 passes, but 9 plus 4 shows the message and
                            // stays on this screen.
                            if (collageimage + colf.selectedlist.size() < 13) {
                                Intent imposeIntent = new Intent(CollageMultiphotoSelectionActivity.this, MainActivity.class);
                                imposeIntent.putStringArrayListExtra("collgaeimag", colf.selectedlist);
                                // NEW_TASK with CLEAR_TASK removes the existing task's activities,
                                // so MainActivity starts fresh and Back cannot return to this
                                // picker.
                                imposeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(imposeIntent);
                                finish();
                            } else {
                                setMessage("Your total photos are more than 12 please select 12 photos");
                            }
                        }
                    }

                }
            });
        }


        imageBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });


    }

    /**
     * Lists every image path on external storage, newest first, using the activity-managed
     * managedQuery cursor. Unlike the folder loader, it keeps GIFs and applies no bucket filter.
     * Each row is added, so index i in the list matches cursor position i.
     */
    private ArrayList<String> loadPhotosFromNativeGallery() {
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID};
        Cursor cursor = managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, // Which columns to return
                null,       // Which rows to return (all rows)
                null,       // Selection arguments (none)
                MediaStore.Images.Media.DATE_TAKEN + " DESC"        // Ordering
        );
        ArrayList<String> imageUrls = new ArrayList<String>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA); // Get image filename
            imageUrls.add(cursor.getString(dataColumnIndex));
            System.out.println("=====> Array path => " + imageUrls.get(i));
        }
        return imageUrls;
    }

    /**
     * Rebuilds the grid for a new path list: the old adapter is detached first, and a new adapter
     * gets the shared selection list, the count label, the mode flag and the existing collage
     * count.
     */
    private void initializeRecyclerView(ArrayList<String> imageArray) {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(null);
        count = findViewById(R.id.text_multi_count);
        imageAdapter = new ImagAddPhotoCollage(this, imageArray, colf.selectedlist, count, fselectiontag, collageimage);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        // This method runs on every folder change, so the offset decoration is added only once;
        // adding it on each call would stack the spacing.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(imageAdapter);
    }

    private void setListener() {
        mTvFolderName.setOnClickListener(onClickListener);
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.tv_folder_name_photopic:
                    // Tag "0" means the folder list is closed and "1" means it is open. getTag()
                    // must already be non-null, so the header needs a string tag before its first
                    // click.
                    if (mTvFolderName.getTag().equals("0")) {
                        Drawable img = AppCompatResources.getDrawable(CollageMultiphotoSelectionActivity.this, R.drawable.ic_drop_up_arrow);
                        mTvFolderName.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                        mRvFolderGallery.setVisibility(View.VISIBLE);
                        // Each opening rescans MediaStore, so the folder list and counts reflect
                        // the current storage.
                        new CreateImageFolder().execute();
                        mTvFolderName.setTag("1");
                    } else {
                        Drawable img = AppCompatResources.getDrawable(CollageMultiphotoSelectionActivity.this, R.drawable.ic_down_arrow_svg);
                        mTvFolderName.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                        mRvFolderGallery.setVisibility(View.GONE);
                        mTvFolderName.setTag("0");

                    }
                    break;

                case R.id.imageButton:
                    finish();
                    break;

            }


        }
    };

    /**
     * Called by the folder adapter when a row is picked; position 0 is the all-photos entry that
     * CreateImageFolder inserts at the front.
     */
    @Override
    public void onClickPhotoGallery(int position, PhotoGallery photoGallery) {

        if (photoGallery != null) {
            String folderName = photoGallery.getFolderName();
            mTvFolderName.setText(folderName);
            // The folder name is stored so the header text can be restored by
            // displayImagesFromSdcard on a later start.
            Datakeeper.putStringInPreferences(this, folderName, "photo_folder_name", "MyPREFERENCES");
            mTvFolderName.setTag("1");
            // Forcing the tag to "1" makes this click take the closing branch, which sets the down
            // arrow, hides the list and resets the tag to "0".
            mTvFolderName.performClick();
            mRvFolderGallery.setVisibility(View.GONE);
            if (position == 0) {
                createPicturelistofSpecificFolder(getResources().getString(R.string.all_photo));
                Datakeeper.putStringInPreferences(this, "All", "photo_id", "MyPREFERENCES");
            } else {
                Datakeeper.putStringInPreferences(this, photoGallery.getPhotoId(), "photo_id", "MyPREFERENCES");
                // The bucket id is saved first and then read back, so the grid loads the same id
                // that the next start will use.
                createPicturelistofSpecificFolder(Datakeeper.getStringFromPreferences(this, "All", "photo_id", "MyPREFERENCES"));
            }
        }

    }



    /**
     * Loads the image paths for one bucket id, or for all images when the id is "All", into
     * imageUrls and then rebuilds the grid. A progress dialog is shown for the duration. The id
     * comes from the bId parameter captured by the task; the "" passed to execute is not read.
     */
    private synchronized void createPicturelistofSpecificFolder(final String bId) {

        AsyncTask<String, Integer, String> find_Folder_Specific_Photos = new AsyncTask<String, Integer, String>() {

            ProgressDialog pd;

            @Override
            protected synchronized void onPreExecute() {
                pd = ProgressDialog.show(CollageMultiphotoSelectionActivity.this, "", "Loading...");
            }

            @Override
            protected synchronized String doInBackground(final String... params) {

                Cursor imagecursor;
                String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns._ID};
                String[] projection_main = {
                        MediaStore.Images.Media.DATA
                };

                // Only the literal "All" selects the unfiltered query; any other string is matched
                // against BUCKET_ID as a bound argument.
                if (bId.equals("All")) {
                    imagecursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_main,
                            null, null,
                            MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    mIsAllPhoto = true;
                } else {
                    final String[] selectionArgs = {bId};

                    imagecursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_main,
                            MediaStore.Images.Media.BUCKET_ID + " = ?", selectionArgs,
                            MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    mIsAllPhoto = false;
                }
                int nCount = imagecursor != null ? imagecursor.getCount() : 0;
                // An empty or missing result, such as a bucket that no longer has images, falls
                // back to all images and resets the saved header name to the all-photos label. The
                // saved "photo_id" is left unchanged.
                if (nCount == 0) {
                    if (imagecursor != null)
                        imagecursor.close();
                    imagecursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection_main,
                            null, null,
                            MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    Datakeeper.putStringInPreferences(CollageMultiphotoSelectionActivity.this, getString(R.string.all_photo), "photo_folder_name", "MyPREFERENCES");
                    mIsAllPhoto = true;
                }
                imageUrls = new ArrayList<>();
                if (imagecursor.getCount() >= 0) {
                    for (int i = 0; i < imagecursor.getCount(); i++) {
                        imagecursor.moveToPosition(i);
                        int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA); // Get image filename
                        String imgPath = imagecursor.getString(dataColumnIndex);
                        // GIFs are excluded by a case-sensitive ".gif" suffix check, so a file
                        // ending in ".GIF" is still listed.
                        if (!imgPath.endsWith(".gif")) {
                            imageUrls.add(imgPath);
                        }
                        System.out.println("=====> Array path => " + imgPath);
                    }

                }

                if (imagecursor != null)
                    imagecursor.close();

                return null;
            }


            @Override
            protected synchronized void onPostExecute(final String result) {
                // The dialog is dismissed before the grid is built, and this always runs on the UI
                // thread.
                if (pd != null && pd.isShowing())
                    pd.dismiss();

                if (colf != null)
                    initializeRecyclerView(imageUrls);
            }

        };

        find_Folder_Specific_Photos.execute("");


    }

    /**
     * Used for find Album's from Directory
     */
    private class CreateImageFolder extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Groups every image row, newest first, by bucket id. BidList runs parallel to
         * mPhotoGallery at the same index, so indexOf on it locates a folder's entry. Because of
         * the ordering, each folder's first row gives its name and cover image, which is the
         * newest image in that folder.
         */
        @Override
        protected Void doInBackground(final Void... voids) {

            mPhotoGallery = new ArrayList<>();
            final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
            String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            Cursor cursor = getContentResolver().query(contentUri, projection, null, null, orderBy);
            ArrayList<String> BidList = new ArrayList<>();

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    PhotoGallery photoGallery = new PhotoGallery();
                    String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    photoGallery.setPhotoId(bucketId);
                    if (!BidList.contains(photoGallery.getPhotoId())) {
                        String foldername = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        photoGallery.setFolderName(foldername);

                        cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        String imgUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        photoGallery.setImageUrl(imgUrl);
                        mPhotoGallery.add(photoGallery);
                        BidList.add(photoGallery.getPhotoId());

                    } else {
                        // Only later rows of a bucket raise the count; the first row adds nothing
                        // here, which is why onPostExecute adds one per folder.
                        int nCount = mPhotoGallery.get(BidList.indexOf(photoGallery.getPhotoId())).getCount() + 1;
                        mPhotoGallery.get(BidList.indexOf(photoGallery.getPhotoId())).setCount(nCount);
                    }
                }
                cursor.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void aVoid) {
            super.onPostExecute(aVoid);
            if (mPhotoGallery != null && mPhotoGallery.size() > 0) {
                int nTotalCount = 0;
                String file = "";
                for (int bi = 0; bi < mPhotoGallery.size(); bi++) {
                    // Adds one per folder for its first row. For example, a folder with three
                    // images gets two increments in the loop and one here, which is three more
                    // than its starting count.
                    int nCount = mPhotoGallery.get(bi).getCount() + 1;
                    mPhotoGallery.get(bi).setCount(nCount);
                    // The first folder came from the newest image overall, so its cover also
                    // serves as the all-photos cover.
                    if (bi == 0)
                        file = mPhotoGallery.get(bi).getImageUrl();
                    nTotalCount += mPhotoGallery.get(bi).getCount();
                }
                // The all-photos entry has a count equal to the sum of all folder counts and has
                // no bucket id. onClickPhotoGallery handles position 0 without reading one.
                PhotoGallery photoGallery = new PhotoGallery();
                photoGallery.setCount(nTotalCount);
                photoGallery.setFolderName(getString(R.string.all_photo));
                photoGallery.setImageUrl(file);
                mPhotoGallery.add(0, photoGallery);
                imageFolderGalleryAdapter = new ImageFolderGalleryAdapter(CollageMultiphotoSelectionActivity.this, mPhotoGallery, CollageMultiphotoSelectionActivity.this);
                mRvFolderGallery.setAdapter(imageFolderGalleryAdapter);
            }
        }
    }
}
