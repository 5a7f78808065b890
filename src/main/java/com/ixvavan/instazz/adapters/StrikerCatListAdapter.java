/*
 * Binds a list of sticker categories into rows showing a thumbnail, a name, a sticker count, and
 * either a get button, a download progress ring or a done mark. Each row's state lives on its
 * StrikerCategory: a downloading status (0 idle, 1 downloading, 2 done), a progress value and a
 * download string. A row also counts as done when the local striker_category1 table holds its id.
 * A tap starts an InflateDownloadRaw1 with this adapter as its DownloadListener. Its start,
 * progress, completion and failure callbacks update the model, patch the visible row and call
 * notifyDataSetChanged so getView redraws from the model.
 */
package com.ixvavan.instazz.adapters;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavan.instazz.InstazzApplication;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.custom.CircularProgressBar;
import com.ixvavan.instazz.interfaces.DownloadListener;
import com.ixvavan.instazz.model.StrikerCategory;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.InflateDownloadRaw1;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.Utils;

import java.util.ArrayList;

public class StrikerCatListAdapter extends BaseAdapter implements DownloadListener {
    /**
     * Card size applied to every row. The constructor takes height before width (y, then x), so
     * the argument order is easy to swap by mistake.
     */
    int width, height;
    Activity scActivity;
    Context mContext;
    ArrayList<StrikerCategory> scList;
    LayoutInflater inflater;
    /**
     * The hosting list, used by the download callbacks to turn an adapter position into the
     * on-screen child view.
     */
    ListView stList;
    /**
     * Opened once in the constructor and queried on every bind to see whether a category is
     * already stored.
     */
    private SQLiteDatabase db;
    private SQLiteHelper helper;
    /**
     * Glide shows this placeholder until a row's thumbnail has loaded.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.instazzthumb_3x);

    /**
     * The context is cast to Activity, so callers must pass an Activity or construction throws
     * ClassCastException.
     */
    public StrikerCatListAdapter(Context context, ArrayList<StrikerCategory> scList, ListView stList, int y, int x) {
        this.scActivity = (Activity) context;
        this.mContext = context;
        this.scList = scList;
        this.stList = stList;
        this.width = x;
        this.height = y;
        helper = new SQLiteHelper(mContext);
        db = helper.getWritableDatabase();

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return scList.size();
    }

