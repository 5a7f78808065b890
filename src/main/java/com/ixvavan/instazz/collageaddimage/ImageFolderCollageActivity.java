/*
 * Lists the device's image folders (MediaStore buckets), one row each with a cover picture and a
 * photo count, and opens CollageMultiphotoSelectionActivity for the folder the user taps. onCreate
 * reads the extras and builds the toolbar, then CreateAllImageFolder queries MediaStore on a
 * background thread, fills mAlbumsList and installs the adapter back on the UI thread. The static
 * selectedlist carries the chosen paths across screens: onResume shows how many there are, and
 * both the Next button and an OK result for request code 4 return the list to the caller under
 * "collgaeimag" and finish. The static collage_image_folder points to the live instance from
 * onCreate until onDestroy.
 */
package com.ixvavan.instazz.collageaddimage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.ixvavan.instazz.model.ImagePojo;
import com.ixvavan.instazz.utilities.Constant;

import java.util.ArrayList;

public class ImageFolderCollageActivity extends BaseActivity implements View.OnClickListener{
    private ListView folderlist;
    private ArrayList<ImagePojo> imageUrls;
    ArrayList<String> murl;
    /**
     * Glide shows this drawable in a row's image view until the folder cover has loaded.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.instazzthumb_3x);
    /**
     * Filled by the background query with one Album per distinct bucket, in the order each bucket
     * first appears; row positions in the list index straight into it.
     */
    ArrayList<Album> mAlbumsList = new ArrayList<ImageFolderCollageActivity.Album>();
    FrameLayout flGAdd;
    ArrayList<String> mfoldername;
    String[] sfoldername;
    /**
     * Read from the extras; a value of 1 makes customActionBar hide the Next button.
     */
    private int slectiontag;
    private ImageView cancel;
    private TextView totalcount, next;
    /**
     * Static, so it outlives any one instance; onCreate clears it, onResume reads its size and
     * both exit paths send it back.
     */
    static ArrayList<String>  selectedlist= new ArrayList<>();
    /**
     * Count of images the collage already holds, passed as a string extra and parsed to int in
     * onResume and on every row tap.
     */
    private String collagetotalimage;
    public static ImageFolderCollageActivity collage_image_folder = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on return from the photo picker. Next is enabled only when at least one path
        // is held. Example: 2 paths and collagetotalimage "3" show "5 Photos Selected", joined by
        // a no-break space.
        if(selectedlist!=null && selectedlist.size()>0){
          totalcount.setText((selectedlist.size()+Integer.parseInt(collagetotalimage)) + "\u00A0Photos Selected");

            // Sets the colour and listener even when customActionBar made Next invisible; its
            // visibility is not changed here.
            next.setTextColor(getResources().getColor(R.color.white));
            next.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it does not keep a destroyed activity reachable.
        collage_image_folder = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage__image_folder);
        collage_image_folder = this;

        // Any exception is swallowed, and with no extras collagetotalimage stays null.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                slectiontag = extras.getInt(Constant.SELECTIONTAG);
                collagetotalimage =extras.getString("collagetotalimage");

                Log.e("++++selected",collagetotalimage);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Must come after the extras are read, because it checks slectiontag to decide whether
        // Next is shown.
        customActionBar(); // custom Actionbar
        flGAdd = findViewById(R.id.flGAdd);
        folderlist =  findViewById(R.id.list_folder);
        totalcount = findViewById(R.id.textview_selectioncount);
        selectedlist.clear();


        // The query is asynchronous, so the list stays empty until onPostExecute sets the adapter.
        CreateAllImageFolder();
        folderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                bundle.putInt("collageimg", Integer.parseInt(collagetotalimage));


                // Position i matches mAlbumsList because the adapter draws its rows from that same
                // list, in the same order.
                bundle.putString("foldername",mAlbumsList.get(i).name);
                bundle.putString("bucketid",mAlbumsList.get(i).id);
                bundle.putInt("fselectiontag",slectiontag);


