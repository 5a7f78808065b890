/*
 * Backs a ListView of downloadable filter categories. getView binds each FilterPojo row, picks its
 * button label from the item's value and the purchase flag, and checks the Filter_Category1 table
 * to mark rows that are already saved. Tapping a row's button either starts an
 * InflateDownloadFilterComman download at once or first shows a rate or share dialog that starts
 * it. The downloader reports back through the DownloadListener callbacks, which set each item's
 * sDownloadingStatus (0 idle, 1 downloading, 2 done) and progress. They then either patch the
 * visible row in place or call notifyDataSetChanged so getView redraws the row from the item's
 * state.
 */
package com.ixvavan.instazz.filter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.InstazzApplication;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.custom.CircularProgressBar;
import com.ixvavan.instazz.interfaces.DownloadListener;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.Utils;

import java.util.List;

/**
 * Implements DownloadListener, so this adapter, which is passed to each downloader it creates,
 * receives callbacks keyed by the same row index it started.
 */
public class FilterListAdapter extends BaseAdapter implements DownloadListener {
	/**
	 * The list is held by reference, so status changes made here are seen by whoever built it. Its
	 * indexes are the positions the downloader reports back.
	 */
	private List<FilterPojo> backgroundList;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Card size in pixels for each row. If either value is 0 or less, the layout keeps its own
	 * size.
	 */
	private int width;
	private int height;
	/**
	 * Used to find a row's on-screen child for in-place updates. Only rows between its first and
	 * last visible positions have a child view.
	 */
	private ListView filterListview;
	private SQLiteDatabase db;
	private SQLiteHelper helper;
	private RecyclerView recyclerView;
	@Override
	public int getCount() {
		return backgroundList.size();
	}

	@Override
	public Object getItem(int position) {
		return backgroundList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change if the list is reordered.
		return position;
	}

