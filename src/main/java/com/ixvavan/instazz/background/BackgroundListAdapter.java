/*
 * Backs a ListView of downloadable background categories, showing each row's name, sticker count
 * and Glide-loaded thumbnail, plus a button, a circular progress indicator or a done marker. Which
 * of these shows comes from each BackgroundPojo's downloading status (0 shows the button, 1 the
 * progress circle, 2 the done marker), its Download field, and a lookup of its id in the
 * Background_category table. A FREE button starts an InflateDownloadBackgroundComman with this
 * adapter as its DownloadListener; other buttons first open a rate dialog or a share dialog, and
 * their actions start the same download. The download callbacks update the pojo, refresh the list,
 * and edit the on-screen row directly through the ListView's visible children; completion also
 * sends a local "update_Background" broadcast.
 */
package com.ixvavan.instazz.background;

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
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.Utils;

import java.util.List;

public class BackgroundListAdapter extends BaseAdapter implements DownloadListener {
    /**
     * Placeholder image that Glide shows in every row while that row's thumbnail loads.
     */
    private final RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.instazzthumb_3x);
    private List<BackgroundPojo> backgroundList;
    private Context mContext;
    private LayoutInflater inflater;
    private SQLiteDatabase db;
    private SQLiteHelper helper;
    private int width, height;
    /**
     * Kept so the download callbacks can turn a list position into the matching visible child row.
     */
    private ListView recyclerView;

    /**
     * The list is stored by reference, so status changes made here are seen by anyone else holding
     * the same list; width and height fix each card's size only when both are positive.
     */
    public BackgroundListAdapter(Context context, List<BackgroundPojo> skuList, int width, int height, ListView recyclerView) {
        this.backgroundList = skuList;
        this.mContext = context;
        this.width = width;
        this.height = height;
        this.recyclerView = recyclerView;
        helper = new SQLiteHelper(context);
        db = helper.getWritableDatabase();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return backgroundList.size();
    }

    @Override
    public Object getItem(int i) {
        return backgroundList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they are not stable if the list changes order.
        return i;
    }

    /**
     * Rebuilds a row from its pojo each time; because views are recycled, every visibility and
     * label set here must be set for every state, or another row's state leaks through.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.listraw_striker, null);

            holder = new ViewHolder();

            holder.btnGetStriker = view.findViewById(R.id.btnGetStriker);
            holder.ivStriker = view.findViewById(R.id.ivStriker);
            holder.tvStriker = view.findViewById(R.id.tvStriker);
            holder.tvstickercount = view.findViewById(R.id.tvstickercount);
            holder.rel_circleprogress = view.findViewById(R.id.rel_circleprogress);
            holder.circularProgressBar = view.findViewById(R.id.circularProgressBar);
            holder.text_progress = view.findViewById(R.id.text_progress);
            holder.cardview = view.findViewById(R.id.cardview);
            holder.downloadDone = view.findViewById(R.id.downloadDone);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Label choice: value "0" always gives FREE; any other value gives FREE unless
        // ConstantUtil.isInAppPurchesed is true, then UNLOCK. For example, value "1" with the flag
        // false still shows FREE.
        if (backgroundList.get(position).getValue().equals("0")) {
            holder.btnGetStriker.setText("FREE");
        } else if (!ConstantUtil.isInAppPurchesed) {
            holder.btnGetStriker.setText("FREE");
        } else {
            holder.btnGetStriker.setText("UNLOCK");

        }

        // Reset first because a recycled view may still show another row's done marker; the steps
        // below show it again for downloaded rows.
        holder.downloadDone.setVisibility(View.INVISIBLE);
        holder.btnGetStriker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button's current label picks the action, so a row labelled "Downloaded"
                // ignores clicks and no action runs without a connection.
                if (!holder.btnGetStriker.getText().equals("Downloaded")) {
                    if (Utils.checkInternetConenction(mContext)) {
                        if (holder.btnGetStriker.getText().toString().equals("FREE")) {
                            // Status is set to 1 before the download starts so the redraw from
                            // notifyDataSetChanged shows the progress circle instead of the
                            // button.
                            BackgroundPojo take = backgroundList.get(position);
                            take.setsDownloadingStatus(1);
                            backgroundList.get(position).setsDownloadingStatus(1);

                            new InflateDownloadBackgroundComman(mContext, position, take, BackgroundListAdapter.this);
                            holder.btnGetStriker.setVisibility(View.INVISIBLE);
                            holder.downloadDone.setVisibility(View.INVISIBLE);
                            notifyDataSetChanged();
                        } else {
                            // Non-free rows: value "1" asks for a store review, any other value
                            // opens the share dialog; the button is hidden straight away, before
                            // the user picks anything in the dialog.
                            if (backgroundList.get(position).getValue().equals("1")) {
                                showRateUS(holder, position);
                                holder.btnGetStriker.setVisibility(View.INVISIBLE);
                                notifyDataSetChanged();
                            } else {
                                inviteDialog(mContext, holder, position);
                                holder.btnGetStriker.setVisibility(View.INVISIBLE);
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        ConstantUtil.showAlertDialogBox(mContext, mContext.getResources().getString(R.string.app_name), "No Internet connection");
                    }
                }
            }
        });
        // One query per row build, with the row's id placed straight into the SQL text; a match in
        // Background_category means the category is already stored locally.
        if (db != null) {
            Cursor cursor = db.rawQuery("select * from Background_category where id=" + backgroundList.get(position).getId(), null);
            if (cursor == null && cursor.getCount() < 0) {
                if (backgroundList.get(position).getDownload() == null || backgroundList.get(position).getDownload().length() < 2) {
                    InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() " + backgroundList.get(position).getsDownloadingStatus() + " " + backgroundList.get(position).getName());
                    switch (backgroundList.get(position).getsDownloadingStatus()) {
                        case 1:
                            holder.btnGetStriker.setVisibility(View.INVISIBLE);
                            holder.rel_circleprogress.setVisibility(View.VISIBLE);
                            break;
                        case 0:
                            holder.btnGetStriker.setVisibility(View.VISIBLE);
                            holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            holder.btnGetStriker.setText("Downloaded");
                            holder.downloadDone.setVisibility(View.VISIBLE);
                            holder.btnGetStriker.setVisibility(View.INVISIBLE);
                            holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            } else if (cursor != null && cursor.getCount() > 0) {
                // Found in the table: the pojo is marked as downloaded ("true", status 2) so later
                // redraws keep the done state, and a "BackgrouondDownload" flag is committed to
                // the MY_PREFS_NAME preferences.
                backgroundList.get(position).setDownload("true");
                backgroundList.get(position).setsDownloadingStatus(2);
                holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                holder.btnGetStriker.setVisibility(View.VISIBLE);
                holder.btnGetStriker.setText("Downloaded");
                holder.downloadDone.setVisibility(View.VISIBLE);
                holder.btnGetStriker.setVisibility(View.INVISIBLE);
                InstazzApplication.logPrint("HHHH 2 Visible gone");
                SharedPreferences.Editor editor = mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
                editor.putBoolean("BackgrouondDownload", true);
                editor.commit();
            } else {
                // No stored row: the button shows and the progress circle hides, unless the status
                // switch below overrides this.
                holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                holder.btnGetStriker.setVisibility(View.VISIBLE);
                InstazzApplication.logPrint("HHHH 3 Visible gone");
            }
            // Closed here because a new cursor is opened on every getView call.
            if (cursor != null) {
                cursor.close();
            }
        }
        // A Download value that is null or under 2 characters means the row is not marked
        // downloaded ("true" is 4), so the in-memory status decides: 1 shows progress, 0 shows the
        // button, 2 shows the done marker. Any other status leaves the visibility set above.
        if (backgroundList.get(position).getDownload() == null || backgroundList.get(position).getDownload().length() < 2) {
            InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() " + backgroundList.get(position).getDownload() + " " + backgroundList.get(position).getName());
            switch (backgroundList.get(position).getsDownloadingStatus()) {
                case 1:
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    holder.rel_circleprogress.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    holder.btnGetStriker.setVisibility(View.VISIBLE);
                    holder.rel_circleprogress.setVisibility(View.INVISIBLE);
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
        // Shows the last progress stored in the pojo, which updateListView saves while the row is
        // off screen, so a row scrolled back into view resumes at that value.
        holder.circularProgressBar.setProgress(backgroundList.get(position).getStatus());
        holder.text_progress.setText("" + backgroundList.get(position).getStatus());
        holder.tvStriker.setText(backgroundList.get(position).getDisplayName());
        holder.tvstickercount.setText(backgroundList.get(position).getCount() + "\u00a0Stickers");

        // Card size is forced only when both dimensions are positive; otherwise the layout's own
        // size stays.
        if (this.width > 0 && this.height > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.width, this.height);
            holder.cardview.setLayoutParams(layoutParams);
        }

        Glide.with(mContext).
                setDefaultRequestOptions(requestOptions).
                load(backgroundList.get(position).getImageURL()).
                into(holder.ivStriker);

        return view;
    }

    @Override
    public void onDownloadStart(int position) {
        // Only records the status; nothing is redrawn until the next refresh.
        backgroundList.get(position).setsDownloadingStatus(1);
    }

    @Override
    public void onDownloadComplete(int position, String filePath) {
        try {
            Log.e("PATH", filePath);
            // Status 2 is stored before the refresh so getView redraws the row as downloaded;
            // Download is set to "true" only after the broadcast.
            backgroundList.get(position).setsDownloadingStatus(2);
            notifyDataSetChanged();
            Intent i = new Intent("update_Background");
            i.putExtra("message", "Update Background Success");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
            backgroundList.get(position).setDownload("true");

            int firstListItemPosition = recyclerView.getFirstVisiblePosition();

            // Converts the list position to a child index, e.g. position 7 with first visible 5
            // gives child 2; if the row is not on screen the lookup fails and the exception is
            // caught and printed.
            final int childIndex = position - firstListItemPosition;

            View view = recyclerView.getChildAt(childIndex);
            TextView btnGetStriker = view.findViewById(R.id.btnGetStriker);
            ImageView imageDone = view.findViewById(R.id.downloadDone);

            btnGetStriker.setVisibility(View.INVISIBLE);
            btnGetStriker.setText("Downloaded");
            imageDone.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the direct row update above succeeded.
        notifyDataSetChanged();
    }

    @Override
    public void onDownloadUpdate(int position, int progress) {
        // Progress goes straight to the visible row when there is one; see updateListView.
        updateListView(position, progress);
    }

    @Override
    public void onException(int position) {
        // Status 0 makes the next redraw show the button again so the user can retry.
        backgroundList.get(position).setsDownloadingStatus(0);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views in the view's tag so findViewById runs only when a row is first
     * inflated.
     */
    public class ViewHolder {
        TextView btnGetStriker, tvStriker, tvstickercount;
        CardView cardview;
        ImageView ivStriker, downloadDone;
        RelativeLayout rel_circleprogress;
        CircularProgressBar circularProgressBar;
        TextView text_progress;
    }

    /**
     * Returns false and saves the progress in the pojo when the row is off screen, e.g. position
     * 10 with rows 3 to 8 visible; otherwise updates the visible child directly (position 5
     * becomes child 2) and returns true without saving the progress to the pojo.
     */
    public boolean updateListView(int position, int pProgress) {
        int firstListItemPosition = recyclerView.getFirstVisiblePosition();
        int lastListItemPosition = recyclerView.getLastVisiblePosition();
        if (position < firstListItemPosition || position > lastListItemPosition) {
            backgroundList.get(position).setStatus(pProgress);
            return false;
        }

        final int childIndex = position - firstListItemPosition;

        View view = recyclerView.getChildAt(childIndex);
        RelativeLayout rel_circleprogress = view.findViewById(R.id.rel_circleprogress);
        rel_circleprogress.setVisibility(View.VISIBLE);

        CircularProgressBar circularProgressBar = view.findViewById(R.id.circularProgressBar);
        // Colours are set again on each update because the view may be a recycled row.
        circularProgressBar.setColor(ContextCompat.getColor(mContext, R.color.gray), ContextCompat.getColor(mContext, R.color.black));
        TextView text_progress = view.findViewById(R.id.text_progress);
        circularProgressBar.setProgress(pProgress);
        text_progress.setText("" + pProgress);
        return true;
    }

    /**
     * Review prompt for non-free rows whose value is "1": the download starts only if the market:
     * link opens and the device is online. If no app handles that link, the web store page opens,
     * a RATE_APP preference is stored through Utils, and no download starts. Both buttons set
     * InstazzApplication.Displayed.
     */
    public void showRateUS(final ViewHolder holder, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Unlock Sticker");
        builder.setMessage("Review PICFY in Playstore and unlock this category.");
        builder.setPositiveButton("Write Review", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Uri uri = Uri.parse("market://details?id=com.ixvavan.instazz");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    mContext.startActivity(goToMarket);
                    if (Utils.checkInternetConenction(mContext)) {
                        BackgroundPojo take = backgroundList.get(position);
                        take.setsDownloadingStatus(1);
                        backgroundList.get(position).setsDownloadingStatus(1);

                        new InflateDownloadBackgroundComman(mContext, position, take, BackgroundListAdapter.this);
                        holder.btnGetStriker.setVisibility(View.INVISIBLE);
                        notifyDataSetChanged();
                    }
                } catch (ActivityNotFoundException e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.ixvavan.instazz")));
                    Utils.putStringInPreferences(mContext, "True", "RATE_APP", "private");
                }
                InstazzApplication.Displayed = true;
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Maybe Later ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                InstazzApplication.Displayed = true;
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Full-screen share dialog: tapping the backdrop only dismisses it, while each of the four
     * share options starts the download when online, then launches its share action (even
     * offline), then closes the dialog.
     */
    private void inviteDialog(final Context context, final ViewHolder holder, final int position) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.unloackdialoglayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.blacktransperntdilog)));
        FrameLayout mainBlurLayout = dialog.findViewById(R.id.mainBlurLayout);
        LinearLayout whatsupLayout = dialog.findViewById(R.id.whatsupLayout);
        LinearLayout facebookLayout = dialog.findViewById(R.id.facebookLayout);
        LinearLayout twitterLayout = dialog.findViewById(R.id.twitterLayout);
        LinearLayout inviteMoreLayout = dialog.findViewById(R.id.inviteMoreLayout);

        mainBlurLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        whatsupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConenction(mContext)) {
                    BackgroundPojo take = backgroundList.get(position);
                    take.setsDownloadingStatus(1);
                    backgroundList.get(position).setsDownloadingStatus(1);

                    new InflateDownloadBackgroundComman(mContext, position, take, BackgroundListAdapter.this);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    notifyDataSetChanged();
                }
                InstazzApplication.whatsUpShare(context);
                dialog.dismiss();
            }
        });
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConenction(mContext)) {
                    BackgroundPojo take = backgroundList.get(position);
                    take.setsDownloadingStatus(1);
                    backgroundList.get(position).setsDownloadingStatus(1);

                    new InflateDownloadBackgroundComman(mContext, position, take, BackgroundListAdapter.this);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    notifyDataSetChanged();
                }
                InstazzApplication.share("Facebook", context, "com.facebook.katana");
                dialog.dismiss();
            }
        });
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConenction(mContext)) {
                    BackgroundPojo take = backgroundList.get(position);
                    take.setsDownloadingStatus(1);
                    backgroundList.get(position).setsDownloadingStatus(1);

                    new InflateDownloadBackgroundComman(mContext, position, take, BackgroundListAdapter.this);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    notifyDataSetChanged();
                }
                InstazzApplication.share("Twitter", context, "com.twitter.android");
                dialog.dismiss();
            }
        });
        inviteMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkInternetConenction(mContext)) {
                    BackgroundPojo take = backgroundList.get(position);
                    take.setsDownloadingStatus(1);
                    backgroundList.get(position).setsDownloadingStatus(1);

                    new InflateDownloadBackgroundComman(mContext, position, take, BackgroundListAdapter.this);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    notifyDataSetChanged();
                }
                InstazzApplication.shareMore(context);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
