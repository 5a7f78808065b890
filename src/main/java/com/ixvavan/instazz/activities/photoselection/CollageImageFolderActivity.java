/*
 * Lists the device's image folders, each with a cover thumbnail and an image count, opens the
 * tapped folder in MultiPhotoSelectActivity, and then passes the selected paths on to the next
 * screen. onCreate reads the intent extras, sets up the toolbar, empties the static selectedlist
 * and starts a background MediaStore query. The query fills mAlbumsList with one Album per bucket,
 * and onPostExecute binds the adapter to that same list. Because selectedlist is static, it
 * outlives each instance. onResume shows its size each time this screen returns to the front, and
 * the Next button sends it to PicfyPhotoEditActivity when the selection tag is 3, or to
 * MainActivity otherwise.
 */
package com.ixvavan.instazz.activities.photoselection;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.activities.photoeditor.PicfyPhotoEditActivity;
import com.ixvavan.instazz.model.ImagePojo;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.Utils;

import java.util.ArrayList;

public class CollageImageFolderActivity extends BaseActivity implements View.OnClickListener {



    private ListView folderlist;

    /**
     * TotalCount for view
     */
    private TextView totalcount;
    /**
     * Select the image
     */
    static ArrayList<String> selectedlist = new ArrayList<>();
    private ArrayList<ImagePojo> imageUrls;


    /**
     * SelectTag id
     */
    private int slectiontag, slectiontagpic;
    ArrayList<String> murl;
    ArrayList<String> mfoldername;
    /**
     * One Album per MediaStore bucket, in the order each bucket first shows up in the query. It is
     * cleared and refilled on the background thread, then read by the adapter and by the row click
     * listener.
     */
    ArrayList<Album> mAlbumsList = new ArrayList<Album>();
    String[] sfoldername;
    /**
     * Set to the newest instance in onCreate. Any instance's onDestroy sets it to null, so the
     * static field does not keep a destroyed activity alive.
     */
    public static CollageImageFolderActivity collage_image_folder;
    private TextView next;
    private ImageView cancel;
    /**
     * Not used on this screen; it is only forwarded unchanged to the next activity.
     */
    private int SelectedId;
    boolean Premium = false;
    private RequestOptions requestOptions;
    FrameLayout flGAdd;
    SharedPreferences shpref;
    SharedPreferences.Editor medit;

