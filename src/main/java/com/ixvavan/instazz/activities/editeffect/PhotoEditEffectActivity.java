/*
 * Loads one photo from the app's private files and lets the user adjust it with GPUImage filters
 * picked from a horizontal menu. It then writes the result back to private storage and returns the
 * new file name. A picture name, a menu position and a slider value arrive as intent extras;
 * onCreate loads the bitmap, creates the filters and, through setSaveEffet, reopens the effect at
 * that position, reapplying the value when one was passed. Releasing the slider renders
 * originalBitmap through one filter into tempBitmap, so previews never stack; ivDoneEffect commits
 * tempBitmap as the new base, and ivCancelEffect puts the base back on screen. Done compresses the
 * bitmap on screen and returns its name with the position and value, which the caller can pass
 * straight back in.
 */
package com.ixvavan.instazz.activities.editeffect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.Utils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class PhotoEditEffectActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "PEEA";
    private FrameLayout mainFrameLayout;
    private ImageView ivMainEditImage;
    /**
     * originalBitmap is the base that every filter renders from, and after effectDone it holds the
     * last committed result. tempBitmap holds the most recent preview, which effectDone promotes
     * and effectCancel only takes off screen.
     */
    private Bitmap originalBitmap, tempBitmap, croppedBitmap;
    /**
     * setFilters creates each filter instance once and the Apply methods reuse it, so a parameter
     * set on a filter keeps its value for later renders. Highlights and shadows share one filter,
     * as do warmth and tint.
     */
    private GPUImageBrightnessFilter gpuImageBrightnessFilter;
    private GPUImageContrastFilter gpuImageContrastFilter;
    private GPUImageSharpenFilter gpuImageSharpenFilter;
    private GPUImageHighlightShadowFilter gpuImageHighlightShadowFilter;

    private GPUImageSaturationFilter gpuImageSaturationFilter;
    private GPUImageExposureFilter gpuImageExposureFilter;
    private GPUImageSepiaFilter gpuImageSepiaFilter;
    private GPUImageWhiteBalanceFilter gpuImageWhiteBalanceFilter;

    private GPUImageVignetteFilter gpuImageVignetteFilter;

    private RecyclerView listPhotoEditor;

    /**
     * The slider runs 0..100 for every effect, and range turns its position into the filter
     * parameter.
     */
    private IndicatorSeekBar sbEditSeekBar;
    private TextView tvSubMenuTitle, tveditprogress, ivCancel, tvDone;

    private LinearLayout llEditMenu;
    private LinearLayout llBrightness;
    private LinearLayout llContrast;
    private LinearLayout llSharpen;
    private LinearLayout llHighlihgts;
    private LinearLayout llShadow;
    private LinearLayout llSaturation;
    private LinearLayout llExposure;
    private LinearLayout llSepia;
    private LinearLayout llWarmth;
    private LinearLayout llTint;
    private LinearLayout llVincetta;
    private LinearLayout llMemeText;
    private EditText etMemeText;

    private LinearLayout llMeme;
    private LinearLayout linimgrotate;

    private RelativeLayout relSubmenu;
    private ImageView imgBrightness;
    private ImageView imageContrast;
    private ImageView imgsharpen;
    private ImageView imgHighlights;
    private ImageView imgShadow;
    private ImageView imgSaturation;
    private ImageView imgExposure;
    private ImageView imgSepia;
    private ImageView imgWarmth;
    private ImageView imgTint;
    private ImageView imgVignetta;
    private TextView tvBrightness;
    private TextView tvContrast;
    private TextView tvSharpen;
    private TextView tvHighlights;
    private TextView tvShadow;
    private TextView tvSaturation;
    private TextView tvExposure;
    private TextView tvSepia;
    private TextView tvWarmth;
    private TextView tvTint;
    private TextView tvVincetta;
    private TextView tvMeme;

    /**
     * Effect ids 1 to 11 equal the menu position plus one, which is the link setFilterEffect
     * depends on.
     */
    public final  int BRIGHTNESS = 1;
    public final  int CONSTRAST = 2;
    public final  int SHARPEN = 3;
    public final  int HIGHLIGHT = 4;
    public final  int SHADOW = 5;
    public final  int SATURATION = 6;
    public final  int EXPOSURE = 7;
    public final  int SEPIA = 8;
    public final  int WARMTH = 9;
    public final  int TINT = 10;
    public final  int VINCETTA = 11;
    public final  int MEME = 12;

    // Default values
    public  int brighValue = 50, contrastValue = 50, sharpenValue = 50, highlihgtValue = 100,
            shadowValue = 100, saturationValue = 50, exposureValue = 50, sepiaValue = 50,
            warmthValue = 50, tintValue = 50, vincettaValue = 50;
    /**
     * The d-prefixed copies are what effectCancel restores. They match the starting values except
     * for sepia, which starts at 50 but resets to 0.
     */
    public  int dbrighValue = 50, dcontrastValue = 50, dsharpenValue = 50, dhighlihgtValue = 100,
            dshadowValue = 100, dsaturationValue = 50, dexposureValue = 50, dsepiaValue = 0,
            dwarmthValue = 50, dtintValue = 50, dvincettaValue = 50;
    /**
     * Holds one of the ids above, or 0 before any sub-menu opens. The slider listener, effectDone
     * and effectCancel switch on it to pick which value and filter to touch; none of them has a
     * case for MEME.
     */
    public  int SELECTED_EFFECT = 0;

    private ImageView ivDoneEffect, ivCancelEffect;
    private float angle;

    /**
     * onCreate sets both to the screen width, so together they describe a square.
     */
    public int superWidth, superHeight;

    private String imgPathString;
    /**
     * adJustPos is the menu position and adjustDensity the last slider value. Both arrive through
     * the intent and both go back out in the save result.
     */
    private int adJustPos = 0, adjustDensity = 0;

    private EditEffectModel editEffectModel;
    /**
     * The order of this list fixes the position-to-id link used by setFilterEffect.
     */
    private List<EditEffectModel> editEffectModelList = new ArrayList<>();
    private EditEffectMenuAdapter editEffectMenuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editphoto);
        // getIntentValues must run before initViews, because seteditEffectMenu hands adJustPos to
        // the adapter while building the menu.
        getIntentValues();
        initTitleBar();
        initViews();
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The width goes into the static Constant.screen_width, so the value outlives this
        // activity.
        Constant.screen_width = displayMetrics.widthPixels;
        superWidth = Constant.screen_width;
        superHeight = Constant.screen_width;
        try {
            // With no extras, imgPathString stays null and the editor opens with no picture and no
            // filters.
            if (imgPathString != null && !imgPathString.isEmpty()) {
                Drawable drawable = Drawable.createFromPath(imgPathString);
                // If the file can't be decoded, drawable is null and this cast-and-call throws.
                // The catch below then skips setFilters and setSaveEffet, and the editor closes.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // setFilters runs only once a bitmap exists; without it each Apply method fails on
                // a null filter and only prints the stack trace.
                if (bitmap != null) {
                    ivMainEditImage.setImageBitmap(bitmap);
                    originalBitmap = bitmap;
                    setFilters();
                }
                // Called even when getBitmap returned null, so the sub-menu still opens at the
                // passed position.
                setSaveEffet();
            }
        } catch (Exception e) {
            // A load failure is logged and reported, and the editor closes without a result.
            Log.e(TAG, "Image load failed", e);
            Toast.makeText(this, "Unable to load image", Toast.LENGTH_SHORT).show();
            backWithoutSave();
        }
    }

    /**
     * Opens the sub-menu for the item at adJustPos by matching its tag. If a density was passed
     * in, it re-renders that effect, and in every case it leaves the slider at adjustDensity.
     */
    private void setSaveEffet() {
        try {
            if (editEffectMenuAdapter != null) {
                // The item comes from the adapter. Any exception from that lookup or from an
                // opener is swallowed, so onCreate carries on.
                EditEffectModel list = editEffectMenuAdapter.getItem(adJustPos);
                if (null != list) {
                    if (list.getTag().equals("Brightness")) {
                        openBrightness();
                    } else if (list.getTag().equals("Contrast")) {
                        openContrast();
                    } else if (list.getTag().equals("Sharpen")) {
                        openSharpness();
                    } else if (list.getTag().equals("Highlights")) {
                        openHighlights();
                    } else if (list.getTag().equals("Shadow")) {
                        openShadows();
                    } else if (list.getTag().equals("Saturation")) {
                        openSaturation();
                    } else if (list.getTag().equals("Exposure")) {
                        openExposure();
                    } else if (list.getTag().equals("Sepia")) {
                        openSepia();
                    } else if (list.getTag().equals("Warmath")) {
                        openWamth();
                    } else if (list.getTag().equals("Tint")) {
                        openTint();
                    } else if (list.getTag().equals("Vignetta")) {
                        openVincetta();
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Runs outside the try, so it still happens if opening the sub-menu throws. Only a
        // density the caller passed back is reapplied; a first open leaves the photo as it is.
        if (getIntent().hasExtra("density")) {
            setFilterEffect();
        }
        // This overrides the progress the opener just set. With no density extra, adjustDensity is
        // 0, so the brightness slider, for example, shows 0 although brighValue is 50.
        sbEditSeekBar.setProgress(adjustDensity);
    }

    /**
     * Reads the picture name, which getFileStreamPath resolves inside the app's private files
     * directory, and the optional position and value, each defaulting to 0.
     */
    private void getIntentValues() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imgPathString = getFileStreamPath(bundle.getString(Constant.PICNAME)).toString();
            adJustPos = bundle.getInt("position", 0);
            adjustDensity = bundle.getInt("density", 0);
            Utils.Log("ps", "" + adJustPos);
            Log.d("ps", "" + adjustDensity);
        }
    }

    @Override
    public void onBackPressed() {
        // A plain back press finishes without setting a result, so the caller receives the
        // activity default, RESULT_CANCELED, with no data.
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        // The two top-bar buttons finish the activity. The two effect buttons only commit or
        // discard the current effect and keep the editor open.
        switch (v.getId()) {
            case R.id.tvDone:
                // Done is hidden and the loader shown before saving; saveImageAndBack swaps them
                // back only if writing fails.
                findViewById(R.id.tvDone).setVisibility(View.GONE);
                findViewById(R.id.pbEffectLoader).setVisibility(View.VISIBLE);
                saveImageAndBack();
                break;
            case R.id.tvCancel:
                backWithoutSave();
                break;
            case R.id.ivDoneEffect:
                effectDone();
                break;
            case R.id.ivCancelEffect:
                effectCancel();
                break;
        }
    }

    /**
     * Turns only the view, by 90 degrees per call: 0, 90, 180, 270, and then 360 wraps to 0. The
     * bitmap itself is left untouched.
     */
    public void RotateImage(View view) {
        float rotation = ivMainEditImage.getRotation() + 90f;
        if (rotation == 360.0f) {
            rotation = 0.0f;
        }
        ivMainEditImage.setRotation(rotation);
    }

    /**
     * Creates fresh filter instances, each holding its own parameter state; onCreate calls this
     * once a bitmap has loaded.
     */
    private void setFilters() {
        gpuImageBrightnessFilter = new GPUImageBrightnessFilter();
        gpuImageContrastFilter = new GPUImageContrastFilter();
        gpuImageSharpenFilter = new GPUImageSharpenFilter();
        gpuImageHighlightShadowFilter = new GPUImageHighlightShadowFilter();
        gpuImageSaturationFilter = new GPUImageSaturationFilter();
        gpuImageExposureFilter = new GPUImageExposureFilter();
        gpuImageSepiaFilter = new GPUImageSepiaFilter();
        gpuImageWhiteBalanceFilter = new GPUImageWhiteBalanceFilter();
        gpuImageVignetteFilter = new GPUImageVignetteFilter();
    }

    /**
     * Binds the top bar: Done saves and returns, Cancel returns with RESULT_CANCELED, and the
     * title is fixed to Adjust.
     */
    private void initTitleBar() {
        Toolbar toolbar = findViewById(R.id.edittoolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0,0);
        tvDone = findViewById(R.id.tvDone);
        tvDone.setOnClickListener(this);
        ivCancel = findViewById(R.id.tvCancel);
        ivCancel.setOnClickListener(this);
        TextView textView = findViewById(R.id.txt_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText("Adjust");
        tvDone.setText(getApplicationContext().getResources().getString(R.string.apply));
    }

    /**
     * Looks up the views, wires the effect buttons and the slider, and builds the effect menu. It
     * must run before setSaveEffet, which uses the slider, the sub-menu title and the adapter.
     */
    private void initViews() {
        mainFrameLayout = findViewById(R.id.flMainEditLayout);
        mainFrameLayout.setDrawingCacheEnabled(true);
        mainFrameLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        llEditMenu = findViewById(R.id.lleditMenu);
        relSubmenu = findViewById(R.id.relEditSubmenu);
        tvSubMenuTitle = findViewById(R.id.tveditSubmenuTitle);
        tveditprogress = findViewById(R.id.tveditprogress);
        ivDoneEffect = findViewById(R.id.ivDoneEffect);
        ivCancelEffect = findViewById(R.id.ivCancelEffect);
        ivDoneEffect.setOnClickListener(this);
        ivCancelEffect.setOnClickListener(this);
        sbEditSeekBar = findViewById(R.id.sbmenuEdit);
        // Nothing renders while the user drags; the filter runs once, when the finger lifts, in
        // onStopTrackingTouch.
        sbEditSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // adjustDensity is updated even when no effect is open, so it holds the last
                // released value. This is the value the save result carries.
                adjustDensity = seekBar.getProgress();
                switch (SELECTED_EFFECT) {
                    case BRIGHTNESS:
                        brighValue = adjustDensity;
                        ApplyBrightness(adjustDensity);
                        break;
                    case CONSTRAST:
                        contrastValue = adjustDensity;
                        ApplyContrast(adjustDensity);
                        break;
                    case SHARPEN:
                        sharpenValue = adjustDensity;
                        ApplySharpness(adjustDensity);
                        break;
                    case HIGHLIGHT:
                        highlihgtValue = adjustDensity;
                        ApplyHighlight(adjustDensity);
                        break;
                    case SHADOW:
                        shadowValue = adjustDensity;
                        ApplyShadow(adjustDensity);
                        break;
                    case SATURATION:
                        saturationValue = adjustDensity;
                        ApplySaturation(adjustDensity);
                        break;
                    case EXPOSURE:
                        exposureValue = adjustDensity;
                        ApplyExposure(adjustDensity);
                        break;
                    case SEPIA:
                        sepiaValue = adjustDensity;
                        ApplySepia(adjustDensity);
                        break;
                    case WARMTH:
                        warmthValue = adjustDensity;
                        ApplyWarmth(adjustDensity);
                        break;
                    case TINT:
                        tintValue = adjustDensity;
                        ApplyTint(adjustDensity);
                        break;
                    case VINCETTA:
                        vincettaValue = adjustDensity;
                        ApplyVincetta(adjustDensity);
                        break;
                }
            }
        });
        ivMainEditImage = findViewById(R.id.ivMainEditImage);
        ivMainEditImage.setDrawingCacheEnabled(true);
        ivMainEditImage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        seteditEffectMenu();
    }

    /**
     * Commits the preview. tempBitmap becomes the base for later effects, which is the only way
     * effects stack, and the slider position is recorded for the open effect.
     */
    private void effectDone() {
        // If no preview has been rendered yet, the base stays as it is.
        if (tempBitmap != null) {
            originalBitmap = tempBitmap;
        }
        int varivalue = sbEditSeekBar.getProgress();
        switch (SELECTED_EFFECT) {
            case BRIGHTNESS:
                brighValue = varivalue;
                break;
            case CONSTRAST:
                contrastValue = varivalue;
                break;
            case SHARPEN:
                sharpenValue = varivalue;
                break;
            case HIGHLIGHT:
                highlihgtValue = varivalue;
                break;
            case SHADOW:
                shadowValue = varivalue;
                break;
            case SATURATION:
                saturationValue = varivalue;
                break;
            case EXPOSURE:
                exposureValue = varivalue;
                break;
            case SEPIA:
                sepiaValue = varivalue;
                break;
            case WARMTH:
                warmthValue = varivalue;
                break;
            case TINT:
                tintValue = varivalue;
                break;
            case VINCETTA:
                vincettaValue = varivalue;
                break;
        }
    }

    /**
     * Renders originalBitmap through the brightness filter into tempBitmap and shows it. Slider
     * 0..100 maps onto -0.8..0.8: 0 gives -0.8, 50 gives 0, and 100 gives 0.8. Any failure is
     * printed and leaves the shown image as it was.
     */
    private void ApplyBrightness(int varivalue) {
        try {
            // A new GPUImage is fed the committed base on each call, so a second slider release
            // replaces the first preview instead of stacking on it.
            GPUImage mGPUImage = new GPUImage(this);
            mGPUImage.setImage(originalBitmap);
            gpuImageBrightnessFilter.setBrightness(range(varivalue, -0.8f, 0.8f));
            mGPUImage.setFilter(gpuImageBrightnessFilter);
            tempBitmap = mGPUImage.getBitmapWithFilterApplied();
            ivMainEditImage.setImageBitmap(tempBitmap);
            brighValue = varivalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same render pattern as ApplyBrightness. The slider maps onto 0.3..4: 0 gives 0.3, 50 gives
     * 0.3 + 3.7 × 0.5 = 2.15, and 100 gives 4.
     */
    private void ApplyContrast(int varivalue) {
        try {
            GPUImage mGPUImage = new GPUImage(this);
            mGPUImage.setImage(originalBitmap);
            gpuImageContrastFilter.setContrast(range(varivalue, .3f, 4f));
            mGPUImage.setFilter(gpuImageContrastFilter);
            tempBitmap = mGPUImage.getBitmapWithFilterApplied();
            ivMainEditImage.setImageBitmap(tempBitmap);
            contrastValue = varivalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same render pattern; maps onto -4..4, so 25 gives -2 and 50 gives 0.
     */
    private void ApplySharpness(int varivalue) {
        try {
            GPUImage mGPUImage = new GPUImage(this);
            mGPUImage.setImage(originalBitmap);
            gpuImageSharpenFilter.setSharpness(range(varivalue, -4f, 4f));
            mGPUImage.setFilter(gpuImageSharpenFilter);
            tempBitmap = mGPUImage.getBitmapWithFilterApplied();
            ivMainEditImage.setImageBitmap(tempBitmap);
            sharpenValue = varivalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps onto 0..1 on the shared highlight/shadow filter, where the starting value 100 gives
     * 1.0. The shadow setting last made on this filter stays in effect.
     */
    private void ApplyHighlight(int varivalue) {
        try {
            GPUImage mGPUImage = new GPUImage(this);
            mGPUImage.setImage(originalBitmap);
            gpuImageHighlightShadowFilter.setHighlights(range(varivalue, 0, 1));
            mGPUImage.setFilter(gpuImageHighlightShadowFilter);
            tempBitmap = mGPUImage.getBitmapWithFilterApplied();
            ivMainEditImage.setImageBitmap(tempBitmap);
            highlihgtValue = varivalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors ApplyHighlight with 0..1 for shadows, keeping the highlight value last set on the
     * shared filter.
     */
    private void ApplyShadow(int varivalue) {
        try {
            GPUImage mGPUImage = new GPUImage(this);
            mGPUImage.setImage(originalBitmap);
            gpuImageHighlightShadowFilter.setShadows(range(varivalue, 0, 1));
            mGPUImage.setFilter(gpuImageHighlightShadowFilter);
            tempBitmap = mGPUImage.getBitmapWithFilterApplied();
            ivMainEditImage.setImageBitmap(tempBitmap);
            shadowValue = varivalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps onto 0..2, so 0 gives 0, 50 gives 1.0 and 100 gives 2.
     */
    private void ApplySaturation(int varivalue) {
        try {
            GPUImage mGPUImage = new GPUImage(this);
            mGPUImage.setImage(originalBitmap);
            gpuImageSaturationFilter.setSaturation(range(varivalue, 0, 2));
            mGPUImage.setFilter(gpuImageSaturationFilter);
            tempBitmap = mGPUImage.getBitmapWithFilterApplied();
            ivMainEditImage.setImageBitmap(tempBitmap);
            saturationValue = varivalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps onto -5..5, so 50 gives 0 and 60 gives 1.
     */
    private void ApplyExposure(int varivalue) {
        try {
            GPUImage mGPUImage = new GPUImage(this);
            mGPUImage.setImage(originalBitmap);
            gpuImageExposureFilter.setExposure(range(varivalue, -5f, 5f));
            mGPUImage.setFilter(gpuImageExposureFilter);
            tempBitmap = mGPUImage.getBitmapWithFilterApplied();
            ivMainEditImage.setImageBitmap(tempBitmap);
            exposureValue = varivalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same render pattern as ApplyBrightness, on the white-balance filter that ApplyTint also
     * uses.
     */
    private void ApplyWarmth(int varivalue) {
        try {
            GPUImage mGPUImage = new GPUImage(this);
            mGPUImage.setImage(originalBitmap);
            // Maps 0..100 onto 2000..8000 K; 50 gives 5000, where the filter leaves colours as
            // they are. The tint last set on this shared filter stays in effect.
            gpuImageWhiteBalanceFilter.setTemperature(range(varivalue, 2000, 8000));
            mGPUImage.setFilter(gpuImageWhiteBalanceFilter);
            tempBitmap = mGPUImage.getBitmapWithFilterApplied();
            ivMainEditImage.setImageBitmap(tempBitmap);
            warmthValue = varivalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps intensity onto 0..2, so the starting value 50 gives 1.0 and the reset value 0 gives 0.
     * Each call also logs the slider value.
     */
    private void ApplySepia(int varivalue) {
        try {
            Utils.Log("sepiaValue",""+varivalue);
            GPUImage mGPUImage = new GPUImage(this);
            mGPUImage.setImage(originalBitmap);
            gpuImageSepiaFilter.setIntensity(range(varivalue, 0f, 2f));
            mGPUImage.setFilter(gpuImageSepiaFilter);
            tempBitmap = mGPUImage.getBitmapWithFilterApplied();
            ivMainEditImage.setImageBitmap(tempBitmap);
            sepiaValue = varivalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same render pattern as ApplyBrightness, on the white-balance filter that ApplyWarmth also
     * uses.
     */
    private void ApplyTint(int varivalue) {
        try {
            GPUImage mGPUImage = new GPUImage(this);
            mGPUImage.setImage(originalBitmap);
            // Maps 0..100 onto -100..100, which the filter divides by 100; 50 gives 0. The
            // temperature last set on this shared filter stays in effect.
            gpuImageWhiteBalanceFilter.setTint(range(varivalue, -100, 100));
            mGPUImage.setFilter(gpuImageWhiteBalanceFilter);
            tempBitmap = mGPUImage.getBitmapWithFilterApplied();
            ivMainEditImage.setImageBitmap(tempBitmap);
            tintValue = varivalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps onto a vignette start of -1..0.75: 0 gives -1, 50 gives -1 + 1.75 × 0.5 = -0.125, and
     * 100 gives 0.75.
     */
    private void ApplyVincetta(int varivalue) {
        try {
            GPUImage mGPUImage = new GPUImage(this);
            mGPUImage.setImage(originalBitmap);
            gpuImageVignetteFilter.setVignetteStart(range(varivalue, -1, 0.75f));
            // The centre is fixed at the middle of the image, (0.5, 0.5) in normalised
            // coordinates, and is set again on every call.
            PointF centerPoint = new PointF();
            centerPoint.x = 0.5f;
            centerPoint.y = 0.5f;
            gpuImageVignetteFilter.setVignetteCenter(centerPoint);
            mGPUImage.setFilter(gpuImageVignetteFilter);
            tempBitmap = mGPUImage.getBitmapWithFilterApplied();
            ivMainEditImage.setImageBitmap(tempBitmap);
            vincettaValue = varivalue;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each opener selects its effect, titles the sub-menu and moves a 0..100 slider to the stored
     * value. It renders nothing; the image changes only when the user releases the slider.
     */
    private void openContrast() {
        SELECTED_EFFECT = CONSTRAST;
        tvSubMenuTitle.setText("Contrast");
        sbEditSeekBar.setMin(0);
        sbEditSeekBar.setMax(100);
        sbEditSeekBar.setProgress(contrastValue);
    }

    private void openBrightness() {
        SELECTED_EFFECT = BRIGHTNESS;
        tvSubMenuTitle.setText("Brightness");
        sbEditSeekBar.setMin(0);
        sbEditSeekBar.setMax(100);
        sbEditSeekBar.setProgress(brighValue);
    }

    private void openSharpness() {
        SELECTED_EFFECT = SHARPEN;
        tvSubMenuTitle.setText("Sharpen");
        sbEditSeekBar.setMin(0);
        sbEditSeekBar.setMax(100);
        sbEditSeekBar.setProgress(sharpenValue);
    }

    /**
     * The highlight value starts at 100, so this slider opens at its right end.
     */
    private void openHighlights() {
        SELECTED_EFFECT = HIGHLIGHT;
        tvSubMenuTitle.setText("Highlights");
        sbEditSeekBar.setMin(0);
        sbEditSeekBar.setMax(100);
        sbEditSeekBar.setProgress(highlihgtValue);
    }

    /**
     * Like the brightness to highlights openers, this one and those after it also set the
     * sub-menu title.
     */
    private void openShadows() {
        // The shadow value also starts at 100, so this slider opens at its right end too.
        SELECTED_EFFECT = SHADOW;
        tvSubMenuTitle.setText(getString(R.string.shadow));
        sbEditSeekBar.setMin(0);
        sbEditSeekBar.setMax(100);
        sbEditSeekBar.setProgress(shadowValue);
    }

    private void openSaturation() {
        SELECTED_EFFECT = SATURATION;
        tvSubMenuTitle.setText(getString(R.string.saturation));
        sbEditSeekBar.setMin(0);
        sbEditSeekBar.setMax(100);
        sbEditSeekBar.setProgress(saturationValue);
    }

    private void openExposure() {
        SELECTED_EFFECT = EXPOSURE;
        tvSubMenuTitle.setText(getString(R.string.exposure));
        sbEditSeekBar.setMin(0);
        sbEditSeekBar.setMax(100);
        sbEditSeekBar.setProgress(exposureValue);
    }

    /**
     * Sepia starts at 50, but after effectCancel it reopens at 0.
     */
    private void openSepia() {
        SELECTED_EFFECT = SEPIA;
        tvSubMenuTitle.setText(getString(R.string.sepia));
        sbEditSeekBar.setMin(0);
        sbEditSeekBar.setMax(100);
        sbEditSeekBar.setProgress(sepiaValue);
    }

    /**
     * Reached through the tag "Warmath" in both tag dispatchers, matching the menu item.
     */
    private void openWamth() {
        SELECTED_EFFECT = WARMTH;
        tvSubMenuTitle.setText(getString(R.string.warmth));
        sbEditSeekBar.setMin(0);
        sbEditSeekBar.setMax(100);
        sbEditSeekBar.setProgress(warmthValue);
    }

    private void openTint() {
        SELECTED_EFFECT = TINT;
        tvSubMenuTitle.setText(getString(R.string.tint));
        sbEditSeekBar.setMin(0);
        sbEditSeekBar.setMax(100);
        sbEditSeekBar.setProgress(tintValue);
    }

    /**
     * Reached through the tag "Vignetta". Its starting value of 50 gives a vignette start of
     * -0.125.
     */
    private void openVincetta() {
        SELECTED_EFFECT = VINCETTA;
        tvSubMenuTitle.setText(getString(R.string.vignetta));
        sbEditSeekBar.setMin(0);
        sbEditSeekBar.setMax(100);
        sbEditSeekBar.setProgress(vincettaValue);
    }

    /**
     * Sets only the id and the title; the slider keeps its current range and value. With no MEME
     * case in the listener, effectDone or effectCancel, moving the slider changes nothing here.
     */
    private void openMeme() {
        SELECTED_EFFECT = MEME;
        tvSubMenuTitle.setText(getString(R.string.meme));
    }

    /**
     * Takes the preview off screen by showing originalBitmap again. It resets the open effect's
     * value to its d-prefixed default rather than the value last committed, so brightness
     * committed at 70 reopens at 50 after a cancel.
     */
    private void effectCancel() {
        ivMainEditImage.setImageBitmap(originalBitmap);
        switch (SELECTED_EFFECT) {
            case BRIGHTNESS:
                brighValue = dbrighValue;
                break;
            case CONSTRAST:
                contrastValue = dcontrastValue;
                break;
            case SHARPEN:
                sharpenValue = dsharpenValue;
                break;
            case HIGHLIGHT:
                highlihgtValue = dhighlihgtValue;
                break;
            case SHADOW:
                shadowValue = dshadowValue;
                break;
            case SATURATION:
                saturationValue = dsaturationValue;
                break;
            case EXPOSURE:
                exposureValue = dexposureValue;
                break;
            case SEPIA:
                sepiaValue = dsepiaValue;
                break;
            case WARMTH:
                warmthValue = dwarmthValue;
                break;
            case TINT:
                tintValue = dtintValue;
                break;
            case VINCETTA:
                vincettaValue = dvincettaValue;
                break;
        }
    }

    /**
     * Returns RESULT_CANCELED with an empty intent; both the Cancel button and a failed image load
     * end here.
     */
    private void backWithoutSave() {
        Intent resultIntent = new Intent();
        setResult(RESULT_CANCELED, resultIntent);
        finish();
    }

    // Handle Save Image and back
    private void saveImageAndBack() {
        // Saves whatever the view shows: tempBitmap after an uncommitted slider release, or
        // originalBitmap after effectDone or effectCancel. setImageBitmap wraps the bitmap in a
        // BitmapDrawable, which the cast relies on.
        if (ivMainEditImage.getDrawable() != null) {
            Bitmap save_bitmap = ((BitmapDrawable) ivMainEditImage.getDrawable()).getBitmap();
            if (save_bitmap != null) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The whole JPEG is built in memory first, at the quality in Constant.QULAITY,
                    // and then written in one call.
                    save_bitmap.compress(Bitmap.CompressFormat.JPEG, Constant.QULAITY, baos);
                    byte[] photoByte = baos.toByteArray();
                    // Creates the Constant.TEMP_DIRECTORY folder. The file itself goes through
                    // openFileOutput into the app's private files directory, the same place
                    // getIntentValues reads from.
                    File file = new File(Constant.TEMP_DIRECTORY);
                    file.mkdirs();
                    // A random int names the file and may be negative, as in SomeName_-42 followed
                    // by Constant.PNG. MODE_PRIVATE overwrites any file that already has that
                    // name.
                    String filename = "SomeName_" + (new Random().nextInt()) + Constant.PNG;
                    FileOutputStream outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
                    try {
                        outputStream.write(photoByte);
                    } finally {
                        outputStream.close();
                    }
                    // The extras use the same keys getIntentValues reads, so passing this result
                    // back in reopens the same effect and reapplies the same value.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(Constant.PICNAME, filename);
                    resultIntent.putExtra("position", adJustPos);
                    resultIntent.putExtra("density", adjustDensity);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    findViewById(R.id.tvDone).setVisibility(View.VISIBLE);
                    findViewById(R.id.pbEffectLoader).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Maps a 0..100 percentage linearly onto start..end, and every result is logged at error
     * level. The span is a float, so multiplying before dividing avoids integer division;
     * range(25, -4, 4) = 8 × 25 / 100 - 4 = -2. Values outside 0..100 extrapolate past the ends.
     */
    protected float range(final int percentage, final float start, final float end) {
        float a = ((end - start) * percentage / 100.0f) + start;
        Log.e("EditRange", "" + a);
        return a;
    }

    /**
     * Builds the eleven menu items. Their order must match the effect ids, with position p
     * standing for id p + 1, and each tag must equal the strings the two tag dispatchers compare.
     */
    private void seteditEffectMenu() {
        editEffectModel = new EditEffectModel(R.drawable.editbrightness,"Brightness","Brightness");
        editEffectModelList.add(editEffectModel);
        editEffectModel = new EditEffectModel(R.drawable.editcontrast,"Contrast","Contrast");
        editEffectModelList.add(editEffectModel);
        editEffectModel = new EditEffectModel(R.drawable.editsharpen,"Sharpen","Sharpen");
        editEffectModelList.add(editEffectModel);
        editEffectModel = new EditEffectModel(R.drawable.edithighlights,"Highlights","Highlights");
        editEffectModelList.add(editEffectModel);
        editEffectModel = new EditEffectModel(R.drawable.editshadow,"Shadow","Shadow");
        editEffectModelList.add(editEffectModel);
        editEffectModel = new EditEffectModel(R.drawable.editsaturation,"Saturation","Saturation");
        editEffectModelList.add(editEffectModel);
        editEffectModel = new EditEffectModel(R.drawable.editexposure,"Exposure","Exposure");
        editEffectModelList.add(editEffectModel);
        editEffectModel = new EditEffectModel(R.drawable.editsepia,"Sepia","Sepia");
        editEffectModelList.add(editEffectModel);
        editEffectModel = new EditEffectModel(R.drawable.editwarmth,"Warmath","Warmath");
        editEffectModelList.add(editEffectModel);
        editEffectModel = new EditEffectModel(R.drawable.edittint,"Tint","Tint");
        editEffectModelList.add(editEffectModel);
        editEffectModel = new EditEffectModel(R.drawable.editvignetta,"Vignetta","Vignetta");
        editEffectModelList.add(editEffectModel);

        listPhotoEditor = findViewById(R.id.listEdit);
        // Create an instance of the adapter and pass the context, image data, and listener
        editEffectMenuAdapter = new EditEffectMenuAdapter(this, editEffectModelList, editEffectClickInterface);
        // Horizontal linear layout for the menu
        LinearLayoutManager layoutManeger = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL,false);
        listPhotoEditor.setLayoutManager(layoutManeger);
        listPhotoEditor.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) listPhotoEditor.getItemAnimator()).setSupportsChangeAnimations(true);
        listPhotoEditor.setAdapter(editEffectMenuAdapter);
        // Passes the incoming position to the adapter's selection, so the menu starts on the
        // position it was given.
        if (editEffectMenuAdapter!=null){
            editEffectMenuAdapter.setSelection(adJustPos);
        }
    }

    /**
     * Initialised along with the instance, before onCreate, so it exists when seteditEffectMenu
     * hands it to the adapter.
     */
    EditEffectClickInterface editEffectClickInterface = new EditEffectClickInterface() {
        @Override
        public void onEditEffectItemClick(int position) {
            // The position recorded here is what the save result reports and what setFilterEffect
            // uses on the next launch.
            adJustPos = position;
            if (editEffectModelList.get(position).getTag().equals("Brightness")) {
                openBrightness();
            } else if (editEffectModelList.get(position).getTag().equals("Contrast")) {
                openContrast();
            } else if (editEffectModelList.get(position).getTag().equals("Sharpen")) {
                openSharpness();
            } else if (editEffectModelList.get(position).getTag().equals("Highlights")) {
                openHighlights();
            } else if (editEffectModelList.get(position).getTag().equals("Shadow")) {
                openShadows();
            } else if (editEffectModelList.get(position).getTag().equals("Saturation")) {
                openSaturation();
            } else if (editEffectModelList.get(position).getTag().equals("Exposure")) {
                openExposure();
            } else if (editEffectModelList.get(position).getTag().equals("Sepia")) {
                openSepia();
            } else if (editEffectModelList.get(position).getTag().equals("Warmath")) {
                openWamth();
            } else if (editEffectModelList.get(position).getTag().equals("Tint")) {
                openTint();
            } else if (editEffectModelList.get(position).getTag().equals("Vignetta")) {
                openVincetta();
            }
        }
    };

    /**
     * Reapplies adjustDensity to the effect whose id equals adJustPos + 1, the id of the list item
     * at that position. A value that matches no id leaves the image unfiltered.
     */
    private void setFilterEffect(){
        try {
        // Position 0, Brightness, gives id 1; position 8, Warmath, gives id 9, which is WARMTH.
        switch (adJustPos + 1) {
            case BRIGHTNESS:
                brighValue = adjustDensity;
                ApplyBrightness(adjustDensity);
                break;
            case CONSTRAST:
                contrastValue = adjustDensity;
                ApplyContrast(adjustDensity);
                break;
            case SHARPEN:
                sharpenValue = adjustDensity;
                ApplySharpness(adjustDensity);
                break;
            case HIGHLIGHT:
                highlihgtValue = adjustDensity;
                ApplyHighlight(adjustDensity);
                break;
            case SHADOW:
                shadowValue = adjustDensity;
                ApplyShadow(adjustDensity);
                break;
            case SATURATION:
                saturationValue = adjustDensity;
                ApplySaturation(adjustDensity);
                break;
            case EXPOSURE:
                exposureValue = adjustDensity;
                ApplyExposure(adjustDensity);
                break;
            case SEPIA:
                sepiaValue = adjustDensity;
                ApplySepia(adjustDensity);
                break;
            case WARMTH:
                warmthValue = adjustDensity;
                ApplyWarmth(adjustDensity);
                break;
            case TINT:
                tintValue = adjustDensity;
                ApplyTint(adjustDensity);
                break;
            case VINCETTA:
                vincettaValue = adjustDensity;
                ApplyVincetta(adjustDensity);
                break;
        }
        }catch (Exception e){
            e.getMessage();
        }
    }
}
