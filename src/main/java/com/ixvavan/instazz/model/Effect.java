/*
 * Describes a filter effect by name, lookup id, thumbnail and index, and applies lookup-table
 * colour filters to bitmaps through GPUImage. The static helpers decode a lookup image from a file
 * path, hand it to a GPUImageLookupFilter and render the source bitmap through it; the intensity
 * variant also scales filter strength and resizes the output. Caught exceptions and out-of-memory
 * errors surface as a null return.
 */
package com.ixvavan.instazz.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixvavan.instazz.InstazzApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class Effect {
	public  String EffectName;
	/**
	 * Lookup id of this Effect instance.
	 */
	public  String effectLUPID;
	public int thumbBitmap1;
	public String thumbBitmap;
	public Context mContext;
	public Boolean favourite;
	public int IndexNo;
	public Effect() {
		super();
	}
	
	/**
	 * Both constructors start with favourite false; this one fills the string thumbnail and leaves
	 * thumbBitmap1 at 0.
	 */
	public Effect(String effectName, String effectLUPID, String thumbBitmap,
			int indexNo,Context mContext) {
		super();
		EffectName = effectName;
		this.effectLUPID = effectLUPID;
		this.thumbBitmap = thumbBitmap;
		this.mContext = mContext;
		favourite=false;
		IndexNo=indexNo;
	}

	/**
	 * This overload fills thumbBitmap1 and leaves thumbBitmap null.
	 */
	public Effect(String effectName, String effectLUPID, int thumbBitmap,
				  int indexNo,Context mContext) {
		super();
		EffectName = effectName;
		this.effectLUPID = effectLUPID;
		this.thumbBitmap1 = thumbBitmap;
		this.mContext = mContext;
		favourite=false;
		IndexNo=indexNo;
	}

	public static Bitmap getEffectedBitmap(Context context,Bitmap bitmap,String path) {
		try {
			// mBitmap is null when the lookup file cannot be read or decoded.
			Bitmap mBitmap = getBitmapFromAsset(context, path);
			GPUImageLookupFilter mGPUImageLookupFilter = new GPUImageLookupFilter();
			mGPUImageLookupFilter.setBitmap(mBitmap);
			GPUImage mGpuImage = new GPUImage(context);
			mGpuImage.setImage(bitmap);
			mGpuImage.setFilter(mGPUImageLookupFilter);
			return mGpuImage.getBitmapWithFilterApplied();
		} catch (Exception e) {

			e.printStackTrace();
		} catch (OutOfMemoryError ignored) {

		}
		// Reached after any caught Exception or OutOfMemoryError, so callers must handle a null
		// result.
		return null;
	}


	public static Bitmap getEffectedOpicityBitmap(Context context,Bitmap bitmap,String path,int intensity) {

		// The cast makes this a float division, so 75 becomes 0.75 and 100 becomes 1.0; integer
		// division would give 0 for anything below 100.
		float mIntensity= (float) intensity/100;
		try {
			Log.e("mIntensity++",""+mIntensity);
			Bitmap mBitmap = getBitmapFromAsset(context, path);
			GPUImageLookupFilter mGPUImageLookupFilter = new GPUImageLookupFilter();
			mGPUImageLookupFilter.setIntensity(mIntensity);
			mGPUImageLookupFilter.setBitmap(mBitmap);
			GPUImage mGpuImage = new GPUImage(context);
			mGpuImage.setImage(bitmap);
			mGpuImage.setFilter(mGPUImageLookupFilter);
			Bitmap bitmapWithFilterApplied = mGpuImage.getBitmapWithFilterApplied();
			// Only a rendered bitmap goes to InstazzApplication.getResizeBitmap; a null render is
			// returned as is.
			if (bitmapWithFilterApplied != null) {
				return InstazzApplication.getResizeBitmap(bitmapWithFilterApplied);
			} else {
				return bitmapWithFilterApplied;
			}
		} catch (Exception e) {

			e.printStackTrace();
		} catch (OutOfMemoryError ignored) {

		}
		return null;
	}


	/**
	 * Decodes the file at path as ARGB_8888 and returns null when the file cannot be opened or
	 * decoded, or when memory runs out.
	 */
	public static Bitmap getBitmapFromAsset(Context context,String path) {

		Bitmap bitmap = null;
		try {
		File filePath = new File(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// try-with-resources closes the stream even when decoding throws.
			try (FileInputStream inputStream = new FileInputStream(filePath)) {
				bitmap = BitmapFactory.decodeStream(inputStream,null,options);
			}
		} catch (final IOException|OutOfMemoryError ignored) {

		}

		return bitmap;
	}
	 
}
