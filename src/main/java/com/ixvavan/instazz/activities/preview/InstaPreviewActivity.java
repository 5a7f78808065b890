/*
 * Shows a preview grid of image paths received in the intent under Constant.IMAGE_ARRAY. onCreate
 * must call getIntentValues before setAdapter, because setAdapter reads imagelist and does nothing
 * when it is empty. The toolbar gets the preview title, its Next view is hidden, and the Done
 * layout is shown. In onClick, only the close view leads to an action, which is going back.
 */
package com.ixvavan.instazz.activities.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.custom.ItemOffsetDecoration;
import com.ixvavan.instazz.utilities.Constant;

import java.util.ArrayList;

public class InstaPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts empty and is replaced by the list from the intent in getIntentValues.
     */
    public ArrayList<String> imagelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_preview);

        getIntentValues();
        customActionBar();
        setAdapter();
    }


    /**
     * Shows the received images in a three-column grid
     */

    private void setAdapter() {
        // With no paths, no adapter or layout manager is attached and the grid stays empty.
        if (imagelist.size() > 0) {



            ImageAdapter adapter = new ImageAdapter(this, imagelist);
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);

            RecyclerView recyclerView = findViewById(R.id.grid_view);
            recyclerView.setLayoutManager(manager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The item_offset dimension sets the spacing applied around each grid cell.
            recyclerView.addItemDecoration
                    (new ItemOffsetDecoration(this, R.dimen.item_offset));

            recyclerView.setAdapter(adapter);


        }
    }


    /**
     * Showing Title Navigation bar
     */

    private void customActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);


        TextView done = findViewById(R.id.tvDone);
        done.setOnClickListener(this);
        TextView next = findViewById(R.id.grant_fb);


        TextView cancel = findViewById(R.id.imgEdit_close);
        TextView title = findViewById(R.id.txtTitle);
        cancel.setOnClickListener(this);

        // Next is given a listener but is hidden a few lines later; the rlDone layout is shown in
        // its place.
        next.setOnClickListener(this);

        title.setText(getResources().getString(R.string.preview));


        next.setVisibility(View.INVISIBLE);
        RelativeLayout rl = findViewById(R.id.rlDone);
        rl.setVisibility(View.VISIBLE);
    }

    private void getIntentValues() {
        Intent intent = getIntent();
        if (intent != null) {
            // Replaces the field with the list stored in the intent.
            imagelist = intent.getStringArrayListExtra(Constant.IMAGE_ARRAY);


        }
    }

    @Override
    public void onClick(View view) {
        // Only the close id is handled; clicks on any other view fall through with no action.
        switch (view.getId()) {
            case R.id.imgEdit_close:
                onBackPressed();

                break;

        }
    }


}
