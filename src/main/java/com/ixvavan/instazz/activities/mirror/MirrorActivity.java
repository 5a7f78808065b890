/*
 * Lets the user mirror one image file: the file named in the intent extras is loaded into two
 * synced TouchImageViews inside lnMainDrawingView, and one or both views get a flipped copy. Five
 * mode buttons set the layout orientation and divider line, choose which view gets the flip, and
 * record the mode in pos. Panning or zooming either view copies its zoom to the other; hflip picks
 * horizontal or vertical syncing. Apply grabs the container's drawing cache and saves it as a JPEG
 * in private storage. It then opens ShareImageActivity, or returns the file name and mode to the
 * caller.
 */
package com.ixvavan.instazz.activities.mirror;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.activities.share.ShareImageActivity;
import com.ixvavan.instazz.custom.TouchImageView;
import com.ixvavan.instazz.model.Dimension;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class MirrorActivity extends BaseActivity {
    private AppCompatImageView flipleft, flipright, flipup, flipdown;
    private TouchImageView imageView;
    private TouchImageView mirrorImage;
    private TextView imgBtnBack;
    private TextView imgBtnShare;
    private TextView imageButton_share;
    private ImageView lineView;
    private ImageView lineViewHorizontal;
    private LinearLayout lnMainImage, lnMirrorImage, lnMainDrawingView;
    private Bitmap bitmap = null;
    /**
     * Filled by setImage with the original bitmap at indexes 0 to 2; HFlip reads the entry at the
     * index it is given, and every caller passes 1.
     */
    private ArrayList<Bitmap> imageHflipBitmap = new ArrayList<>();
    /**
     * Holds the original bitmap at indexes 0 and 1 for VFlip, which reads index 1 from every
     * caller.
     */
    private ArrayList<Bitmap> imageVflipBitmap = new ArrayList<>();
    private int positon = 0;
    /**
     * Set true by HFlip and false by VFlip. The touch listeners use it to choose setZoom (side by
     * side) or setVerticalZoom (stacked) when copying zoom between the views.
     */
    private boolean hflip = false;
    private boolean vflip = false;
    private String imagename;
    /**
     * The bitmap decoded from imagename. It stays null if the file is missing, cannot be decoded,
     * or runs out of memory. Each mode resets one view to this bitmap, unflipped.
     */
    private Bitmap orignalbitmap = null;
    private LinearLayout Lflipright, Lflipleft, Lflipup, Lflipdown, lFTop;
    /**
     * Current mirror mode, sent back as "m_pos": 0 down (also used for -1), 1 up, 2 right, 3 left,
     * 4 top.
     */
    private int pos;
    private String fileName;
    /**
     * When true, a saved image opens ShareImageActivity; when false, the file name goes back to
     * the caller as an activity result.
     */
    private boolean isFrom;
    /**
     * getIntentValues must run before initUi, because setImage reads imagename and initUi picks
     * the starting mode from pos.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        getIntentValues();
        customActionBar();
        initUi();
    }

    /**
     * With no extras, imagename stays null and pos stays 0, so no image loads and the down mode is
     * shown.
     */
    private void getIntentValues() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // getFileStreamPath resolves a bare name inside the app's files directory; it
                // throws when the name has a path separator, and the catch then uses the string as
                // a path.
                imagename = getFileStreamPath(bundle.getString(Constant.PICNAME)).toString();
                pos = bundle.getInt("m_pos", 0);
                isFrom = bundle.getBoolean("flag", false);
            } catch (Exception e) {
                imagename = bundle.getString(Constant.PICNAME);
                pos = bundle.getInt("m_pos", 0);
                isFrom = bundle.getBoolean("flag", false);
            }
        }
    }


    /**
     * setImage runs before the mode buttons are found. It loads the bitmaps and attaches the
     * zoom-sync listeners that the starting-mode branch below relies on.
     */
    private void initUi() {
        lnMainDrawingView = findViewById(R.id.lnMainDrawingView);
        imageView = findViewById(R.id.image1);
        mirrorImage = findViewById(R.id.mirrorimage);
        flipdown = findViewById(R.id.flipdown);
        flipup = findViewById(R.id.flipup);
        flipleft = findViewById(R.id.flipleft);
        flipright = findViewById(R.id.flipright);
        lineView = findViewById(R.id.lineView);
        lineViewHorizontal = findViewById(R.id.lineViewHorizontal);
        lnMirrorImage = findViewById(R.id.lnMirrorImage);
        lnMainImage = findViewById(R.id.lnMirrorImage);
        // Must be on for sendImage, which reads the finished mirror from
        // lnMainDrawingView.getDrawingCache().
        lnMainDrawingView.setDrawingCacheEnabled(true);
        lineView.setVisibility(View.VISIBLE);
        setImage();
        Lflipdown = findViewById(R.id.Lflipdown);
        Lflipup = findViewById(R.id.Lflipup);
        Lflipleft = findViewById(R.id.Lflipleft);
        Lflipright = findViewById(R.id.Lflipright);
        lFTop = findViewById(R.id.LfTop);
        Lflipdown.setOnClickListener(mirrorClickListener);
        Lflipup.setOnClickListener(mirrorClickListener);
        Lflipleft.setOnClickListener(mirrorClickListener);
        Lflipright.setOnClickListener(mirrorClickListener);
        lFTop.setOnClickListener(mirrorClickListener);

        // Each branch repeats the onClick case for the same mode, so a caller that passes back a
        // saved "m_pos" reopens in that layout.
        if (pos == 0 || pos == -1) {
            chnageBack(R.drawable.circle, R.drawable.circle, R.drawable.circle, R.drawable.circlepurpal, R.drawable.circle);
            lineView.setVisibility(View.GONE);
            lineViewHorizontal.setVisibility(View.VISIBLE);
            lnMainDrawingView.setOrientation(LinearLayout.VERTICAL);
            imageView.setImageBitmap(orignalbitmap);
            imageView.resetZoom();
            imageView.invalidate();
            // VFlip also sets hflip to false, so the listeners switch to vertical zoom syncing for
            // this stacked layout.
            VFlip(mirrorImage, 1);

        } else if (pos == 1) {
            chnageBack(R.drawable.circle, R.drawable.circle, R.drawable.circlepurpal, R.drawable.circle, R.drawable.circle);
            lineView.setVisibility(View.GONE);
            lineViewHorizontal.setVisibility(View.VISIBLE);
            lnMainDrawingView.setOrientation(LinearLayout.VERTICAL);
            mirrorImage.setImageBitmap(orignalbitmap);
            mirrorImage.resetZoom();
            mirrorImage.invalidate();
            VFlip(mirrorImage, 1);
        } else if (pos == 2) {
            chnageBack(R.drawable.circlepurpal, R.drawable.circle, R.drawable.circle, R.drawable.circle, R.drawable.circle);
            lineViewHorizontal.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
            lnMainDrawingView.setOrientation(LinearLayout.HORIZONTAL);
            imageView.setImageBitmap(orignalbitmap);
            imageView.resetZoom();
            imageView.invalidate();
            HFlip(mirrorImage, 1);
        } else if (pos == 3) {
            chnageBack(R.drawable.circle, R.drawable.circlepurpal, R.drawable.circle, R.drawable.circle, R.drawable.circle);
            lineView.setVisibility(View.VISIBLE);
            lineViewHorizontal.setVisibility(View.GONE);
            lnMainDrawingView.setOrientation(LinearLayout.HORIZONTAL);
            lnMainDrawingView.invalidate();
            mirrorImage.postInvalidate();
            mirrorImage.invalidate();
            mirrorImage.setImageBitmap(orignalbitmap);
            mirrorImage.resetZoom();
            mirrorImage.invalidate();
            // Here the original goes in mirrorImage and the flipped copy in imageView, the reverse
            // of mode 2.
            HFlip(imageView, 1);
        } else if (pos == 4) {
            chnageBack(R.drawable.circle, R.drawable.circle, R.drawable.circle, R.drawable.circle, R.drawable.circlepurpal);
            lineView.setVisibility(View.GONE);
            lineViewHorizontal.setVisibility(View.VISIBLE);
            lnMainDrawingView.setOrientation(LinearLayout.VERTICAL);
            mirrorImage.setImageBitmap(orignalbitmap);
            mirrorImage.resetZoom();
            mirrorImage.invalidate();
            HFlip(imageView, 1);
            HFlip(mirrorImage, 1);
        }
    }

    /**
     * Arguments are backgrounds for the right, left, up, down and top buttons in that order; each
     * call gives circlepurpal to just the selected one.
     */
    private void chnageBack(int rightBg, int leftBg, int upBg, int downBg, int topBg) {
        Lflipright.setBackground(getResources().getDrawable(rightBg));
        Lflipleft.setBackground(getResources().getDrawable(leftBg));
        Lflipup.setBackground(getResources().getDrawable(upBg));
        Lflipdown.setBackground(getResources().getDrawable(downBg));
        lFTop.setBackground(getResources().getDrawable(topBg));
    }

    private void changeSelector(int rightBg, int leftBg, int upBg, int downBg, int topBg) {
        Lflipright.setBackground(getResources().getDrawable(rightBg));
        Lflipleft.setBackground(getResources().getDrawable(leftBg));
        Lflipup.setBackground(getResources().getDrawable(upBg));
        Lflipdown.setBackground(getResources().getDrawable(downBg));
        lFTop.setBackground(getResources().getDrawable(topBg));
    }

    private void customActionBar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // Clears the toolbar's start and end insets so its custom views can use the full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        imageButton_share = findViewById(R.id.tvShare);
        imgBtnBack = findViewById(R.id.tvDone);
        imgBtnBack.setOnClickListener(mirrorClickListener);
        imageButton_share.setOnClickListener(mirrorClickListener);

        TextView toobarTitle=findViewById(R.id.tvTitle);
        toobarTitle.setVisibility(View.VISIBLE);
        toobarTitle.setText("Mirror");
        // The share TextView is labelled with the apply string. Its click is handled as
        // R.id.tvShare in mirrorClickListener.
        imageButton_share.setText(getApplicationContext().getResources().getString(R.string.apply));
    }

    /**
     * Each mode case sets the button highlight, the divider, and the orientation. It resets one
     * view to the original, flips the other, and saves the mode number in pos for the result
     * intent.
     */
    View.OnClickListener mirrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Lflipleft:
                    chnageBack(R.drawable.circle, R.drawable.circlepurpal, R.drawable.circle, R.drawable.circle, R.drawable.circle);
                    lineView.setVisibility(View.VISIBLE);
                    lineViewHorizontal.setVisibility(View.GONE);
                    lnMainDrawingView.setOrientation(LinearLayout.HORIZONTAL);
                    lnMainDrawingView.invalidate();
                    mirrorImage.postInvalidate();
                    mirrorImage.invalidate();
                    mirrorImage.setImageBitmap(orignalbitmap);
                    mirrorImage.resetZoom();
                    mirrorImage.invalidate();
                    // HFlip sets hflip to true, so both views sync with setZoom while side by
                    // side.
                    HFlip(imageView, 1);
                    pos = 3;
                    break;
                case R.id.Lflipright:
                    chnageBack(R.drawable.circlepurpal, R.drawable.circle, R.drawable.circle, R.drawable.circle, R.drawable.circle);
                    lineViewHorizontal.setVisibility(View.GONE);
                    lineView.setVisibility(View.VISIBLE);
                    lnMainDrawingView.setOrientation(LinearLayout.HORIZONTAL);
                    imageView.setImageBitmap(orignalbitmap);
                    imageView.resetZoom();
                    imageView.invalidate();
                    HFlip(mirrorImage, 1);
                    pos = 2;
                    break;
                case R.id.Lflipup:
                    chnageBack(R.drawable.circle, R.drawable.circle, R.drawable.circlepurpal, R.drawable.circle, R.drawable.circle);
                    lineView.setVisibility(View.GONE);
                    lineViewHorizontal.setVisibility(View.VISIBLE);
                    lnMainDrawingView.setOrientation(LinearLayout.VERTICAL);
                    mirrorImage.setImageBitmap(orignalbitmap);
                    mirrorImage.resetZoom();
                    mirrorImage.invalidate();
                    // Up and down both flip mirrorImage vertically. They differ in which view is
                    // reset here, so up leaves imageView as it was.
                    VFlip(mirrorImage, 1);
                    pos = 1;
                    break;
                case R.id.Lflipdown:
                    chnageBack(R.drawable.circle, R.drawable.circle, R.drawable.circle, R.drawable.circlepurpal, R.drawable.circle);
                    lineView.setVisibility(View.GONE);
                    lineViewHorizontal.setVisibility(View.VISIBLE);
                    lnMainDrawingView.setOrientation(LinearLayout.VERTICAL);
                    imageView.setImageBitmap(orignalbitmap);
                    imageView.resetZoom();
                    imageView.invalidate();
                    VFlip(mirrorImage, 1);
                    pos = 0;
                    break;
                case R.id.LfTop:
                    chnageBack(R.drawable.circle, R.drawable.circle, R.drawable.circle, R.drawable.circle, R.drawable.circlepurpal);
                    lineView.setVisibility(View.GONE);
                    lineViewHorizontal.setVisibility(View.VISIBLE);
                    lnMainDrawingView.setOrientation(LinearLayout.VERTICAL);
                    mirrorImage.setImageBitmap(orignalbitmap);
                    mirrorImage.resetZoom();
                    mirrorImage.invalidate();
                    // Top mode stacks the views vertically and flips both of them horizontally.
                    // Because HFlip runs last, hflip stays true and zoom syncs with setZoom.
                    HFlip(imageView, 1);
                    HFlip(mirrorImage, 1);
                    pos = 4;
                    break;
                case R.id.tvDone:
                    onBackPressed();
                    break;
                case R.id.tvShare:
                    // The share button stays hidden and the progress bar visible until the delayed
                    // save finishes the activity or fails to write.
                    findViewById(R.id.pb).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvShare).setVisibility(View.GONE);
                    sendImage();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Starts in the side-by-side layout with imageView showing the original and mirrorImage
     * flipped horizontally. initUi then applies the real starting mode.
     */
    private void setImage() {
        lineViewHorizontal.setVisibility(View.GONE);
        lnMainDrawingView.setOrientation(LinearLayout.HORIZONTAL);
        try {
            if (imagename != null && (!imagename.isEmpty())) {
                // createFromPath returns null for a missing or undecodable file. The lists then
                // stay empty, and HFlip and VFlip skip their work through the size check.
                Drawable d = Drawable.createFromPath(imagename);
                if (d != null) {
                    Bitmap imageBitmap = ((BitmapDrawable) d).getBitmap();

                    this.orignalbitmap = imageBitmap;
                    if (imageBitmap != null) {
                        imageHflipBitmap.add(orignalbitmap);
                        imageHflipBitmap.add(orignalbitmap);
                        imageVflipBitmap.add(orignalbitmap);
                        imageVflipBitmap.add(orignalbitmap);
                        imageHflipBitmap.add(orignalbitmap);
                        imageView.setImageBitmap(orignalbitmap);
                        // Index 1 exists only after the adds above, which is why every HFlip and
                        // VFlip call passes 1.
                        HFlip(mirrorImage, 1);

                    } else {
                        setMessage("NO BITMAP FOUND:");
                    }

                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Zoom syncing runs both ways: moving imageView copies its zoom onto mirrorImage, and the
        // listener below does the reverse.
        imageView.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {

            @Override
            public void onMove() {
                if (hflip) {
                    mirrorImage.setZoom(imageView);
                } else {
                    mirrorImage.setVerticalZoom(imageView);
                }
            }
        });
        mirrorImage.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {

            @Override
            public void onMove() {
                if (hflip) {
                    imageView.setZoom(mirrorImage);
                } else {
                    imageView.setVerticalZoom(mirrorImage);
                }
            }
        });
    }

    /**
     * Fits the image into a square box as wide as imageView (for example 500 by 500 for a
     * 500-pixel-wide view) using Utils.getScaledDimension. It returns the input unchanged if
     * anything throws.
     */
    private Bitmap resize(Bitmap image) {
        try {
            Dimension originalImgDim = new Dimension(image.getWidth(), image.getHeight());
            Dimension requiredDx = new Dimension(imageView.getWidth(), imageView.getWidth());
            Dimension scaledImgDim = Utils.getScaledDimension(originalImgDim, requiredDx);
            Bitmap img = Bitmap.createScaledBitmap(image, scaledImgDim.getWidth(), scaledImgDim.getHeight(), true);
            return img;
        } catch (Exception ex) {
            ex.printStackTrace();
            return image;
        }
    }

    /**
     * Returns a new bitmap with filtering on; src is not changed. Turns of 90 or 270 degrees swap
     * the output's width and height.
     */
    private Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);


    }

    /*
     *FLIP TO Horizontally
     * */
    public void HFlip(TouchImageView imageView, int pos) {
        // The pos parameter hides the field of the same name and is only an index into
        // imageHflipBitmap. With an empty list, the view is left unchanged.
        try {

            if (imageHflipBitmap.size() > 0) {
                Bitmap src = imageHflipBitmap.get(pos);
                Matrix matrix = new Matrix();
                // A scale of -1 on x mirrors the image left to right. createBitmap returns a new
                // bitmap of the same size, so the shared source in the list stays unflipped.
                matrix.preScale(-1.0f, 1.0f);
                Bitmap btm = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
                // Sets a fixed density on the flipped bitmap before it is wrapped in a
                // BitmapDrawable.
                btm.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                imageView.setImageDrawable(new BitmapDrawable(btm));
                imageView.resetZoom();
                imageView.invalidate();
                // Marks horizontal mode for the zoom-sync listeners. VFlip clears this flag.
                hflip = true;
            }
        } catch (Exception e) {
            setMessage("Some Problem Occuered");
            e.printStackTrace();
        }

    }

    /*
     *FLIP TO VERTICAL
     * */
    public void VFlip(TouchImageView imageView, int pos) {
        if (imageVflipBitmap.size() > 0) {
            // Clears the view's current image before building the flipped copy. If that copy runs
            // out of memory, btm stays null and the view is left empty.
            imageView.setImageResource(0);
            Bitmap src = imageVflipBitmap.get(pos);
            try {
                Bitmap btm = null;
                Matrix matrix = new Matrix();
                // A scale of -1 on y mirrors the image top to bottom; filtering is on here, unlike
                // HFlip.
                matrix.preScale(1.0f, -1.0f);
                try {
                    btm = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                    btm.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if (btm != null) {
                    hflip = false;
                    vflip = true;
                    imageView.setImageBitmap(btm);
                    imageView.resetZoom();
                    imageView.invalidate();
                }

            } catch (Exception e) {
                setMessage("Some Problem Occuered");
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides both divider lines. It then takes the container's drawing cache and, after a 100 ms
     * post on lineView's handler, compresses it to JPEG and writes it.
     */
    private void sendImage() {
        lineView.setVisibility(View.GONE);
        lineViewHorizontal.setVisibility(View.GONE);

        try {
            final Bitmap bitmap = lnMainDrawingView.getDrawingCache();
            lineView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null) {

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, Constant.QULAITY, stream);
                        byte[] bytesToEncode = stream.toByteArray();
                        File dir = new File(Constant.TEMP_DIRECTORY);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // nextInt can be negative, so the name can look like "SomeName_-42"
                        // followed by Constant.JPEG. This name is both the file name and the value
                        // returned to the caller.
                        String appfilename = "SomeName_" + new Random().nextInt() + Constant.JPEG;
                        FileOutputStream fo;
                        try {
                            // openFileOutput writes into the app's private files directory. This
                            // is the directory getFileStreamPath uses, both here and when the name
                            // comes back in through getIntentValues.
                            fo = openFileOutput(appfilename, Context.MODE_PRIVATE);
                            try {
                                fo.write(bytesToEncode);
                            } finally {
                                fo.close();
                            }
                            if (appfilename != null && !appfilename.isEmpty()) {
                                if (isFrom) {
                                    File imgFile = getFileStreamPath(appfilename);
                                    if (imgFile != null) {
                                        // Asks the media scanner to index the new file before
                                        // ShareImageActivity is given its absolute path.
                                        notifiy(imgFile.getAbsolutePath());
                                        Intent intent1 = new Intent(MirrorActivity.this, ShareImageActivity.class);
                                        intent1.putExtra(Constant.PATH, imgFile.getAbsolutePath());
                                        startActivity(intent1);
                                        finish();
                                    }
                                } else {
                                    // Returns the bare file name under the same PICNAME and
                                    // "m_pos" keys that getIntentValues reads, so the caller can
                                    // reopen the result in the same mode.
                                    Intent in1 = new Intent();
                                    in1.putExtra(Constant.PICNAME, appfilename);
                                    in1.putExtra("m_pos", pos);
                                    setResult(RESULT_OK, in1);
                                    finish();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A write failure restores the Apply button and hides the progress bar
                            // so the user can try again. A null drawing cache skips this block and
                            // changes nothing.
                            findViewById(R.id.pb).setVisibility(View.GONE);
                            findViewById(R.id.tvShare).setVisibility(View.VISIBLE);
                        }

                    }
                }
            }, 100);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void notifiy(String imgFile) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFile);
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        this.sendBroadcast(intent);
    }

    /**
     * Sets one highlight through changeSelector based on which mode button view is passed in. Each
     * branch sets a fixed slot order, and the Lflipdown branch uses circle_selected in the right
     * slot.
     */
    private void changeUiColor(View view) {
        if (view == Lflipright) {
            changeSelector(R.drawable.circle, R.drawable.circle, R.drawable.circlepurpal, R.drawable.circle, R.drawable.circle);
        } else if (view == Lflipleft) {
            changeSelector(R.drawable.circle, R.drawable.circle, R.drawable.circle, R.drawable.circlepurpal, R.drawable.circle);
        } else if (view == Lflipup) {
            changeSelector(R.drawable.circle, R.drawable.circlepurpal, R.drawable.circle, R.drawable.circle, R.drawable.circle);
        } else if (view == Lflipdown) {
            changeSelector(R.drawable.circle_selected, R.drawable.circle, R.drawable.circle, R.drawable.circle, R.drawable.circle);
        } else if (view == lFTop) {
            changeSelector(R.drawable.circle, R.drawable.circle, R.drawable.circle, R.drawable.circle, R.drawable.circlepurpal);
        }
    }

}