    @Override
    public Object getItem(int position) {
        return scList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        if (v == null) {
            // Inflated without a parent, so the card's size comes from the LayoutParams set near
            // the end of this method.
            v = inflater.inflate(R.layout.listraw_striker, null);
            holder = new ViewHolder();
            holder.btnGetStriker = v.findViewById(R.id.btnGetStriker);

            holder.ivStriker = v.findViewById(R.id.ivStriker);
            holder.tvStriker = v.findViewById(R.id.tvStriker);
            holder.tvstickercount = v.findViewById(R.id.tvstickercount);
            holder.rel_circleprogress = v.findViewById(R.id.rel_circleprogress);
            holder.circularProgressBar = v.findViewById(R.id.circularProgressBar);
            holder.text_progress = v.findViewById(R.id.text_progress);
            holder.cardview = v.findViewById(R.id.cardview);
            holder.downloadDone = v.findViewById(R.id.downloadDone);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }


        // Label rule: value "0" always gives FREE. Any other value gives UNLOCK only when
        // ConstantUtil.isInAppPurchesed is true, otherwise FREE. For example, value "1" with the
        // flag false reads FREE, and a tap downloads at once.
        if (scList.get(position).getValue().equals("0")) {
            holder.btnGetStriker.setText("FREE");
        } else {
            if (ConstantUtil.isInAppPurchesed) {
                holder.btnGetStriker.setText("UNLOCK");
            } else {
                holder.btnGetStriker.setText("FREE");
            }
        }
        // Clears the done mark a recycled row may carry; the downloaded branches below turn it
        // back on.
        holder.downloadDone.setVisibility(View.INVISIBLE);
        // The listener is replaced on every bind, so it always uses the position and holder of the
        // row now shown.
        holder.btnGetStriker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row whose label reads Downloaded ignores taps; onDownloadStart and the
                // downloaded branches set that text.
                if (!holder.btnGetStriker.getText().equals("Downloaded")) {
                    if (Utils.checkInternetConenction(mContext)) {
                        // FREE starts the download directly: status 1, a new InflateDownloadRaw1
                        // reporting back to this adapter and to this row's progress bar, then a
                        // rebind that shows the progress ring.
                        if (holder.btnGetStriker.getText().toString().equals("FREE")) {
                            StrikerCategory sc = scList.get(position);
                            sc.setsDownloadingStatus(1);
                            scList.get(position).setsDownloadingStatus(1);
                            new InflateDownloadRaw1(mContext, position, sc, StrikerCatListAdapter.this, holder.circularProgressBar);
                            holder.btnGetStriker.setVisibility(View.INVISIBLE);
                            holder.downloadDone.setVisibility(View.INVISIBLE);
                            notifyDataSetChanged();
                        } else {
                            StrikerCategory sc = scList.get(position);
                            // A locked row with value "1" asks for a review; any other value opens
                            // the share-to-unlock dialog. Either way the download only starts from
                            // a dialog choice.
                            if (scList.get(position).getValue().equals("1")) {
                                showRateUS(holder, position);
                            } else {
                                inviteDialog(mContext, holder, position);
                                holder.btnGetStriker.setVisibility(View.INVISIBLE);
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        ConstantUtil.showAlertDialogBox(mContext, mContext.getResources().getString(R.string.app_name), Constant.NO_INTERNET);
                    }
                }
            }
        });
        // A row in striker_category1 with this category's id marks it as already downloaded,
        // whatever the model says.
        if (db != null) {
            Cursor cursor = db.rawQuery("select * from striker_category1 where id=?",
                    new String[]{String.valueOf(scList.get(position).getId())});
            if (cursor == null && cursor.getCount() < 0) {
                if (scList.get(position).getDownload() == null ||
                        scList.get(position).getDownload().length() < 2) {
                    InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() " +
                            scList.get(position).getsDownloadingStatus()+" "+scList.get(position).getName());
                    switch (scList.get(position).getsDownloadingStatus()) {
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
            } else {
                // Found in the table, the model is set to download "true" and status 2. The
                // four-character "true" also makes the check further down skip this row. The
                // preference StickerDownload is then written as true.
                if (cursor != null && cursor.getCount() > 0) {
                    scList.get(position).setDownload("true");
                    scList.get(position).setsDownloadingStatus(2);
                    holder.btnGetStriker.setVisibility(View.VISIBLE);
                    holder.btnGetStriker.setText("Downloaded");
                    holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                    holder.downloadDone.setVisibility(View.VISIBLE);
                    // The button is hidden after its text is set, so only the done mark shows and
                    // a later tap on the Downloaded label is ignored.
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    InstazzApplication.logPrint("HHHH 2 Visible gone");
                    SharedPreferences prefs = mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("StickerDownload", true);
                    edit.commit();
                } else {
                    // Not in the table, so it shows the button. The status switch below may still
                    // replace this with the progress ring or the done mark.
                    holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                    holder.btnGetStriker.setVisibility(View.VISIBLE);
                    InstazzApplication.logPrint("HHHH 3 Visible gone");
                }
            }
            // Closes the cursor on every bind, since one query runs for each row drawn.
            if (cursor != null) {
                cursor.close();
            }
        }
        // A download value that is null or shorter than two characters means not downloaded, so
        // the status decides the row. For example, null or "" goes to the switch, while "true"
        // (four characters) skips it and keeps the done state set above.
        if (scList.get(position).getDownload() == null ||
                scList.get(position).getDownload().length() < 2) {
            InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() " +
                    scList.get(position).getsDownloadingStatus()+" "+scList.get(position).getName());
            // Status 0 shows the button, 1 shows the progress ring, and 2 shows only the done
            // mark.
            switch (scList.get(position).getsDownloadingStatus()) {
                case 0:
                    holder.btnGetStriker.setVisibility(View.VISIBLE);
                    holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    holder.rel_circleprogress.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Setting the label to Downloaded before hiding it makes any later tap on this
                    // row a no-op.
                    holder.btnGetStriker.setVisibility(View.VISIBLE);
                    holder.btnGetStriker.setText("Downloaded");
                    holder.downloadDone.setVisibility(View.VISIBLE);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // Progress comes from the model rather than the view. Progress reported while a row was
        // off screen therefore appears once it scrolls back.
        holder.circularProgressBar.setProgress(scList.get(position).getStatus());
        holder.text_progress.setText("" + scList.get(position).getStatus());
        holder.tvStriker.setText(scList.get(position).getDisplayName());
        // The non-breaking space keeps the count and the word on one line, e.g. "12 Stickers".
        holder.tvstickercount.setText(scList.get(position).getCount() + "\u00a0Stickers");
        Log.e("IMAGE URLS:", scList.get(position).getImageURL());
        // Every card gets the width and height given to the constructor, replacing the size set in
        // the layout.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
        holder.cardview.setLayoutParams(param);
        Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(scList.get(position).getImageURL()).into(holder.ivStriker);

        return v;
    }

    /**
     * Caches the row's child views so getView looks them up only once per inflated row.
     */
    public class ViewHolder {
        TextView btnGetStriker, text_progress, tvStriker, tvstickercount;
        ImageView ivStriker, downloadDone;
        RelativeLayout rel_circleprogress;
        CircularProgressBar circularProgressBar;
        CardView cardview;
    }

    @Override
    public void onDownloadStart(int position) {
        StrikerCategory sc = scList.get(position);
        sc.setsDownloadingStatus(1);
        int start = stList.getFirstVisiblePosition();
        View view = stList.getChildAt(position - start);
        TextView tvDownload = view.findViewById(R.id.btnGetStriker);
        RelativeLayout rel_circleprogress = view.findViewById(R.id.rel_circleprogress);
        // The hidden button gets the Downloaded text so taps on this row do nothing while the
        // download runs.
        tvDownload.setText("Downloaded");
        tvDownload.setVisibility(View.INVISIBLE);
        rel_circleprogress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadComplete(int position, String savepath) {
        try {
            Log.e("PATH", savepath);
            StrikerCategory sc = scList.get(position);
            sc.setsDownloadingStatus(2);
            notifyDataSetChanged();

            Intent intent = new Intent("update_strikers");
            // You can also include some extra data.
            intent.putExtra("message", "success");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            // The download flag is set before the child view lookup, so the model records
            // completion even if the row lookup below fails.
            scList.get(position).setDownload("true");
            int start = stList.getFirstVisiblePosition();
            View view = stList.getChildAt(position - start);
            TextView tvDownload = view.findViewById(R.id.btnGetStriker);
            ImageView downloadDone = view.findViewById(R.id.downloadDone);
            tvDownload.setVisibility(View.INVISIBLE);
            tvDownload.setText("Downloaded");
            downloadDone.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onDownloadUpdate(int position, int current) {
        // Progress is forwarded to updateListView, which stores it even for rows that are off
        // screen.
        updateListView(position, current);
    }

    @Override
    public void onException(int position) {
        StrikerCategory sc = scList.get(position);
        sc.setsDownloadingStatus(0);
        notifyDataSetChanged();
    }

    /**
     * Returns false for an off-screen row and only stores the progress for its next bind. Returns
     * true after drawing into the visible row. For example, with rows 5 to 9 visible, position 7
     * draws into child 2. The visible path also stores the progress in the model.
     */
    public boolean updateListView(int position, int progress) {
        // Rows outside the first-to-last visible range have no child view, so they only get their
        // model updated.
        int firstListItemPosition = stList.getFirstVisiblePosition();
        int lastListItemPosition = stList.getLastVisiblePosition();
        if (position < firstListItemPosition || position > lastListItemPosition) {
            scList.get(position).setStatus(progress);
            return false;
        } else {
            scList.get(position).setStatus(progress);
            View v = stList.getChildAt(position - firstListItemPosition);
            RelativeLayout rel_circleprogress = v.findViewById(R.id.rel_circleprogress);
            rel_circleprogress.setVisibility(View.VISIBLE);
            CircularProgressBar circularProgressBar = v.findViewById(R.id.circularProgressBar);
            // The ring colours are set on every update because a recycled row may not have had
            // them applied yet.
            circularProgressBar.setColor(ContextCompat.getColor(mContext, R.color.gray), ContextCompat.getColor(mContext, R.color.black));
            TextView progressText;
            progressText = v.findViewById(R.id.text_progress);
            circularProgressBar.setProgress(progress);
            progressText.setText("" + progress);
        }
        return true;
    }

    /**
     * A review dialog. Write Review opens the app's store page and, if that launch succeeds and
     * the device is online, starts the download like the FREE path.
     */
    private void showRateUS(final ViewHolder holder, final int position) {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle("Unlock Sticker");
        builder.setMessage("Review PICFY in Playstore and unlock this category.");

        // Add the buttons
        builder.setPositiveButton("Write Review", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Uses the store app scheme. When no activity handles it, startActivity throws
                // ActivityNotFoundException and the catch below runs.
                Uri uri = Uri.parse("market://details?id=" + "com.ixvavan.instazz");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    mContext.startActivity(goToMarket);
                    if (Utils.checkInternetConenction(mContext)) {
                        StrikerCategory sc = scList.get(position);
                        sc.setsDownloadingStatus(1);
                        scList.get(position).setsDownloadingStatus(1);
                        new InflateDownloadRaw1(mContext, position, sc, StrikerCatListAdapter.this, holder.circularProgressBar);
                        holder.btnGetStriker.setVisibility(View.INVISIBLE);
                        notifyDataSetChanged();

                    }
                } catch (ActivityNotFoundException e) {

                    // In the fallback the page opens in a browser and RATE_APP is stored as
                    // "True", but no download starts from this path.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.ixvavan.instazz")));
                    Utils.putStringInPreferences(mContext, "True", "RATE_APP", "private");
                }
                // Both buttons set InstazzApplication.Displayed to true, so leaving with either
                // choice records that the prompt was shown.
                InstazzApplication.Displayed = true;

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Maybe Later ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                InstazzApplication.Displayed = true;
            }
        });
        // 3. Get the AlertDialog from create()
        builder.create();
        // show() builds and displays the dialog itself, so the earlier create() result is not
        // needed.
        builder.show();
    }

    /**
     * A full-screen unlock dialog with four share choices. Each choice first starts the download
     * when the device is online, then runs its share helper and closes the dialog. Offline, the
     * share still runs but nothing downloads.
     */
    private void inviteDialog(final Context context, final ViewHolder holder, final int position) {

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.unloackdialoglayout);
        // A translucent colour fills the full-screen window so the list stays faintly visible
        // behind the choices.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.blacktransperntdilog)));
        FrameLayout mainBlurLayout = dialog.findViewById(R.id.mainBlurLayout);
        LinearLayout whatsupLayout = dialog.findViewById(R.id.whatsupLayout);

        LinearLayout facebookLayout = dialog.findViewById(R.id.facebookLayout);
        LinearLayout twitterLayout = dialog.findViewById(R.id.twitterLayout);
        LinearLayout inviteMoreLayout = dialog.findViewById(R.id.inviteMoreLayout);
        // Tapping anywhere on the background closes the dialog without unlocking.
        mainBlurLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        whatsupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkInternetConenction(context)) {
                    // Same steps as the FREE path: status 1, a new InflateDownloadRaw1 bound to
                    // this row's progress bar, hide the button, rebind.
                    StrikerCategory sc = scList.get(position);
                    sc.setsDownloadingStatus(1);
                    scList.get(position).setsDownloadingStatus(1);
                    new InflateDownloadRaw1(context, position, sc, StrikerCatListAdapter.this, holder.circularProgressBar);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    notifyDataSetChanged();
                }
                InstazzApplication.whatsUpShare(context);
                dialog.dismiss();
            }
        });
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkInternetConenction(mContext)) {
                    StrikerCategory sc = scList.get(position);
                    sc.setsDownloadingStatus(1);
                    scList.get(position).setsDownloadingStatus(1);
                    new InflateDownloadRaw1(mContext, position, sc, StrikerCatListAdapter.this, holder.circularProgressBar);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    notifyDataSetChanged();
                }
                // Passes a network label, the context and an app package id to the shared helper,
                // which handles the actual share.
                InstazzApplication.share("Facebook", context, "com.facebook.katana");
                dialog.dismiss();
            }
        });
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkInternetConenction(mContext)) {
                    StrikerCategory sc = scList.get(position);
                    sc.setsDownloadingStatus(1);
                    scList.get(position).setsDownloadingStatus(1);
                    new InflateDownloadRaw1(mContext, position, sc, StrikerCatListAdapter.this, holder.circularProgressBar);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    notifyDataSetChanged();
                }
                InstazzApplication.share("Twitter", context, "com.twitter.android");
                dialog.dismiss();
            }
        });
        inviteMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkInternetConenction(mContext)) {
                    StrikerCategory sc = scList.get(position);
                    sc.setsDownloadingStatus(1);
                    scList.get(position).setsDownloadingStatus(1);
                    new InflateDownloadRaw1(mContext, position, sc, StrikerCatListAdapter.this, holder.circularProgressBar);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    notifyDataSetChanged();
                }
                // The last choice uses the general share helper instead of a specific app.
                InstazzApplication.shareMore(context);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
