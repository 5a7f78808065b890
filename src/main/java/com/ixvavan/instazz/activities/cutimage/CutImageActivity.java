/*
 * Lets the user crop the image whose path arrives in the intent to one of five ratios, rotate it,
 * and cut the crop into equal JPEG pieces three columns wide and one to five rows high. The ratio
 * buttons set selectiontag and the crop view's mode. The share button and the preview label both
 * run the cut on a background task, then open the share screen or the preview screen with the list
 * of saved paths. When an interstitial is loaded it is shown first, and its close listener opens
 * the chosen screen using adCloseTarget and adClosePaths, which are set just before show(). The
 * working bitmap lives in the bitmap field, is detached from the view in onPause and reattached in
 * onResume, and a Close event from the event bus finishes the activity.
 */
package com.ixvavan.instazz.activities.cutimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ixvavan.instazz.InstazzApplication;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.activities.preview.InstaPreviewActivity;
import com.ixvavan.instazz.eventbus.Close;
import com.ixvavan.instazz.util.ProgressDialog;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own click listener for the toolbar buttons, the five ratio buttons and the
 * rotate icon, and onClick dispatches on the view id.
 */
public class CutImageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Null unless initAddsfull created it; both cut tasks check it before showing and otherwise
	 * open their screen directly.
	 */
	private InterstitialAd interstitial;
	AdView mAdView;
	FrameLayout flGAdd;

	private AppCompatImageView btn_3_1, btn_3_2, btn_3_3, btn_3_4, btn_3_5;
	String imagepath;

	/**
	 * Request code checked in onActivityResult; a successful result with this code replaces the
	 * working bitmap with the returned image.
	 */
	final int RQS_IMAGE1 = 500;
	Uri source1, source2;
	private CutCropImageView cropImageView;
	/**
	 * Absolute paths of the pieces written by the latest cut, in row-major order; splitImage fills
	 * it on the background thread, and onPreExecute and onResume clear it.
	 */
	ArrayList<String> stringPath = new ArrayList<String>();
	/**
	 * Working image shown in the crop view; rotation and onActivityResult replace it, and onResume
	 * puts it back into the view after onPause detached it.
	 */
	Bitmap bitmap = null;
	ImageView img_rotate;
	/**
	 * Row count for the next cut, 1 to 5, set by the ratio buttons; it starts at 3 to match the
	 * default crop mode set in initUi.
	 */
	private int selectiontag = 3;
	private boolean click = false;
	/**
	 * Screen and paths the interstitial's close listener opens; one listener serves both the share
	 * and the preview task, so each task sets these just before show().
	 */
	private Class<?> adCloseTarget = ShareCutActivity.class;
	private ArrayList<String> adClosePaths = new ArrayList<String>();

	/**
	 * Order matters: getIntentValues must run before initUi decodes imagepath, and customActionBar
	 * must run before initAdds because the banner's load listener shows flGAdd, which
	 * customActionBar looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cutmain);
		getIntentValues();
		customActionBar();
		initAddsfull();
		if (Constant.ShowAdvertisment) {
			initAdds();
		}
		initUi();

	}

	private void getIntentValues() {
		Intent i = getIntent();
		if (i != null) {
			imagepath = i.getStringExtra(ConstantUtil.CAP_GAL_PATH);
		}

	}

	private void customActionBar() {

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setContentInsetsAbsolute(0, 0);
		TextView saveImages = findViewById(R.id.btn_SaveImages);
		saveImages.setOnClickListener(this);

		TextView btn_shareimages = findViewById(R.id.btn_shareimages);
		TextView backBtn = findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);

		btn_shareimages.setOnClickListener(this);
		TextView previewTxt = findViewById(R.id.text_divider);
		previewTxt.setText(getResources().getString(R.string.preview));
		previewTxt.setVisibility(View.VISIBLE);
		RelativeLayout rlGAdd = findViewById(R.id.rlfabindic);
		rlGAdd.setVisibility(View.VISIBLE);
		flGAdd = findViewById(R.id.adframe);

		// The preview label cuts the image the same way as the share button but opens the preview
		// screen; the final else covers selectiontag 5 and any other value.
		previewTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectiontag == 1) {
					ShareDevideImagesPreview(1, 3);
				} else if (selectiontag == 2) {
					ShareDevideImagesPreview(2, 3);

				} else if (selectiontag == 3) {
					ShareDevideImagesPreview(3, 3);
				} else if (selectiontag == 4) {
					ShareDevideImagesPreview(4, 3);
				} else {
					ShareDevideImagesPreview(5, 3);
				}
			}
		});
	}

	private void initUi() {

		cropImageView = findViewById(R.id.cropImageView);
		btn_3_1 = findViewById(R.id.btn_3_1);
		btn_3_2 = findViewById(R.id.btn_3_2);
		btn_3_3 = findViewById(R.id.btn_3_3);
		btn_3_4 = findViewById(R.id.btn_3_4);
		btn_3_5 = findViewById(R.id.btn_3_5);
		img_rotate = findViewById(R.id.img_rotate);
		// backgroundChange on the next line replaces this background with the purple circle, so
		// the 3x3 button starts highlighted like a tapped one.
		btn_3_3.setBackgroundResource(R.drawable.rounded_temp_selected);
		backgroundChange(btn_3_3);
		cropImageView.setCropMode(CutCropImageView.CropMode.RATIO_3_3);
		cropImageView.setGuideHeightWidth(3, 3);
		cropImageView.invalidate();
		// decodeFile returns null for a file it cannot decode, and then the rotate button does
		// nothing because of its null check.
		bitmap = BitmapFactory.decodeFile(imagepath);
		cropImageView.setImageBitmap(bitmap);

		btn_3_1.setOnClickListener(this);
		btn_3_2.setOnClickListener(this);
		btn_3_3.setOnClickListener(this);
		btn_3_4.setOnClickListener(this);
		btn_3_5.setOnClickListener(this);
		img_rotate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.btn_back:
			onBackPressed();
			break;

		// Rows follow selectiontag and columns stay at 3; for example, selection 2 cuts six pieces
		// in two rows.
		case R.id.btn_shareimages:
			if (selectiontag == 1) {
				ShareDevideImages(1, 3);
			} else if (selectiontag == 2) {
				ShareDevideImages(2, 3);
			} else if (selectiontag == 3) {
				ShareDevideImages(3, 3);
			} else if (selectiontag == 4) {
				ShareDevideImages(4, 3);
			} else {
				ShareDevideImages(5, 3);
			}
			break;

		case R.id.btn_3_1:
			selectiontag = 1;
			backgroundChange(v);
			cropImageView.setCropMode(CutCropImageView.CropMode.RATIO_3_1);
			cropImageView.setGuideHeightWidth(3, 1);
			cropImageView.invalidate();
			break;

		case R.id.btn_3_2:
			try {
				selectiontag = 2;
				backgroundChange(v);
				cropImageView.setCropMode(CutCropImageView.CropMode.RATIO_3_2);
				cropImageView.setGuideHeightWidth(3, 2);
				cropImageView.invalidate();
			} catch (Exception e) {
				Utils.Log("divedArraysize", e.getMessage().toString());
			}
			break;

		case R.id.btn_3_3:
			selectiontag = 3;
			backgroundChange(v);
			cropImageView.setCropMode(CutCropImageView.CropMode.RATIO_3_3);
			cropImageView.setGuideHeightWidth(3, 3);
			cropImageView.invalidate();
			break;

		case R.id.btn_3_4:
			selectiontag = 4;
			backgroundChange(v);
			cropImageView.setCropMode(CutCropImageView.CropMode.RATIO_3_4);
			cropImageView.setGuideHeightWidth(3, 4);
			cropImageView.invalidate();
			break;

		case R.id.btn_3_5:
			selectiontag = 5;
			backgroundChange(v);
			cropImageView.setCropMode(CutCropImageView.CropMode.RATIO_3_5);
			cropImageView.setGuideHeightWidth(3, 5);
			cropImageView.invalidate();
			break;
		// Each tap turns the current bitmap a further 90 degrees, so four taps return to the
		// start; the rotated copy becomes the working bitmap that later crops start from.
		case R.id.img_rotate:
			if (bitmap != null) {
				Bitmap rotated = rotateImage(bitmap, 90);
				bitmap = rotated;
				cropImageView.setImageBitmap(bitmap);
				cropImageView.invalidate();
			}
			break;

		}
	}

	/**
	 * Rotates the whole source through a matrix with filtering and returns a new bitmap; a 90
	 * degree turn swaps the sides, so 1200x800 comes back as 800x1200.
	 */
	public static Bitmap rotateImage(Bitmap src, float degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);
		return bmp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A failure to open the returned Uri is printed and leaves the previous bitmap in place.
		if (resultCode == RESULT_OK) {
			if (requestCode == RQS_IMAGE1) {

				try {
					source1 = data.getData();

					bitmap = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(source1));

					cropImageView.setImageBitmap(bitmap);

				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		}
	}

	/**
	 * Cuts the image into colm rows of rwo columns off the main thread, then opens the share
	 * screen with the paths, going through the interstitial when one is loaded.
	 */
	private void ShareDevideImages(final int colm, final int rwo) {
		try {
			new AsyncTask<Void, Void, Void>() {
				// Set when splitImage throws, including OutOfMemoryError, so onPostExecute shows a
				// message and opens no screen.
				private boolean failed = false;

				@Override
				protected void onPreExecute() {
					// Cleared on the main thread before the task starts, so paths from an earlier
					// cut are not sent again.
					stringPath.clear();
					ProgressDialog.show(CutImageActivity.this);
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {
						splitImage(colm, rwo);
					} catch (Exception e) {
						e.printStackTrace();
						failed = true;
					}catch (OutOfMemoryError e){
						failed = true;
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					ProgressDialog.dismiss();
					if (failed) {
						setMessage("Unable to cut image");
						return;
					}
					// the interstitial's close listener opens the share screen
					if (interstitial != null
							&& interstitial.isLoaded()) {
						adCloseTarget = ShareCutActivity.class;
						// The listener gets a copy, so a later clear of stringPath in onPreExecute
						// or onResume leaves the paths it sends intact.
						adClosePaths = new ArrayList<String>(stringPath);
						interstitial.show();
					}
					else {
						// No interstitial was created or none has loaded yet, so the share screen
						// opens at once with stringPath itself.
						Intent intent =new Intent(CutImageActivity.this,ShareCutActivity.class);
						intent.putStringArrayListExtra(Constant.IMAGE_ARRAY, stringPath);
						startActivity(intent);
					}	}
			}.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Same flow as ShareDevideImages but ends on InstaPreviewActivity; both tasks share stringPath
	 * and the one interstitial.
	 */
	private void ShareDevideImagesPreview(final int colm, final int rwo) {
		try {
			new AsyncTask<Void, Void, Void>() {
				private boolean failed = false;

				@Override
				protected void onPreExecute() {
					stringPath.clear();
					ProgressDialog.show(CutImageActivity.this);
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {
						splitImage(colm, rwo);
					} catch (Exception e) {
						e.printStackTrace();
						failed = true;
					}catch (OutOfMemoryError e){
						failed = true;
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					ProgressDialog.dismiss();
					if (failed) {
						setMessage("Unable to cut image");
						return;
					}
					// A shown interstitial ends in its close listener, which opens
					// the preview screen.
					if (interstitial != null
							&& interstitial.isLoaded()) {
						adCloseTarget = InstaPreviewActivity.class;
						adClosePaths = new ArrayList<String>(stringPath);
						interstitial.show();
					}
					else {
						Intent intent =new Intent(CutImageActivity.this,InstaPreviewActivity.class);
						intent.putStringArrayListExtra(Constant.IMAGE_ARRAY, stringPath);
						startActivity(intent);
					}	}
			}.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * The banner is requested only when ConstantUtil.isInAppPurchesed is true; its frame becomes
	 * visible when an ad loads, and a fresh request follows each close.
	 */
	private void initAdds() {
		mAdView = findViewById(R.id.adView);
		if (ConstantUtil.isInAppPurchesed) {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
			mAdView.loadAd(adRequest);

			mAdView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					flGAdd.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
							.build();
					mAdView.loadAd(adRequest);
				}
			});
		}
	}

	// Cuts the cropped image into a colm x rwo grid and saves each piece as a JPEG.
	private void splitImage(int colm, int rwo) {
		int rows = colm, cols = rwo;
		int chunkHeight, chunkWidth;
		int yCoord = 0;
		Bitmap bitmap = null;
		try {
			bitmap = cropImageView.getCroppedBitmap();
			bitmap = InstazzApplication.getResizeBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Integer division drops the remainder: a 1000x700 crop cut into 2 rows and 3 columns
		// gives 333x350 pieces and leaves the last pixel column out. If the crop or resize threw,
		// bitmap is still null here, and the NullPointerException reaches the task, which reports
		// failure.
		chunkHeight = bitmap.getHeight() / rows;
		chunkWidth = bitmap.getWidth() / cols;
		Bitmap croppedImage = null;
		// The outer loop walks rows top to bottom and the inner loop walks columns left to right,
		// so stringPath lists pieces row by row starting top-left.
		for (int x = 0; x < rows; x++) {
			int xCoord = 0;
			for (int y = 0; y < cols; y++) {
				croppedImage = Bitmap.createBitmap(bitmap, xCoord, yCoord,
						chunkWidth, chunkHeight);

				if (croppedImage != null) {

					String filePath = Constant.CUT_IMAGE;

					File dir = new File(filePath);
					String filename;

					dir.mkdirs();
					Random random = new Random();
					// The name is random in 0 to 9999, drawn again while a file of that name
					// exists, so no earlier piece is overwritten.
					do {
						filename = "Image-" + random.nextInt(10000) + Constant.JPEG;
					} while (new File(dir, filename).exists());
					File imgsave = new File(dir,filename
					);

					if (imgsave.exists()) {
						imgsave.delete();
					}

					try {
						FileOutputStream out = new FileOutputStream(imgsave
						);
						croppedImage.compress(Bitmap.CompressFormat.JPEG,
								Constant.QULAITY, out);
						out.flush();
						out.close();

						// A path is added only after its piece is written; a piece whose write
						// fails is skipped, so the list can hold fewer than rows times columns
						// entries.
						stringPath.add(imgsave.getAbsolutePath());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					setMessage("NO Bitmap Found");
				}
				xCoord += chunkWidth;

			}
			yCoord += chunkHeight;
		}
	}

	/**
	 * The view lets go of the bitmap while paused, and the field keeps it for onResume;
	 * unregistering here means Close events reach this activity only while it is resumed.
	 */
	@Override
	protected void onPause() {
		cropImageView.setImageBitmap(null);
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * registerSticky also delivers the latest sticky Close posted while this activity was paused,
	 * so a close sent from a later screen finishes this one when it returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		cropImageView.setImageBitmap(bitmap);
		stringPath.clear();
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Gives the tapped ratio button the purple circle and resets the other four to the plain
	 * circle; a view that is none of the five changes nothing.
	 */
	private void backgroundChange(View v) {
		if (v == btn_3_1) {
			btn_3_1.setBackground(getResources().getDrawable(
					R.drawable.circlepurpal));
			btn_3_2.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_3.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_4.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_5.setBackground(getResources().getDrawable(R.drawable.circle));
		}
		else if (v == btn_3_2) {
			btn_3_1.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_2.setBackground(getResources().getDrawable(
					R.drawable.circlepurpal));
			btn_3_3.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_4.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_5.setBackground(getResources().getDrawable(R.drawable.circle));

		}
		else if (v == btn_3_3) {
			btn_3_1.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_2.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_3.setBackground(getResources().getDrawable(
					R.drawable.circlepurpal));
			btn_3_4.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_5.setBackground(getResources().getDrawable(R.drawable.circle));

		}
		else if (v == btn_3_4) {
			btn_3_1.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_2.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_3.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_4.setBackground(getResources().getDrawable(
					R.drawable.circlepurpal));
			btn_3_5.setBackground(getResources().getDrawable(R.drawable.circle));
		}
		else if (v == btn_3_5) {
			btn_3_1.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_2.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_3.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_4.setBackground(getResources().getDrawable(R.drawable.circle));
			btn_3_5.setBackground(getResources().getDrawable(
					R.drawable.circlepurpal));
		}

	}

	/**
	 * Sets up the interstitial only when ConstantUtil.isInAppPurchesed is true; otherwise
	 * interstitial stays null. A NullPointerException or OutOfMemoryError during setup is
	 * swallowed, and the cut tasks then open their screen directly because no ad is loaded.
	 */
	private void initAddsfull() {

		try {
			if (ConstantUtil.isInAppPurchesed) {
					MobileAds.initialize(getApplicationContext(), getString(R.string.mobilesdk_ad_id));
				interstitial = new InterstitialAd(CutImageActivity.this);
				interstitial
						.setAdUnitId(getResources().getString(R.string.ads_full_screen_id));

				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.build();
				interstitial.loadAd(adRequest);

				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						// Opens whichever screen the last cut task chose, with the paths it
						// copied.
						Intent intent =new Intent(CutImageActivity.this,adCloseTarget);
						intent.putStringArrayListExtra(Constant.IMAGE_ARRAY, adClosePaths);
						startActivity(intent);
					}



					@Override
					public void onAdLoaded() {
						super.onAdLoaded();

					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						// Requests again after a failure unless a load is under way or an ad is
						// ready, so a failing ad keeps being re-requested.
						if (!interstitial.isLoading()
								&& !interstitial.isLoaded()) {
							AdRequest adRequest = new AdRequest.Builder()
									.addTestDevice(
											"B3EEABB8EE11C2BE770B684D95219ECB")
									.build();
							interstitial.loadAd(adRequest);
						}
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();

					}

				});
			}

		} catch (NullPointerException e) {
			e.getMessage();
		} catch (OutOfMemoryError e) {
			e.getMessage();

		}
	}

	/**
	 * The bundle is emptied after the superclass fills it, so no saved view state comes back on
	 * re-creation and onCreate rebuilds everything from the intent.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.clear();
	}

	/**
	 * The event bus calls this on the main thread; only a Close whose isClose is 1 finishes the
	 * activity, and null or other values are ignored.
	 */
	public void onEventMainThread(Close close) {
		if(close!=null){
			if(close.getIsClose()==1){
				// close this activity
				finish();
			}
		}
	}
}
