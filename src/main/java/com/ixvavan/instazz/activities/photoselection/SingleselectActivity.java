/*
 * Lists every picture path that MediaStore reports, newest by date taken first, in a three-column
 * grid, and hands the picking to ImageSingleAdapter along with the message view, the selection tag
 * and the caller's position. The list is read once, in onCreate on the main thread, so pictures
 * added while the screen is open only appear when it is started again. The empty-state text shows
 * only when the query returned no paths.
 */
package com.ixvavan.instazz.activities.photoselection;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.adapters.ImageSingleAdapter;
import com.ixvavan.instazz.utilities.Constant;

import java.util.ArrayList;

/**
 * Picks one photo from the device's pictures, newest first. With SELECTIONTAG 1 (what every
 * caller sends) a tap ends the screen with RESULT_OK, the photo's path under
 * ConstantUtil.CAP_GAL_PATH and the "pos" extra it was started with (0 when none).
 */
public class SingleselectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_select);
        Bundle extras = getIntent().getExtras();
        // Missing extras fall back to tag 1 and position 0, so a plain start still acts as a
        // single pick that returns its result.
        int selectiontag = extras != null ? extras.getInt(Constant.SELECTIONTAG, 1) : 1;
        int pos = extras != null ? extras.getInt("pos", 0) : 0;

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        TextView tvMessage = findViewById(R.id.tvSelectMessage);
        TextView tvNoData = findViewById(R.id.tv_no_data);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        ArrayList<String> photos = loadPhotosFromNativeGallery();
        tvNoData.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // A fresh empty list goes in as the second list, so photos is the only source of grid
        // items.
        recyclerView.setAdapter(new ImageSingleAdapter(this, photos, new ArrayList<>(), tvMessage,
                selectiontag, 1, null, pos));
    }

    /**
     * Paths of the pictures in MediaStore, the most recently taken first.
     */
    private ArrayList<String> loadPhotosFromNativeGallery() {
        ArrayList<String> imageList = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // try-with-resources closes the cursor even when reading a row throws, and a null cursor
        // leaves the list empty instead of failing.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
            if (cursor != null) {
                int data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(data);
                    // Rows without a file path are skipped, so a grid index can differ from the
                    // cursor position it came from.
                    if (path != null) {
                        imageList.add(path);
                    }
                }
            }
        }
        return imageList;
    }
}
