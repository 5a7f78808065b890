/*
 * Lets the user lay an overlay image over a photo with one of twelve blend modes, set its opacity,
 * and return the edited picture to the calling screen. The photo's file name and two overlay list
 * positions arrive as intent extras. Glide loads the photo, and a helper built on the bottom
 * layout reports overlay taps back through two callbacks. Each overlay tap runs setBland, which
 * blends the overlay with the loaded photo and shows the result in a second image view whose alpha
 * follows the seek bar. Apply captures the edit frame as drawn, crops it to its non-transparent
 * area, writes it as a private file and returns that name with the positions.
 */
package com.ixvavan.instazz.activities.blanding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.activities.store.StoreActivity;
import com.ixvavan.instazz.myselfy.GPUImageFilterToolsForLutPager;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.Utils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Screen state is held in fields that the callbacks share; every callback runs on the main thread,
 * so no locking is used.
 */
public class BlandingActivity extends BaseActivity {

    private BlandOverLayHelper blandOverLayHelper;
    private ImageView ivBlandImage;
    /**
     * Path of the overlay last tapped, reused when the same item is tapped again to cycle modes.
     */
    private String overlayPath;
    private IndicatorSeekBar overlayOpecitySeek;
    /**
     * The photo as Glide delivered it; imageSave replaces it with the cropped capture before
     * encoding.
     */
    private Bitmap bitmap;
    /**
     * Both sizes are set to the screen width in initUi, so the helper is given a square area.
     */
    private int superWidth;
    /**
     * The two positions come from the intent, are updated by the helper's callbacks and are sent
     * back in the result.
     */
    private int superHeight, overlayMainPos, overlaySubPos;
    private TextView tvDone, textview_blandtype;
    private TextView ivBack, txtsetoverlayProgress;
    private RelativeLayout overlayMainLayout;
    private String imgPathString;
    private ImageView img_overlay;
    private FrameLayout flMainEditLayout;
    private GPUImageColorBurnBlendFilter gpuImageColorBurnBlendFilter;
    private GPUImageFilter mFilter;
    private GPUImageFilterToolsForLutPager.FilterAdjuster mFilterAdjuster;
    /**
     * Same object as bitmap once loaded; every blend reads it, and it stays null until Glide
     * delivers.
     */
    private Bitmap originalBitmap;
    /**
     * Index into arrayMode of the blend mode in use; it starts at 0 (Multiply).
     */
    int overlayclickposition = 0;
    /**
     * Adapter position of the last overlay applied; -1 means none yet, so the first tap never
     * counts as a repeat.
     */
    int adapterposition = -1;