    {
        // An instance initializer runs before the constructor body, so the placeholder options
        // exist before any row is bound; the placeholder shows while Glide loads each cover.
        requestOptions = new RequestOptions().placeholder(R.drawable.instazzthumb_3x);
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (selectedlist!=null && selectedlist.size() > 0){
            if (slectiontag == 2) {
                totalcount.setText(selectedlist.size() + "\u00A0Photos Selected");
            } else {
                totalcount.setText(selectedlist.size() + "/" + MultiPhotoSelectActivity.imagesToSelect + "\u00A0Photos Selected");
            }


            next.setTextColor(getResources().getColor(R.color.white));
            // Attached here as well because customActionBar leaves Next without a listener when
            // the tag is 1.
            next.setOnClickListener(this);


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        collage_image_folder = null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage__image_folder);

        collage_image_folder = this;
        // If there are no extras, getExtras returns null and the exception is swallowed. The
        // fields then keep their defaults (0 and false), so the tag is 0: Next is shown, and it
        // later takes the MainActivity branch.
        try {
            Bundle mbun = getIntent().getExtras();
            SelectedId = mbun.getInt(Constant.SELECTEDID);
            Premium = mbun.getBoolean(Constant.PREMIUM);
            slectiontag = mbun.getInt(Constant.SELECTIONTAG);
            Utils.Log("++++selected", "" + slectiontag);


        } catch (Exception ignored) {

        }


        // Must run after the extras are parsed, because it reads slectiontag to decide whether
        // Next is shown.
        customActionBar();
        flGAdd = findViewById(R.id.flGAdd);



        folderlist = findViewById(R.id.list_folder);
        totalcount = findViewById(R.id.textview_selectioncount);


        // The list is static and would otherwise still hold paths chosen on an earlier visit to
        // this screen.
        selectedlist.clear();
        // Asynchronous: the list is empty and has no adapter until onPostExecute runs.
        CreateAllImageFolder();


        folderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                if (mAlbumsList != null)
                {

                    Bundle mbunlder = new Bundle();
                    // Plain string keys, except the tag, which goes under the picker's
                    // Constant.SELECTIONTAG.
                    mbunlder.putString("foldername", mAlbumsList.get(position).name);
                    mbunlder.putString("bucketid", mAlbumsList.get(position).id);
                    mbunlder.putInt(Constant.SELECTIONTAG, slectiontag);
                    mbunlder.putInt("SelectedId", SelectedId);
                    mbunlder.putBoolean("Premium", Premium);
                    // This activity stays on the back stack, so coming back from the picker calls
                    // onResume, which refreshes the count.
                    Intent m = new Intent(CollageImageFolderActivity.this, MultiPhotoSelectActivity.class);
                    m.putExtras(mbunlder);
                    startActivity(m);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {


            case R.id.imgEdit_close:
                onBackPressed();
                break;


            case R.id.tvEditTitlenext:
                // Next acts only when at least one path is selected; otherwise it only turns the
                // label gray again.
                if (selectedlist!=null && selectedlist.size() > 0) {


                    // Tag 3 sends the paths to the photo editor under "picjointimg" together with
                    // the id and premium flag; every other tag sends them to MainActivity. Both
                    // branches call finish, so Back does not return to the folder list.
                    if (slectiontag==3)
                    {
                        if (selectedlist!=null && selectedlist.size() > 0) {

                            Intent intent =
                                    new Intent(CollageImageFolderActivity.this, PicfyPhotoEditActivity.class);
                            intent.putStringArrayListExtra("picjointimg", selectedlist);
                            intent.putExtra("SelectedId",SelectedId);
                            intent.putExtra("Premium", Premium);
                            startActivity(intent);
                            finish();

                        }


                    }else {

                        if (selectedlist!=null && selectedlist.size() > 0) {
                            Log.e("folderimageclick+++", "" + selectedlist.size());

                            Bundle mbundle = new Bundle();
                            // The receiving screen must read this key with exactly this spelling.
                            mbundle.putStringArrayList("collgaeimag", selectedlist);

                            Intent in = new Intent(CollageImageFolderActivity.this, MainActivity.class);
                            in.putExtras(mbundle);
                            startActivity(in);
                            finish();
                        }
                    }




                } else {
                    next.setTextColor(getResources().getColor(R.color.gray));
                }
                break;
        }
    }

    /**
     * Binds the close and Next views. Next starts gray; for tag 1 it is hidden and gets no
     * listener, otherwise it is visible and clickable.
     */
    private void customActionBar() {
        Toolbar toolbar = findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        cancel = findViewById(R.id.imgEdit_close);
        next = findViewById(R.id.tvEditTitlenext);
        next.setTextColor(getResources().getColor(R.color.gray));

        if (slectiontag == 1) {
            // INVISIBLE, unlike GONE, keeps the button's space in the toolbar layout.
            next.setVisibility(View.INVISIBLE);

        } else {

            next.setVisibility(View.VISIBLE);
            next.setOnClickListener(this);

        }
        cancel.setOnClickListener(this);


    }

    /**
     * Marked synchronized on the activity. The query itself runs on an AsyncTask worker, with a
     * progress dialog shown from onPreExecute until shortly after the adapter is set.
     */
    private synchronized void CreateAllImageFolder() {
        setTitle("Select photo");

        new AsyncTask<String, Integer, String>() {

            ProgressDialog pd;


            @Override
            protected void onPreExecute() {
                pd = ProgressDialog.show(CollageImageFolderActivity.this, "", "Loading...");
            }

            @Override
            protected String doInBackground(String... params) {


                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] cursorColumns = {
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.BUCKET_ID,
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.DATA,

                };


                // Sorting newest first by DATE_TAKEN means the first row seen for each bucket is
                // its newest image, and that row supplies the album's coverID and cover path.
                Cursor cursor = getContentResolver().query(uri, cursorColumns, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                ArrayList<String> albumIDs = new ArrayList<>();
                mAlbumsList.clear();
                if (cursor != null) {

                    while (cursor.moveToNext()) {
                        Album album = new Album();
                        album.id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                        // albumIDs is kept index-aligned with mAlbumsList, so indexOf on a bucket
                        // id gives that album's position. Each lookup is a linear scan.
                        if (!albumIDs.contains(album.id)) {

                            album.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                            album.coverID = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            album.url = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            mAlbumsList.add(album);
                            albumIDs.add(album.id);


                        } else {

                            // Example: for a bucket with three images, the first row creates the
                            // album with count 0 and the next two rows raise it to 2; getView then
                            // adds 1 and shows 3.
                            int index = albumIDs.indexOf(album.id);

                            // Increments the album's image count while logging it
                            Utils.Log("count", "" + mAlbumsList.get(index).count++);

                        }


                    }
                    cursor.close();


                }
                // The result is not used; onPostExecute reads mAlbumsList directly.
                return null;
            }

            @Override
            protected void onPostExecute(String buckets) {


                // The adapter keeps a reference to mAlbumsList itself, not a copy.
                Collage_Image_Folder_Adapter colImg = new Collage_Image_Folder_Adapter(getApplicationContext(), mAlbumsList, imageUrls);
                folderlist.setAdapter(colImg);

                Handler handler = new Handler();
                // The Handler is created in onPostExecute, on the main thread, so the runnable
                // also runs there. It closes the dialog and enables the list 550 ms after the
                // adapter is set.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        folderlist.setEnabled(true);

                    }
                }, 550);
            }


        }.execute("");

    }

    /**
     * ModelClass for  album structure
     */

    class Album {
        /**
         * Bucket id; it is also passed to the picker as "bucketid".
         */
        String id;
        String name;
        /**
         * File path of the bucket's newest image, used as the cover.
         */
        String url;
        long coverID;
        /**
         * Starts at 0 for the first image found, so it holds the bucket's image count minus one.
         */
        public int count;

    }


    /**
     * Builds one row per album. getItem returns null and getItemId returns 0, so callers must use
     * the position; the click listener indexes mAlbumsList directly.
     */
    public class Collage_Image_Folder_Adapter extends BaseAdapter {

        Context context;

        LayoutInflater inflter;
        ArrayList<Album> afoldername;
        ArrayList<ImagePojo> mList;

        Uri images;

        public Collage_Image_Folder_Adapter(Context applicationContext, ArrayList<Album> afoldername,
                                            ArrayList<ImagePojo> mList) {
            this.context = applicationContext;
            this.afoldername = afoldername;
            this.mList = mList;
            images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            inflter = (LayoutInflater.from(applicationContext));

        }

        /**
         * Get count
         *
         * @return Count
         */
        @Override
        public int getCount() {

            if (afoldername != null) {
                return afoldername.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Override getView method
         *
         * @param position Selection positiion
         * @param view     View selection
         * @param viewGroup view of Group
         * @return View
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {


            ViewHolder holder = null;
            LayoutInflater li =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = view;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (rowView == null) {
                rowView = li.inflate(R.layout.collage_image_list_row, null);
                holder = new ViewHolder();
                holder.foldername = rowView.findViewById(R.id.txt_foldername);
                holder.imagecount = rowView.findViewById(R.id.txt_imagecount);
                holder.folderimage = rowView.findViewById(R.id.img_folder);




                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }


            // The +1 restores the first image, which count leaves out; for example, a count of 4
            // is shown as 5.
            int imagecount=afoldername.get(position).count+1;

            // Use for load thumbnails
            Glide.with(CollageImageFolderActivity.this)
                    .load("file://" + afoldername.get(position).url)
                    .apply(requestOptions)
                    .into(holder.folderimage);

            holder.foldername.setText(afoldername.get(position).name);
            // Concatenating with "" turns the int into text; setText(int) would treat the number
            // as a string resource id.
            holder.imagecount.setText(""+ imagecount);




            return rowView;
        }

        /**
         * Getting id for the different view
         */
        private class ViewHolder {
            TextView foldername;
            TextView imagecount;
            ImageView folderimage;

        }

    }



}
