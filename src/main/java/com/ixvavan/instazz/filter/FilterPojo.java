/*
 * Holds one filter category's descriptive fields together with two fields that change at runtime:
 * sDownloadingStatus and status (download progress). FilterListAdapter reads and writes both as
 * downloads start, progress, fail or finish.
 */
package com.ixvavan.instazz.filter;

import com.ixvavan.instazz.model.StrikerCategory;

/**
 * Model for one filter category row, as used by FilterListAdapter. A StrikerCategory, so the
 * common downloader InflateDownloadFilterComman takes it.
 */
public class FilterPojo extends StrikerCategory {

	/**
	 * Key names that match the fields below. Nothing in this class reads them.
	 */
	public static final String FILTER_PK = "filterpk";
	public static final String FILTER_NAME = "name";
	public static final String FILTER_ZIP_URL = "zip_url";
	public static final String FILTER_IMAGE_URL = "image_url";
	public static final String FILTER_ID = "id";
	public static final String FILTER_DATE = "date";
	public static final String FILTER_DOWNLOAD = "download";
	public static final String FILTER_DISPLAY_NAME = "display_name";
	public static final String FILTER_VALUE = "value";
	public static final String FILTER_COUNT = "count";
	public static final String ISCOLOR = "is_color";

	String isColor;
	/**
	 * Download progress saved by FilterListAdapter.updateListView while the row is off screen.
	 * getView reads it to draw the ring.
	 */
	public int status;
	public String imageURL;
	public String zipURL;
	private int pk;
	private String name;
	/**
	 * Set to "true" once the category is downloaded or found in storage. The adapter treats null
	 * or any string shorter than 2 as not downloaded.
	 */
	private String download;
	/**
	 * Value "0" marks a free category. Other values unlock through a review ("1") or a share,
	 * unless a purchase is recorded. Count is shown before the word Stickers.
	 */
	private String id, date, Count, Value;

	private String[] filterurlThum;
	private String[] filterurlMain;
	/**
	 * 0 idle, 1 downloading, 2 done, as set by the adapter's callbacks and read by its getView
	 * switch.
	 */
	public int sDownloadingStatus;

	private String displayName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String[] getFilterurlMain() {
		return filterurlMain;
	}

	public void setFilterurlMain(String[] filterurlMain) {
		this.filterurlMain = filterurlMain;
	}

	public String[] getFilterurlThum() {
		return filterurlThum;
	}

	public void setFilterurlThum(String[] filterurlThum) {
		this.filterurlThum = filterurlThum;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getIsColor() {
		return isColor;
	}

	public void setIsColor(String is_color) {
		this.isColor = is_color;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getsDownloadingStatus() {
		return sDownloadingStatus;
	}

	public void setsDownloadingStatus(int sDownloadingStatus) {
		this.sDownloadingStatus = sDownloadingStatus;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getZipURL() {
		return zipURL;
	}

	public void setZipURL(String zipURL) {
		this.zipURL = zipURL;
	}

	public int getPk() {
		return pk;
	}

	public void setPk(int pk) {
		this.pk = pk;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