	public FilterListAdapter(Context mContext, List<FilterPojo> backgroundList, int width, int height, ListView filterListview) {

		this.backgroundList = backgroundList;
		this.mContext = mContext;
		this.width = width;
		this.height = height;
		helper = new SQLiteHelper(mContext);
		// Opened once here. getView reopens it on each bind because it closes the helper after its
		// query.
		db = helper.getWritableDatabase();
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.filterListview = filterListview;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// Inflates and caches the row's views only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listraw_striker, null);
			holder = new ViewHolder();
			holder.btnGetStriker = convertView.findViewById(R.id.btnGetStriker);
			holder.ivStriker = convertView.findViewById(R.id.ivStriker);
			holder.tvStriker = convertView.findViewById(R.id.tvStriker);
			holder.tvstickercount = convertView.findViewById(R.id.tvstickercount);
			holder.rel_circleprogress = convertView.findViewById(R.id.rel_circleprogress);
			holder.circularProgressBar = convertView.findViewById(R.id.circularProgressBar);
			holder.text_progress = convertView.findViewById(R.id.text_progress);
			holder.cardview = convertView.findViewById(R.id.cardview);
			holder.downloadDone = convertView.findViewById(R.id.downloadDone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Value "0" is always FREE. Any other value reads UNLOCK only when
		// ConstantUtil.isInAppPurchesed is set. For example, value "1" without that flag still
		// shows FREE and downloads straight away on tap.
		if (backgroundList.get(position).getValue().equals("0")) {
			holder.btnGetStriker.setText("FREE");
		} else {
			if (ConstantUtil.isInAppPurchesed) {
				holder.btnGetStriker.setText("UNLOCK");
			} else {
				holder.btnGetStriker.setText("FREE");
			}

		}
		// Reset on every bind because a recycled view may still show another row's tick. The
		// status checks below turn it back on where needed.
		holder.downloadDone.setVisibility(View.INVISIBLE);
		holder.btnGetStriker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on a row whose label reads Downloaded do nothing.
				if (!holder.btnGetStriker.getText().equals("Downloaded")) {

					if (Utils.checkInternetConenction(mContext)) {

                        // The label, not the value, chooses the path. FREE downloads now. UNLOCK
                        // asks for a review when the value is "1" and for a share otherwise.
                        if (holder.btnGetStriker.getText().toString().equals("FREE")) {

                            FilterPojo filterPojo = backgroundList.get(position);
                            // Status 1 is set before the downloader starts, so the redraw from
                            // notifyDataSetChanged hides the button and shows the progress ring.
                            filterPojo.setsDownloadingStatus(1);
                            backgroundList.get(position).setsDownloadingStatus(1);
                            new InflateDownloadFilterComman(mContext, position, filterPojo, FilterListAdapter.this, holder.circularProgressBar);
                            holder.btnGetStriker.setVisibility(View.INVISIBLE);
                            holder.downloadDone.setVisibility(View.INVISIBLE);
                            FilterListAdapter.this.notifyDataSetChanged();


                        } else {
                            if (backgroundList.get(position).getValue().equals("1")) {
                                showRateUS(holder, position);
                                holder.btnGetStriker.setVisibility(View.INVISIBLE);
                                FilterListAdapter.this.notifyDataSetChanged();

                            } else {
                                inviteDialog(mContext, holder, position);
                                holder.btnGetStriker.setVisibility(View.INVISIBLE);
                                FilterListAdapter.this.notifyDataSetChanged();

                            }
                        }
                    } else {
                        ConstantUtil.showAlertDialogBox(mContext, mContext.getResources().getString(R.string.app_name), Constant.NO_INTERNET);
                    }
				}
			}
		});
		// Reopened on each bind because helper.close() at the end of this block closes the
		// database.
		db = helper.getWritableDatabase();
		if (!(db == null)) {
			String query = "select * from Filter_Category1 where id=?";
			// A row in Filter_Category1 with this item's id means the category is already saved on
			// the device.
			Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(backgroundList.get(position).getId())});
			if (cursor == null && cursor.getCount() < 0) {
                if (backgroundList.get(position).getDownload() == null || backgroundList.get(position).getDownload().length() < 2) {
                    InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() " + backgroundList.get(position).getsDownloadingStatus() + " " + backgroundList.get(position).getName());
                    switch (backgroundList.get(position).getsDownloadingStatus()) {
                        case 0:
                            holder.btnGetStriker.setVisibility(View.VISIBLE);
                            holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            holder.btnGetStriker.setVisibility(View.INVISIBLE);
                            holder.rel_circleprogress.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            holder.btnGetStriker.setText("Downloaded");
                            holder.downloadDone.setVisibility(View.VISIBLE);
                            holder.btnGetStriker.setVisibility(View.INVISIBLE);
                            holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                            break;
                    }
                }

            } else if (!(cursor == null) && cursor.getCount() > 0) {
				// Marking the item as downloaded here makes the download-string check below skip
				// it. The shared preference records that at least one filter has been saved.
				backgroundList.get(position).setDownload("true");
				backgroundList.get(position).setsDownloadingStatus(2);
				holder.rel_circleprogress.setVisibility(View.INVISIBLE);
				holder.btnGetStriker.setVisibility(View.VISIBLE);
				holder.btnGetStriker.setText("Downloaded");
				holder.downloadDone.setVisibility(View.VISIBLE);
				holder.btnGetStriker.setVisibility(View.INVISIBLE);
				InstazzApplication.logPrint("HHHH 2 Visible gone");
				SharedPreferences prefs = mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("FilterDownload", true);
				editor.commit();
			} else {
				// No stored row. The button is shown here, but the status switch below may still
				// hide it.
				holder.rel_circleprogress.setVisibility(View.INVISIBLE);

				holder.btnGetStriker.setVisibility(View.VISIBLE);
				InstazzApplication.logPrint("HHHH 3 Visible gone");
			}
			if (cursor != null) {
				cursor.close();
			}
			helper.close();
		}
        // Download becomes "true" only after a finished download or a stored row is found. "true"
        // has length 4, so null or shorter values fall through to the status switch. For example,
        // status 1 hides the button and shows the ring, and status 2 shows the tick.
        if (backgroundList.get(position).getDownload() == null || backgroundList.get(position).getDownload().length() < 2) {
            InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() " + backgroundList.get(position).getDownload() + " " + backgroundList.get(position).getName());
            switch (backgroundList.get(position).getsDownloadingStatus()) {
                case 0:
                    holder.btnGetStriker.setVisibility(View.VISIBLE);
                    holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    holder.rel_circleprogress.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.btnGetStriker.setVisibility(View.VISIBLE);
                    holder.btnGetStriker.setText("Downloaded");
                    holder.downloadDone.setVisibility(View.VISIBLE);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                    break;
            }
        }
		// status holds the last progress saved by updateListView while the row was off screen, so
		// a row scrolled back into view resumes at that value.
		holder.circularProgressBar.setProgress(backgroundList.get(position).getStatus());
		holder.text_progress.setText("" + backgroundList.get(position).getStatus());
		holder.tvStriker.setText(backgroundList.get(position).getDisplayName());
		holder.tvstickercount.setText(backgroundList.get(position).getCount() + "\u00a0Stickers");
		// Each card gets a fixed size only when both dimensions are positive.
		if (width > 0 && height > 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
			holder.cardview.setLayoutParams(layoutParams);
		}

		// Glide shows the placeholder drawable until the category image loads.
		Glide.with(mContext)
				.load(backgroundList.get(position).getImageURL())
				.apply(new RequestOptions()
						.placeholder(R.drawable.instazzthumb_3x)).into(holder.ivStriker);
		return convertView;
	}

	@Override
	public void onDownloadStart(int itemPosition) {
		// Only records the state. The row redraws on the next notifyDataSetChanged.
		backgroundList.get(itemPosition).setsDownloadingStatus(1);

	}

	@Override
	public void onDownloadComplete(int itemPosition, String path) {
		// Marks the item done and notifies local receivers of update_Filter. It also sets download
		// to "true" before touching any views, so the state is stored even if the row lookup
		// fails.
		try {
			Log.e("PATH", path);
			backgroundList.get(itemPosition).setsDownloadingStatus(2);
			this.notifyDataSetChanged();
			Intent intent = new Intent("update_Filter");
			intent.putExtra("message", "success");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			backgroundList.get(itemPosition).setDownload("true");
			// Update and change the inner items of the complete position row
			int firstVisiblePosition = filterListview.getFirstVisiblePosition();
			// The child index is relative to the first visible row: item 7 with row 5 at the top
			// is child 2. If the item is off screen, getChildAt returns null and the catch ends
			// the block. The final notifyDataSetChanged still redraws rows from the item state.
			int wantedChild = itemPosition - firstVisiblePosition;
			View filterView = filterListview.getChildAt(wantedChild);
			TextView btnGetStriker = filterView.findViewById(R.id.btnGetStriker);
			ImageView downloadDone = filterView.findViewById(R.id.downloadDone);
			btnGetStriker.setVisibility(View.INVISIBLE);
			btnGetStriker.setText("Downloaded");
			downloadDone.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void onDownloadUpdate(int itemPosition, int progress) {
		// Update the progress views of the row
		updateListView(itemPosition, progress);
	}

	@Override
	public void onException(int itemPosition) {
		// Resets the item to idle, so the next getView shows the button again and the download can
		// be retried.
		backgroundList.get(itemPosition).setsDownloadingStatus(0);
		this.notifyDataSetChanged();
	}

	/**
	 * Returns true when the row is on screen and its views were updated directly. Otherwise it
	 * stores the progress in the item's status for getView to read and returns false. For example,
	 * with rows 3 to 9 visible, position 12 only saves its progress.
	 */
	public boolean updateListView(int position, int progress) {
		int firstVisiblePosition = filterListview.getFirstVisiblePosition();
		int lastVisiblePosition = filterListview.getLastVisiblePosition();
		if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
			int wantedChild = position - firstVisiblePosition;
			View listItemView = filterListview.getChildAt(wantedChild);
			RelativeLayout rel_circleprogress = listItemView.findViewById(R.id.rel_circleprogress);
			rel_circleprogress.setVisibility(View.VISIBLE);
			CircularProgressBar circularProgressBar = listItemView.findViewById(R.id.circularProgressBar);
			// Sets the ring's colours on each update, because a recycled row may not have had them
			// set.
			circularProgressBar.setColor(ContextCompat.getColor(mContext, R.color.gray), ContextCompat.getColor(mContext, R.color.black));
			TextView text_progress = listItemView.findViewById(R.id.text_progress);
			circularProgressBar.setProgress(progress);
			text_progress.setText(progress + "");
			return true;
		} else {
			backgroundList.get(position).setStatus(progress);
		}
		return false;
	}

	/**
	 * Asks for a store review and starts the download after the store opens. Both buttons set
	 * InstazzApplication.Displayed, whatever the user chooses.
	 */
	public void showRateUS(final ViewHolder holder, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Unlock Sticker");
		builder.setMessage("Review PICFY in Playstore and unlock this category.");

		builder.setPositiveButton("Write Review", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Uri uri = Uri.parse("market://details?id=com.ixvavan.instazz");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					mContext.startActivity(goToMarket);
                    // Reached only when the store app opened. The web fallback records RATE_APP
                    // but does not start the download.
                    if (Utils.checkInternetConenction(mContext)) {

                        FilterPojo filterPojo = backgroundList.get(position);
                        filterPojo.setsDownloadingStatus(1);
                        backgroundList.get(position).setsDownloadingStatus(1);
                        new InflateDownloadFilterComman(mContext, position, filterPojo, FilterListAdapter.this, holder.circularProgressBar);
                        holder.btnGetStriker.setVisibility(View.INVISIBLE);
                        FilterListAdapter.this.notifyDataSetChanged();

                    }
                } catch (ActivityNotFoundException e) {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.ixvavan.instazz")));
					Utils.putStringInPreferences(mContext, "True", "RATE_APP", "private");
				}
				InstazzApplication.Displayed = true;
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Maybe Later ", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				InstazzApplication.Displayed = true;
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Shows a full-screen share dialog. Each share target starts the row's download when online,
	 * then runs its share helper.
	 */
	private void inviteDialog(final Context context, final ViewHolder holder, final int position) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.unloackdialoglayout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.blacktransperntdilog)));
		FrameLayout mainBlurLayout;
		LinearLayout whatsupLayout, facebookLayout, twitterLayout, inviteMoreLayout;
		mainBlurLayout = dialog.findViewById(R.id.mainBlurLayout);
		whatsupLayout = dialog.findViewById(R.id.whatsupLayout);
		facebookLayout = dialog.findViewById(R.id.facebookLayout);
		twitterLayout = dialog.findViewById(R.id.twitterLayout);
		inviteMoreLayout = dialog.findViewById(R.id.inviteMoreLayout);

		// Tapping the dimmed background closes the dialog without starting a download or a share.
		mainBlurLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The download starts only when online, but the share helper runs and the dialog closes
		// either way. The three options below follow the same order.
		whatsupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.checkInternetConenction(mContext)) {

                    FilterPojo filterPojo = backgroundList.get(position);
                    filterPojo.setsDownloadingStatus(1);
                    backgroundList.get(position).setsDownloadingStatus(1);
                    new InflateDownloadFilterComman(mContext, position, filterPojo, FilterListAdapter.this, holder.circularProgressBar);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    FilterListAdapter.this.notifyDataSetChanged();

                }
                InstazzApplication.whatsUpShare(context);
                dialog.dismiss();
            }
		});

		facebookLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.checkInternetConenction(mContext)) {

                    FilterPojo filterPojo = backgroundList.get(position);
                    filterPojo.setsDownloadingStatus(1);
                    backgroundList.get(position).setsDownloadingStatus(1);
                    new InflateDownloadFilterComman(mContext, position, filterPojo, FilterListAdapter.this, holder.circularProgressBar);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    FilterListAdapter.this.notifyDataSetChanged();

                }
                InstazzApplication.share("Facebook", context, "com.facebook.katana");
                dialog.dismiss();
            }
		});
		twitterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.checkInternetConenction(mContext)) {

                    FilterPojo filterPojo = backgroundList.get(position);
                    filterPojo.setsDownloadingStatus(1);
                    backgroundList.get(position).setsDownloadingStatus(1);
                    new InflateDownloadFilterComman(mContext, position, filterPojo, FilterListAdapter.this, holder.circularProgressBar);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    FilterListAdapter.this.notifyDataSetChanged();

                }
                InstazzApplication.share("Twitter", context, "com.twitter.android");
                dialog.dismiss();
            }
		});
		inviteMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.checkInternetConenction(mContext)) {

                    FilterPojo filterPojo = backgroundList.get(position);
                    filterPojo.setsDownloadingStatus(1);
                    backgroundList.get(position).setsDownloadingStatus(1);
                    new InflateDownloadFilterComman(mContext, position, filterPojo, FilterListAdapter.this, holder.circularProgressBar);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    FilterListAdapter.this.notifyDataSetChanged();

                }
                InstazzApplication.shareMore(context);
                dialog.dismiss();
            }
		});

		dialog.show();
	}

	/**
	 * Caches a row's child views on its tag, so recycled rows skip findViewById. The same holder
	 * is captured by the row's click and dialog listeners.
	 */
	public class ViewHolder {
		TextView btnGetStriker, tvStriker, text_progress, tvstickercount;
		ImageView ivStriker, downloadDone;
		CardView cardview;
		RelativeLayout rel_circleprogress;
		CircularProgressBar circularProgressBar;
	}
}