                Intent intent = new Intent(ImageFolderCollageActivity.this,CollageMultiphotoSelectionActivity.class);
                intent.putExtras(bundle);
                // Request code 4 is the value onActivityResult checks before passing the selection
                // on.
                startActivityForResult(intent,4);

            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imagecancel:
                finish();
                break;
            case R.id.tvEditTitlenext:
                // With nothing selected, Next only turns gray and the screen stays open.
                if (selectedlist != null && selectedlist.size() > 0) {
                    Log.e("folderimageclick+++", selectedlist.size() + "");
                    Bundle bundle = new Bundle();
                    // The key "collgaeimag" is spelled this way in both result paths, and the
                    // receiving code has to read it under the same spelling.
                    bundle.putStringArrayList("collgaeimag", selectedlist);
                    Intent i = new Intent();
                    i.putExtras(bundle);
                    setResult(RESULT_OK, i);
                    finish();

                } else {
                    next.setTextColor(getResources().getColor(R.color.gray));
                }
                break;
        }
    }

    /**
     * Draws one row per Album. getItem and getItemId return null and 0, so the click listener
     * works from the row position alone.
     */
    public class Collage_Image_Folder_Adapter extends BaseAdapter
    {

        Context context;
        ArrayList<Album> albums;
        ArrayList<ImagePojo> imageList;
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        LayoutInflater inflater;

        public Collage_Image_Folder_Adapter(Context context, ArrayList<Album> albums,ArrayList<ImagePojo> imageList)
        {
            this.context = context;
            this.albums = albums;
            this.imageList = imageList;

            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return albums == null ? 0 : albums.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View contentView, ViewGroup viewGroup)
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;
            // ViewHolder pattern: the child views are looked up only when a row is first inflated,
            // and recycled rows reuse them through the tag.
            if (contentView == null) {
                contentView = inflater.inflate(R.layout.collage_image_list_row,null);
                holder = new ViewHolder();
                holder.foldername = contentView.findViewById(R.id.txt_foldername);
                holder.imagecount = contentView.findViewById(R.id.txt_imagecount);
                holder.folderimage =   contentView.findViewById(R.id.img_folder);
                contentView.setTag(holder);

            } else {
                holder = (ViewHolder) contentView.getTag();

            }



            // The count starts at 0 for the first image seen and grows by one for each later image
            // in the same bucket, so adding 1 gives the total. Example: a bucket of 3 images ends
            // with count 2, and the row shows 3.
            int count = albums.get(i).count;
            count += 1;

            Glide.with(ImageFolderCollageActivity.this)
                    .load("file://"+albums.get(i).url)
                    .apply(requestOptions)
                    .into(holder.folderimage);

            holder.foldername.setText(albums.get(i).name);
            holder.imagecount.setText("" + count);
            Log.e("uri",""+imageUri);

            return contentView;
        }

        private class ViewHolder
        {
            TextView foldername,imagecount;
            ImageView folderimage;
        }

    }


    /**
     * One bucket: id is BUCKET_ID, name is its display name, url is the DATA path of the first,
     * newest row seen, and count is as described in getView.
     */
    class Album
    {
        long coverID;

        String id;
        String name,url;
        public int count;
    }


    /**
     * Next starts out gray. It is hidden when slectiontag is 1 and clickable otherwise, while
     * Cancel always finishes through onClick.
     */
    private void  customActionBar(){

        Toolbar toolbar = findViewById(R.id.home_toolbar);

        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0,0);
        cancel = findViewById(R.id.imagecancel);
        next = findViewById(R.id.tvEditTitlenext);
        next.setTextColor(getResources().getColor(R.color.gray));
        if(slectiontag==1){
            next.setVisibility(View.INVISIBLE);

        }else{
            next.setVisibility(View.VISIBLE);
            next.setOnClickListener(this);
        }
        cancel.setOnClickListener(this);

    }


    /**
     * Shows a progress dialog on the UI thread, reads MediaStore in doInBackground, then attaches
     * the adapter in onPostExecute. synchronized covers only the setup and the start of the task,
     * not the background work.
     */
    private synchronized void CreateAllImageFolder(){
        setTitle("Select photo");
        final AsyncTask<String, Integer, String> foldertask = new AsyncTask<String, Integer, String>()
        {
            ProgressDialog pd;

            @Override
            protected void onPreExecute(){
                pd = ProgressDialog.show(ImageFolderCollageActivity.this, "", "Loading...");

            }
            @Override
            protected String doInBackground(String... strings)
            {

                Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = { MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,MediaStore.Images.ImageColumns.DATA };

                // Sorting by DATE_TAKEN descending makes the first row of each bucket its newest
                // image, and that image becomes the cover.
                final Cursor cur = getContentResolver().query(images, projection,
                        null, null,
                        MediaStore.Images.Media.DATE_TAKEN+" DESC");
                // temp holds bucket ids in the same order as mAlbumsList, so indexOf on temp gives
                // the matching album index.
                ArrayList<String> temp = new ArrayList<>();
                // Cleared before filling so that running the task again does not duplicate
                // folders.
                mAlbumsList.clear();

                if (cur != null) {
                    while (cur.moveToNext()) {
                        Album album = new Album();
                        album.id = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                        if (!temp.contains(album.id)) {
                            album.name = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                            album.coverID = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media._ID));

                            album.url = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
                            mAlbumsList.add(album);
                            temp.add(album.id);
                        } else {
                            // logs the count before incrementing it
                            Log.e("count", "" + mAlbumsList.get(temp.indexOf(album.id)).count++);
                        }
                    }
                    cur.close();
                }

                return null;
            }
            @Override
            protected void onPostExecute(String result){


                // Built on the UI thread once the background loop has finished filling
                // mAlbumsList.
                Collage_Image_Folder_Adapter collageImageFolderAdapter = new Collage_Image_Folder_Adapter(getApplicationContext(),mAlbumsList,imageUrls);
                {
                    folderlist.setAdapter(collageImageFolderAdapter);

                }
                // The dialog is dismissed and the list enabled after a fixed 550 ms delay rather
                // than right away. The null and isShowing checks avoid dismissing a dialog that is
                // already gone.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if(pd!=null && pd.isShowing()){
                            pd.dismiss();
                        }

                        folderlist.setEnabled(true);

                    }
                }, 550);
            }
        };
        foldertask.execute("");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // An OK result from the picker (request 4) sends selectedlist up to this screen's
            // caller and closes this screen as well.
            if (resultCode == RESULT_OK) {
                if (requestCode == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("collgaeimag", selectedlist);
                    Intent i = new Intent();
                    i.putExtras(bundle);
                    setResult(RESULT_OK, i);
                    finish();

                    System.gc();
                }
            }
        } catch (NullPointerException e) {

        }
    }

}
