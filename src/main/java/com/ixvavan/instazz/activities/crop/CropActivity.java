/*
 * Lets the user pick an aspect ratio and crop a picture kept in the app's private files directory,
 * then hands the cropped picture back to the caller as a new private file. setImage reads the
 * picture name, list position and ratio name from the launching intent and loads the picture into
 * the crop view with Glide. initCanvas then builds the ratio list, highlights the incoming
 * position and applies the incoming ratio through cropView. Tapping a list entry updates
 * cropPosition and cropName and switches the crop mode at once. The done button crops, writes the
 * bytes to a new file and finishes with RESULT_OK, carrying the file name, position and ratio
 * name, so those two fields are the state shared by start-up, list taps and the result.
 */
package com.ixvavan.instazz.activities.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.canvas.CanvasClickInterface;
import com.ixvavan.instazz.canvas.CanvasMenuAdapter;
import com.ixvavan.instazz.canvas.CanvasModel;
import com.ixvavan.instazz.custom.CropImageView;
import com.ixvavan.instazz.util.ProgressDialog;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This activity is used to crop images
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {
    private CropImageView cropImageView;
    private TextView btnCrop, btnSave;
    private ImageView imgCropDoneView, imgClose;
    private Drawable drawable;
    private Bitmap bmp;
    private CanvasModel canvasModel;
    /**
     * Ratio entries in display order, filled once by initCanvas and handed to the adapter; the
     * click listener reads tags from this list by adapter position, so list order and adapter
     * order must agree.
     */
    private List<CanvasModel> canvasModelList = new ArrayList<>();
    private RecyclerView listCanvas;
    private String fileName;
    /**
     * Index into canvasModelList of the chosen ratio; stays 0 when the intent has no extras and is
     * sent back in the result under Constant.POS.
     */
    private int cropPosition = 0;
    /**
     * Ratio tag compared against the CanvasModel tags; starts as "1:1", is replaced by the intent
     * value in setImage (which can be null) and by list taps, and is sent back under
     * Constant.CROPNAME.
     */
    private String cropName = "1:1";
    private CanvasMenuAdapter canvasMenuAdapter;
    private ImageView croppedImageView;
    private RequestOptions requestOptions;
    private RadioGroup rgCropMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        // Built before init runs, because setImage hands these options, with their placeholder, to
        // Glide.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.instazzthumb_3x);
        init();
    }

    /**
     * Finds the views and wires the done button, then runs setImage before initCanvas, because
     * initCanvas reads cropPosition and cropName to preselect the list entry and crop mode; in the
     * other order the defaults 0 and "1:1" would be applied instead of the intent's values.
     */
    private void init() {

        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setImageDrawable(drawable);
        btnCrop = findViewById(R.id.btnCrop);
        imgCropDoneView = findViewById(R.id.imgCropDoneView);
        imgClose = findViewById(R.id.imgClose);
        imgCropDoneView.setOnClickListener(this);
        setImage();

        initCanvas();
    }

    /**
     * Applies cropName as the crop mode between showing and dismissing a progress dialog, both on
     * the UI thread. doInBackground does no work, so the mode is set as soon as the task
     * completes. A null or empty name falls back to RATIO_1_1, while a non-empty name that matches
     * no branch leaves the current mode as it is.
     */
    private void cropView(Context context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                ProgressDialog.show(CropActivity.this, "Crop", "Processing..");
            }

            @Override
            protected String doInBackground(Void... Void) {
                // The return value only signals completion; onPostExecute ignores it.
                return "";
            }

            @Override
            protected void onPostExecute(String results) {
                if (cropName != null && !cropName.isEmpty()) {

                    if (cropName.equals("1:1")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);

                    } else if (cropName.equals("Story")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);

                    } else if (cropName.equals("4:5")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_5);

                    } else if (cropName.equals("4:3")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);

                    } else if (cropName.equals("2:1")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_2_1);

                    } else if (cropName.equals("2:3")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_2_3);

                    } else if (cropName.equals("Cover")) {
                        // "Cover" reuses the 4:3 mode, so it crops exactly like "4:3".
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);

                    } else if (cropName.equals("16:9")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);

                    } else if (cropName.equals("5:4")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_5_4);

                    } else if (cropName.equals("3:4")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);

                    } else if (cropName.equals("1:2")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_2);

                    } else if (cropName.equals("3:2")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_2);

                    } else if (cropName.equals("9:16")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);

                    } else if (cropName.equals("5:7")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_5_7);

                    } else if (cropName.equals("7:5")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_7_5);

                    } else if (cropName.equals("3:5")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_5);

                    } else if (cropName.equals("5:3")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_5_3);

                    } else if (cropName.equals("10:16")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_10_16);

                    } else if (cropName.equals("16:10")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_10);

                    } else if (cropName.equals("9:21")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_21);

                    } else if (cropName.equals("21:9")) {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_21_9);

                    }
                } else {
                    // Reached when the launching intent carried no ratio name, because setImage
                    // stores bundle.getString as is and it returns null for a missing key.
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
                }
                // Runs whether or not any branch matched, so the dialog never stays up after the
                // task ends.
                ProgressDialog.dismiss();
            }
        }.execute();

    }

    /**
     * Function to close
     *
     * @param view
     */
    public void closeClick(View view) {
        // Leaves through onBackPressed; unlike the done path, it sets no result here and writes no
        // file.
        onBackPressed();
    }

    /**
     * Function to set the images in the cropView
     */
    private void setImage() {
        // With no extras nothing is loaded, and cropPosition and cropName keep their defaults 0
        // and "1:1".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // getFileStreamPath resolves the name inside the app's private files directory, the
            // same directory onClick writes to through openFileOutput, so a name returned by this
            // screen can be passed back in.
            fileName = "file:///" + getFileStreamPath(bundle.getString(Constant.PICNAME)).toString();
            // Bundle.getInt returns 0 for a missing key, which matches the field's default and
            // selects the first entry, "1:1".
            cropPosition = bundle.getInt(Constant.POS);
            cropName = bundle.getString(Constant.CROPNAME);
            if (fileName != null && !fileName.isEmpty())
                Glide.with(this).load(fileName).apply(requestOptions).into(cropImageView);

            // The Handler is created on the main thread, so the runnable runs there about 300 ms
            // later, redrawing the crop view after Glide's asynchronous load has had time to set
            // the image, and then calling Constant.freeMemory.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cropImageView.invalidate();
                    Constant.freeMemory();
                }
            }, 300);
        }
    }

    /**
     * @return the drawable loaded from the picked file
     */
    private Drawable getDrawable() {
        // it gives path of the file
        File imagePath = getFileStreamPath(getIntent().getExtras().getString(Constant.PICNAME));

        fileName = getIntent().getExtras().getString(Constant.PICNAME);

        // assign the file to drawable
        Drawable drawable = Drawable.createFromPath(imagePath.toString());
        // Drawable.createFromPath returns null when the file cannot be read or decoded, so callers
        // have to handle a null drawable.
        return drawable;

    }

    /**
     * Handles only the done view, and crops, encodes, writes and returns synchronously on the UI
     * thread.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgCropDoneView: {
                // Any failure from getCroppedBitmap is shown in a toast; with a null bitmap nothing
                // is written, no result is set and the activity stays open.
                Bitmap cropBmp = null;
                try {
                    cropBmp = cropImageView.getCroppedBitmap();
                } catch (Exception ignored) {
                    Toast.makeText(CropActivity.this, "Could not crop image", Toast.LENGTH_SHORT).show();
                }

                if (cropBmp != null) {
                    ByteArrayOutputStream bytes =
                            new ByteArrayOutputStream();
                    // Encodes the whole bitmap as JPEG at Constant.QULAITY into memory first, so
                    // the file is written with a single write call below.
                    cropBmp.compress(Bitmap.CompressFormat.JPEG, Constant.QULAITY, bytes);
                    byte[] picture = bytes.toByteArray();

                    /*Creates the temporary directory*/
                    File temporarilyFileImage = new File(Constant.TEMP_DIRECTORY);
                    // The return value of mkdirs is ignored, and it is false when the directory
                    // already exists; the output file below goes through openFileOutput into the
                    // private files directory, not into this directory.
                    temporarilyFileImage.mkdirs();

                    Random random = new Random();
                    // nextInt can be negative, so a draw of -42 gives FOLDERNAME + "-42" + PNG;
                    // drawing a number used before reuses that name, and MODE_PRIVATE then
                    // overwrites the existing file.
                    String _fileName = Constant.FOLDERNAME + random.nextInt() + Constant.PNG;
                    FileOutputStream outputStream = null;

                    try {
                        /*Write file*/
                        outputStream = openFileOutput(_fileName, MODE_PRIVATE);
                        outputStream.write(picture);
                        /*Close the stream*/
                        outputStream.close();

                        // The result carries the bare file name under Constant.PICNAME, the same
                        // form setImage reads, together with the position and ratio name, so the
                        // caller can reopen this screen with the same selection.
                        Intent data = new Intent();
                        /*Setting the data's in Intent*/
                        data.putExtra(Constant.PICNAME, _fileName);
                        data.putExtra(Constant.POS, cropPosition);
                        data.putExtra(Constant.CROPNAME, cropName);
                        setResult(RESULT_OK, data);
                        // Finishes only after the write and close both succeed; any failure
                        // earlier keeps the activity open.
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // The stream is non-null only if openFileOutput succeeded, so this closes
                        // it after a failed write; an error while closing is ignored, since a
                        // failure toast follows anyway.
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Exception ignoredClose) {
                            }
                        }
                        Toast.makeText(CropActivity.this, "Could not save image", Toast.LENGTH_SHORT).show();
                    }

                }
            }
            break;
        }
    }


    /*
     * Method is used for the initializing the canvas list
     * */
    private void initCanvas() {
        // Builds 21 entries in a fixed order, and cropPosition indexes into this order: for
        // example, index 1 is "Story", index 6 is "Cover" and index 20 is "9:16". The tags must
        // match the strings compared in cropView and onCanvasItemClick, or choosing that entry
        // leaves the crop mode unchanged.
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_1_1, "1:1", "1:1");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_9_16, "Story", "Story");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_1_1, "4:5", "4:5");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_2_3, "4:3", "4:3");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.ic_twitter, "2:1", "2:1");
        canvasModelList.add(canvasModel);

        canvasModel = new CanvasModel(R.drawable.canvas_ratio_2_1, "2:3", "2:3");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_2_3, "Cover", "Cover");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_16_9, "16:9", "16:9");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_5_4, "5:4", "5:4");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_3_4, "3:4", "3:4");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_1_2, "1:2", "1:2");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_3_2, "3:2", "3:2");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_5_7, "5:7", "5:7");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_7_5, "7:5", "7:5");
        canvasModelList.add(canvasModel);

        canvasModel = new CanvasModel(R.drawable.canvas_ratio_3_5, "3:5", "3:5");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_5_3, "5:3", "5:3");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_10_16, "10:16", "10:16");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_16_10, "16:10", "16:10");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_9_21, "9:21", "9:21");
        canvasModelList.add(canvasModel);
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_21_9, "21:9", "21:9");
        canvasModelList.add(canvasModel);
        // Appended last, after "21:9", so "9:16" sits at position 20 even though it shares its
        // crop mode with "Story" at position 1.
        canvasModel = new CanvasModel(R.drawable.canvas_ratio_9_16, "9:16", "9:16");
        canvasModelList.add(canvasModel);

        listCanvas = findViewById(R.id.listcropcanvas);
        canvasMenuAdapter = new CanvasMenuAdapter(this, canvasModelList, canvasClickInterface);
        // Lays the ratio entries out in one horizontally scrolling row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        listCanvas.setLayoutManager(mLayoutManager);
        // The cast on the next line holds because DefaultItemAnimator extends SimpleItemAnimator.
        listCanvas.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) listCanvas.getItemAnimator()).setSupportsChangeAnimations(true);
        listCanvas.setAdapter(canvasMenuAdapter);

        if (canvasMenuAdapter != null) {
            // Highlights the position read by setImage; with no extras this is position 0, the
            // "1:1" entry, which matches the default cropName.
            canvasMenuAdapter.setSelection(cropPosition);
        }
        Utils.Log("ps", "cropName " + cropName);
        Utils.Log("ps", "pos " + cropPosition);
        // Called only after the list is in place, so the highlighted entry and the applied crop
        // mode both come from the same cropPosition and cropName.
        cropView(this);
    }

    /*
     * The adapter listener class instance
     * */
    CanvasClickInterface canvasClickInterface = new CanvasClickInterface() {
        // Called with the tapped adapter position. It stores the position and tag for the result,
        // then applies the matching mode right away, without cropView's progress dialog. For
        // example, tapping index 6 stores "Cover" and sets RATIO_4_3, and a tag that matches no
        // branch still updates the stored fields but not the mode.
        @Override
        public void onCanvasItemClick(int position) {
            cropPosition = position;
            cropName = canvasMenuAdapter.getItem(position).getTag();
            Log.d("ps", "cropName---click " + cropName);
            if (canvasModelList.get(position).getTag().equals("1:1")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);

            } else if (canvasModelList.get(position).getTag().equals("Story")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);

            } else if (canvasModelList.get(position).getTag().equals("4:5")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_5);
            } else if (canvasModelList.get(position).getTag().equals("4:3")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
            } else if (canvasModelList.get(position).getTag().equals("2:1")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_2_1);
            } else if (canvasModelList.get(position).getTag().equals("2:3")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_2_3);
            } else if (canvasModelList.get(position).getTag().equals("Cover")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
            } else if (canvasModelList.get(position).getTag().equals("16:9")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);

            } else if (canvasModelList.get(position).getTag().equals("5:4")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_5_4);
            } else if (canvasModelList.get(position).getTag().equals("3:4")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
            } else if (canvasModelList.get(position).getTag().equals("1:2")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_2);
            } else if (canvasModelList.get(position).getTag().equals("3:2")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_2);
            } else if (canvasModelList.get(position).getTag().equals("9:16")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
            } else if (canvasModelList.get(position).getTag().equals("5:7")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_5_7);
            } else if (canvasModelList.get(position).getTag().equals("7:5")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_7_5);
            } else if (canvasModelList.get(position).getTag().equals("3:5")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_5);
            } else if (canvasModelList.get(position).getTag().equals("5:3")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_5_3);
            } else if (canvasModelList.get(position).getTag().equals("10:16")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_10_16);
            } else if (canvasModelList.get(position).getTag().equals("16:10")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_10);
            } else if (canvasModelList.get(position).getTag().equals("9:21")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_21);
            } else if (canvasModelList.get(position).getTag().equals("21:9")) {
                /*Activating the cropping mode*/
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_21_9);
            }
            // Redraws so the crop frame reflects the new mode straight away, even when no branch
            // matched.
            cropImageView.invalidate();
        }

    };


}