    /**
     * Order must match the case numbers in setBland, because the same index picks the blend and
     * the toast text.
     */
    private String[] arrayMode = new String[]{"Multiply", "Color Burn",
            "Lighten", "Darken", "Screen", "Overlay", "Soft Light",
            "Hard Light", "Difference", "ColorDodge", "Luminosity", "Hue"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blanding);
        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        localBroadCast();
        // getIntentValues must run before initUi, which reads imgPathString to start the photo
        // load.
        initTitleBar();
        getIntentValues();
        initUi();
    }

    /**
     * Listens for the store's update message on Constant.UPDATE_OVERLAY; onDestroy removes this
     * registration.
     */
    private void localBroadCast() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(Constant.UPDATE_OVERLAY));
    }

    private void getIntentValues() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            try {
                // getFileStreamPath turns a bare name into a path in the app's private files
                // directory and throws for a name with a path separator, so the catch keeps the
                // extra as a full path.
                imgPathString = getFileStreamPath(extra.getString(Constant.PICNAME)).toString();
                // Both positions default to 0 when the extras lack them.
                overlayMainPos = extra.getInt("overlayMain", 0);
                overlaySubPos = extra.getInt("overlaySub", 0);
            } catch (Exception e) {
                imgPathString = extra.getString(Constant.PICNAME);
                overlayMainPos = extra.getInt("overlayMain", 0);
                overlaySubPos = extra.getInt("overlaySub", 0);
            }
        }
    }

    private void initTitleBar() {
        Toolbar toolbar = findViewById(R.id.edittoolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        tvDone = findViewById(R.id.isShowDone);
        ivBack = findViewById(R.id.isShowBack);
        TextView tvEditImgName = findViewById(R.id.tvEditImgName);
        tvEditImgName.setText("Overlay");
        tvDone.setText(getApplicationContext().getResources().getString(R.string.apply));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Apply swaps itself for the loading indicator so it can't be tapped again; imageSave
        // restores it only if saving fails.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.ivlodingDone).setVisibility(View.VISIBLE);
                findViewById(R.id.isShowDone).setVisibility(View.GONE);
                imageSave();
            }
        });
    }

    private void initUi() {
        overlayMainLayout = findViewById(R.id.blandmainLayout);
        ivBlandImage = findViewById(R.id.ivBlandImage);
        img_overlay = findViewById(R.id.ivBlandOpecityImage);
        textview_blandtype = findViewById(R.id.textview_blandtype);
        flMainEditLayout = findViewById(R.id.flMainEditLayout);
        // The cache must be on here because imageSave reads the frame through getDrawingCache.
        flMainEditLayout.setDrawingCacheEnabled(true);
        flMainEditLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        textview_blandtype.setVisibility(View.GONE);
        superWidth = Constant.screen_width;
        superHeight = Constant.screen_width;
        if (imgPathString != null) {
            // The load is asynchronous: setOverLay below runs first, and bitmap and originalBitmap
            // stay null until onResourceReady.
            Glide.with(this).asBitmap().load(imgPathString).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    bitmap = resource;
                    if (bitmap != null) {
                        ivBlandImage.setImageBitmap(bitmap);
                        originalBitmap = bitmap;
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
        setOverLay();
    }

    /**
     * Also rerun by the broadcast receiver, which builds a new helper and sets fresh listeners on
     * the same layout.
     */
    private void setOverLay() {
        overlayOpecitySeek = overlayMainLayout.findViewById(R.id.sbOverLayOpacity);
        blandOverLayHelper = new BlandOverLayHelper(this, overlayMainLayout);
        blandOverLayHelper.setSuperWidth(superWidth);
        blandOverLayHelper.setSuperHeight(superHeight);
        blandOverLayHelper.setOverlayBottomInterface(new BlandOverLayHelper.OverlayBottomInterface() {
            @Override
            public void onBottomItemClickListener(int position) {
                // A bottom tap records the main position and opens the store screen with STORE set
                // to 5.
                overlayMainPos = position;
                Intent storeCall = new Intent(BlandingActivity.this, StoreActivity.class);
                storeCall.putExtra("STORE", 5);
                startActivity(storeCall);
            }
        });
        blandOverLayHelper.setOverlayInterface(new BlandOverLayHelper.OverlayInterface() {
            @Override
            public void onEffectItemClickListener(int adapterpositions, String overlaypath) {

                // The sub position is kept even for item 0, so the result reports that "no
                // overlay" was chosen.
                overlaySubPos = adapterpositions;
                // Item 0 means no overlay: the plain photo goes into the overlay view instead of a
                // blend.
                if (adapterpositions > 0) {
                    try {
                        // Keeps the index inside arrayMode's 12 entries before it is used.
                        if (overlayclickposition > arrayMode.length - 1) {
                            overlayclickposition = 0;
                        }
                        overlayPath = overlaypath;
                        // A different item keeps the current mode; the same item moves to the
                        // next. With mode 11 (Hue), a repeat tap gives 12, which wraps to 0
                        // (Multiply).
                        if (adapterposition != adapterpositions) {
                            setBland(overlayclickposition, overlayPath, originalBitmap);
                        } else {
                            // Tapping the same overlay again cycles to the next blend mode
                            overlayclickposition++;
                            if (overlayclickposition > arrayMode.length - 1) {
                                overlayclickposition = 0;
                            }
                            setBland(overlayclickposition, overlayPath, originalBitmap);
                        }


                        // The mode name is shown centred and cancelled after 300 ms, so a fast
                        // series of taps doesn't queue long toasts.
                        final Toast toast = Toast.makeText(BlandingActivity.this, arrayMode[overlayclickposition], Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 300);
                        // Set only after a blend ends without an error, so after a caught error
                        // the next tap on that item is treated as a new item and is not cycled.
                        adapterposition = adapterpositions;
                    } catch (OutOfMemoryError om) {
                        om.printStackTrace();
                    } catch (IndexOutOfBoundsException ib) {
                        ib.printStackTrace();
                    }
                } else {
                    if (originalBitmap != null) {
                        img_overlay.setImageBitmap(originalBitmap);
                    }
                }
            }
        });
        overlayOpecitySeek.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                try {
                    if (seekBar.getProgress() >= 0) {
                        // Progress runs on a 0–100 scale, so 40 gives an alpha of 0.4.
                        float mIntensity = (float) seekBar.getProgress() / (float) 100;
                        Utils.Log("mIntensity", "" + mIntensity);
                        img_overlay.setAlpha(mIntensity);
                        img_overlay.invalidate();
                        if (mFilterAdjuster != null) {
                            mFilterAdjuster.adjust(seekBar.getProgress());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Blends the overlay at image with originalBitmap using mode position, in arrayMode's order,
     * and shows the result in img_overlay at alpha progress/100. A null result is passed to
     * setMessage, and any position outside 0–11 changes nothing.
     */
    private void setBland(int position, String image, Bitmap originalBitmap) {
        switch (position) {
            case 0:
                // The current seek progress is passed to the blend as its third argument as well
                // as being used for the view's alpha.
                Bitmap msg = BlandUtill.setMultiplyBlend(this, image, overlayOpecitySeek.getProgress(), originalBitmap);
                if (msg != null) {
                    img_overlay.setImageBitmap(msg);
                    img_overlay.setAlpha(overlayOpecitySeek.getProgress() / 100f);
                    img_overlay.invalidate();

                } else {
                    setMessage("Something wrong in processing!");
                }
                break;
            case 1:
                Bitmap colorburn = BlandUtill.setColorBurn(this, image, overlayOpecitySeek.getProgress(), originalBitmap);
                if (colorburn != null) {
                    img_overlay.setImageBitmap(colorburn);
                    img_overlay.setAlpha(overlayOpecitySeek.getProgress() / 100f);
                    img_overlay.invalidate();
                } else {
                    setMessage("Something wrong in processing!");
                }
                Log.e("colorburn", "with opecity");
                break;
            case 2:
                Bitmap lightblend = BlandUtill.setLightenBlend(this, image, overlayOpecitySeek.getProgress(), originalBitmap);
                if (lightblend != null) {
                    img_overlay.setImageBitmap(lightblend);
                    img_overlay.setAlpha(overlayOpecitySeek.getProgress() / 100f);
                    img_overlay.invalidate();
                } else {
                    setMessage("Something wrong in processing!");
                }
                break;
            case 3:
                Bitmap darkblend = BlandUtill.setDarkenBlend(this, image, overlayOpecitySeek.getProgress(), originalBitmap);
                if (darkblend != null) {
                    img_overlay.setImageBitmap(darkblend);
                    img_overlay.setAlpha(overlayOpecitySeek.getProgress() / 100f);
                    img_overlay.invalidate();
                } else {
                    setMessage("Something wrong in processing!");
                }
                break;
            case 4:
                Bitmap screenblend = BlandUtill.setScreenBlend(this, image, overlayOpecitySeek.getProgress(), originalBitmap);
                if (screenblend != null) {
                    img_overlay.setImageBitmap(screenblend);
                    img_overlay.setAlpha(overlayOpecitySeek.getProgress() / 100f);
                    img_overlay.invalidate();
                } else {
                    setMessage("Something wrong in processing!");
                }
                break;
            case 5:
                Bitmap overlayblend = BlandUtill.setOverlayBlend(this, image, overlayOpecitySeek.getProgress(), originalBitmap);
                if (overlayblend != null) {
                    img_overlay.setImageBitmap(overlayblend);
                    img_overlay.setAlpha(overlayOpecitySeek.getProgress() / 100f);
                    img_overlay.invalidate();
                } else {
                    setMessage("Something wrong in processing!");
                }
                break;
            case 6:
                // Soft Light alone passes a fixed 100 to the blend; its view alpha still follows
                // the seek bar.
                Bitmap softblend = BlandUtill.setSoftLightBlend(this, image, 100, originalBitmap);
                if (softblend != null) {
                    img_overlay.setImageBitmap(softblend);
                    img_overlay.setAlpha(overlayOpecitySeek.getProgress() / 100f);
                    img_overlay.invalidate();
                } else {
                    setMessage("Something wrong in processing!");
                }
                break;
            case 7:
                Bitmap hardblend = BlandUtill.setHardLightBlend(this, image, overlayOpecitySeek.getProgress(), originalBitmap);
                if (hardblend != null) {
                    img_overlay.setImageBitmap(hardblend);
                    img_overlay.setAlpha(overlayOpecitySeek.getProgress() / 100f);
                    img_overlay.invalidate();
                } else {
                    setMessage("Something wrong in processing!");
                }
                break;
            case 8:
                Bitmap differenceblend = BlandUtill.setDifferenceBlend(this, image, overlayOpecitySeek.getProgress(), originalBitmap);
                if (differenceblend != null) {
                    img_overlay.setImageBitmap(differenceblend);
                    img_overlay.setAlpha(overlayOpecitySeek.getProgress() / 100f);
                    img_overlay.invalidate();
                } else {
                    setMessage("Something wrong in processing!");
                }
                break;
            case 9:
                Bitmap colordude = BlandUtill.setColorDude(this, image, overlayOpecitySeek.getProgress(), originalBitmap);
                if (colordude != null) {
                    img_overlay.setImageBitmap(colordude);
                    img_overlay.setAlpha(overlayOpecitySeek.getProgress() / 100f);
                    img_overlay.invalidate();
                } else {
                    setMessage("Something wrong in processing!");
                }
                break;
            case 10:
                Bitmap luminociy = BlandUtill.setLuminocity(this, image, overlayOpecitySeek.getProgress(), originalBitmap);
                if (luminociy != null) {
                    img_overlay.setImageBitmap(luminociy);
                    img_overlay.setAlpha(overlayOpecitySeek.getProgress() / 100f);
                    img_overlay.invalidate();
                } else {
                    setMessage("Something wrong in processing!");
                }
                break;
            case 11:
                Bitmap hue = BlandUtill.setHue(this, image, overlayOpecitySeek.getProgress(), originalBitmap);
                if (hue != null) {
                    img_overlay.setImageBitmap(hue);
                    img_overlay.setAlpha(overlayOpecitySeek.getProgress() / 100f);
                    img_overlay.invalidate();
                } else {
                    setMessage("Something wrong in processing!");
                }
                break;

        }


    }

    /**
     * Has the same effect as the back arrow in the title bar.
     */
    public void closeBlandLayout(View view) {
        onBackPressed();
    }

    /**
     * Saves the edit: the frame is captured, cropped, encoded as JPEG and written to private
     * storage, then the file name goes back as the result.
     */
    private void imageSave() {
        img_overlay.invalidate();
        // The 15 ms delay lets the invalidated overlay redraw before the frame's cache is read.
        img_overlay.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap overlay = flMainEditLayout.getDrawingCache();
                // Returns null when the capture has no visible pixel, which skips saving and
                // restores Apply below.
                Bitmap combined = combineImages(bitmap, overlay);
                if (combined != null) {
                    bitmap = combined;
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The bytes are JPEG at quality Constant.QULAITY, even though the name ends in
                    // Constant.PNG.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, Constant.QULAITY, bytes);
                    byte[] b = bytes.toByteArray();
                    File file = new File(Constant.TEMP_DIRECTORY);
                    file.mkdirs();
                    // The name has a random int in it; only this name, not a path, is sent back to
                    // the caller.
                    String fileName = "SomeName_" + new Random().nextInt() + Constant.PNG;
                    FileOutputStream fs = null;
                    try {
                        // MODE_PRIVATE writes into the app's files directory, the same place
                        // getFileStreamPath resolves, so the returned name can be passed back into
                        // this screen.
                        fs = openFileOutput(fileName, Context.MODE_PRIVATE);
                        fs.write(b);
                        fs.close();
                        Intent resultInt = new Intent();
                        resultInt.putExtra(Constant.PICNAME, fileName);
                        resultInt.putExtra("overlayMain", overlayMainPos);
                        resultInt.putExtra("overlaySub", overlaySubPos);
                        setResult(RESULT_OK, resultInt);
                        finish();
                        // Returning here skips the restore of Apply below, since the activity is
                        // finishing.
                        return;
                    } catch (Exception e) {
                        // On a write error the stream is closed if open and control falls through
                        // to bring Apply back.
                        e.printStackTrace();
                        if (fs != null) {
                            try {
                                fs.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // Nothing was saved: the loader goes and Apply comes back, so the user can retry.
                findViewById(R.id.ivlodingDone).setVisibility(View.GONE);
                findViewById(R.id.isShowDone).setVisibility(View.VISIBLE);
            }
        }, 15);
    }

    /**
     * Crops drawing to the smallest rectangle holding every pixel with alpha above 0, scanning
     * each pixel once. It returns null when none is visible.
     */
    public Bitmap combineImages(Bitmap background, Bitmap drawing) {
        int left, right, bottom, top;
        //find out minimum left value and maximum right of non-transparent pixels
        left = drawing.getWidth();
        right = -1;
        //find out minimum top value and maximum bottom of non-transparent pixels
        top = drawing.getHeight();
        bottom = -1;
        for (int vX_invalidate = 0; vX_invalidate < drawing.getHeight(); vX_invalidate++) {
            for (int hX_invalidate = 0; hX_invalidate < drawing.getWidth(); hX_invalidate++) {
                // Shifting the ARGB int right by 24 and masking with 0xff gives the alpha byte.
                if (((drawing.getPixel(hX_invalidate, vX_invalidate) >> 24) & 0xff) > 0) {
                    if (hX_invalidate < left) left = hX_invalidate;
                    if (hX_invalidate > right) right = hX_invalidate;
                    if (vX_invalidate < top) top = vX_invalidate;
                    if (vX_invalidate > bottom) bottom = vX_invalidate;
                }
            }
        }
        if ((right < left) || (bottom < top)) return null;

        // Width and height are inclusive spans: visible pixels in x 0–1079 and y 100–979 give a
        // 1080 by 880 bitmap starting at (0, 100).
        Bitmap output = Bitmap.createBitmap(drawing, left, top, right - left + 1, bottom - top + 1);
        return output;
    }

    /**
     * Rebuilds the overlay panel when the message extra equals "Update Overlay Success"; any other
     * message is ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            if (message.equals("Update Overlay Success")) {
                setOverLay();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver isn't left registered after the
        // screen is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
}
