/*
 * Shows template thumbnails in a RecyclerView and, on tap, either opens the photo picker for a
 * template already recorded in the local SQLite table or starts a download through
 * TemplateDownload. The adapter is its own DownloadListener: TemplateDownload reports start,
 * progress, completion and failure by row position, and each callback updates that Template's
 * downloading status and usually rebinds the row. The isDownloaded flag is shared by all rows, so
 * while one download runs, taps on every row are ignored. Both the completed-download path and the
 * no-download path end by launching MultiPhotoSelectActivity with the template id.
 */
package com.ixvavan.instazz.template_new_design;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixvavan.instazz.InstazzApplication;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.photoselection.MultiPhotoSelectActivity;
import com.ixvavan.instazz.custom.CircularProgressBar;
import com.ixvavan.instazz.interfaces.DownloadListener;
import com.ixvavan.instazz.template.TemplateDownload;
import com.ixvavan.instazz.template.templatemodel.Template;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.Utils;

import java.util.ArrayList;

public class TemplateStoryItemAdapter extends RecyclerView.Adapter<TemplateStoryItemAdapter.MyViewHolder> implements DownloadListener {
    private ArrayList<Template> categoryList;
    private Context mContext;
    private int selectedposition = -1;
    /**
     * Base address shared by every row; onBindViewHolder appends the template name and a suffix to
     * build both the thumbnail and the zip address.
     */
    private String url;
    private String fonturl;
    private boolean isDownloaded = false;
    /**
     * These four mode flags are cleared and recomputed on each tap, and at most one is set; only
     * the first three are passed on to TemplateDownload.
     */
    boolean isNeedToDownloadBoth = false;
    boolean isNeedToDownloadFontOnly = false;
    boolean isNeedToDownloadZipOnly = false;
    boolean isNoNeedToDownload = false;

    // Local store of templates that are already available
    private SQLiteHelper helper;
    /**
     * Opened once in the constructor and reused by every tap, both for the lookup and for the
     * insert.
     */
    private SQLiteDatabase db;

    @Override
    public void onDownloadStart(int position1) {
        // Raising the shared flag makes taps on any row do nothing until onDownloadComplete or
        // onException clears it.
        isDownloaded = true;
        categoryList.get(position1).setsDownloadingStatus(1);
        notifyItemChanged(position1);
    }

    @Override
    public void onDownloadComplete(int position1, String filepath) {
        isDownloaded = false;
        categoryList.get(position1).setsDownloadingStatus(2);
        // Marking the template downloaded makes the rebind below take the branch that hides the
        // progress views and records the TemplateDownload preference.
        categoryList.get(position1).setDownload("true");
        notifyItemChanged(position1);
        // The extras match those used for already-stored templates, so a finished download opens
        // the picker exactly as a later tap would.
        Intent intent = new Intent(mContext, MultiPhotoSelectActivity.class);
        intent.putExtra(Constant.SELECTEDID, Integer.parseInt(categoryList.get(position1).getId()));
        intent.putExtra(Constant.SELECTIONTAG, 4);
        intent.putExtra(Constant.PREMIUM, true);
        mContext.startActivity(intent);
    }

    /**
     * Keeps the row marked in progress without notifyItemChanged, so the row is not rebound
     * on each update; the progress views handed to TemplateDownload show it.
     */
    @Override
    public void onDownloadUpdate(int position1, int prog) {
        categoryList.get(position1).setsDownloadingStatus(1);
    }

    @Override
    public void onException(int position1) {
        isDownloaded = false;
        // Status 0 makes the rebind hide the progress views, and clearing the shared flag lets the
        // user tap again to retry.
        categoryList.get(position1).setsDownloadingStatus(0);
        notifyItemChanged(position1);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView templateimage;
        public CircularProgressBar tempcircularProgress;
        public TextView temp_progress;
        public RelativeLayout progresslayout;


        public MyViewHolder(View view) {
            super(view);
            templateimage = view.findViewById(R.id.templateimage);
            progresslayout = view.findViewById(R.id.progresslayout);
            temp_progress = view.findViewById(R.id.temp_progress);
            tempcircularProgress = view.findViewById(R.id.tempcircularProgress);
        }
    }

    /**
     * The placeholder drawable is shown in each thumbnail until Glide finishes loading the remote
     * image.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.instazzthumb_3x);

    public TemplateStoryItemAdapter(Context mContext, String url, String fonturl, ArrayList<Template> moviesList) {
        this.categoryList = moviesList;
        this.mContext = mContext;
        this.url = url;
        this.fonturl = fonturl;
        helper = new SQLiteHelper(this.mContext);
        db = helper.getWritableDatabase();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_template_pager, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Template templateDownloadModel = categoryList.get(position);
        // Thumbnail and zip differ only in the suffix: for a template named t1 they are url + t1 +
        // Constant.PNG and url + t1 + Constant.ZIP.
        String imageurl = url + templateDownloadModel.getName() + Constant.PNG;
        Utils.Log("DATA", imageurl);
        final String zipurl = url + templateDownloadModel.getName() + Constant.ZIP;

        Glide.with(mContext)
                .setDefaultRequestOptions(requestOptions)
                .load(imageurl)
                .into(holder.templateimage);



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while any download is running or when no database is open.
                if (!isDownloaded && db != null) {
                    final String query = "select * from Template_Category where id=?";
                    Cursor mcursor = db.rawQuery(query,
                            new String[]{String.valueOf(categoryList.get(position).getId())});
                    // Any row with this id counts as stored, and the cursor is closed before
                    // branching so it is released on both paths.
                    boolean isStored = mcursor != null && mcursor.getCount() > 0;
                    if (mcursor != null) {
                        mcursor.close();
                    }
                    if (isStored) {
                        // Template is already stored locally, open it directly
						Intent intent = new Intent(mContext, MultiPhotoSelectActivity.class);
                        intent.putExtra(Constant.SELECTEDID, Integer.parseInt(templateDownloadModel.getId()));
                        intent.putExtra(Constant.SELECTIONTAG, 4);
                        intent.putExtra(Constant.PREMIUM, true);
                        mContext.startActivity(intent);
                    } else {
                        try {
                            Gson gson = new Gson();
                            Template data = categoryList.get(position);
                            final String personalisedFontDataJson = gson.toJson(data);
                            // Reset the download mode chosen for a previous item
                            isNeedToDownloadBoth = false;
                            isNeedToDownloadZipOnly = false;
                            isNeedToDownloadFontOnly = false;
                            isNoNeedToDownload = false;
                            // Two string flags choose the mode: for example "1" and "0" sets zip
                            // only, while "0" and "0" skips downloading. Values other than "0" or
                            // "1" set no flag and fall through to a download with all three flags
                            // false; a null value throws and is caught below.
                            if(templateDownloadModel.getNeedToDownload().equals("1") && templateDownloadModel.getNeedsToDownloadOnlyFont().equals("1")){
                                isNeedToDownloadBoth =true;
                            }else if(templateDownloadModel.getNeedToDownload().equals("1") && templateDownloadModel.getNeedsToDownloadOnlyFont().equals("0")){
                                isNeedToDownloadZipOnly =true;
                            }else if(templateDownloadModel.getNeedToDownload().equals("0") && templateDownloadModel.getNeedsToDownloadOnlyFont().equals("1")){
                                isNeedToDownloadFontOnly =true;
                            }else if(templateDownloadModel.getNeedToDownload().equals("0") && templateDownloadModel.getNeedsToDownloadOnlyFont().equals("0")){
                                isNoNeedToDownload = true;
                            }
                            if(isNoNeedToDownload){
                                if(db != null){
                                    ContentValues values = new ContentValues();
                                    values.put("id", Integer.parseInt(templateDownloadModel.getId()));
                                    values.put("download", "true");
                                    values.put("name", personalisedFontDataJson);
                                    // The template is stored as JSON under name, so the next tap
                                    // finds this id and opens it directly without downloading.
                                    db.insert("Template_Category", null, values);
                                }
                                Intent intent = new Intent(mContext, MultiPhotoSelectActivity.class);
                                intent.putExtra(Constant.SELECTEDID, Integer.parseInt(templateDownloadModel.getId()));
                                intent.putExtra(Constant.SELECTIONTAG, 4);
                                intent.putExtra(Constant.PREMIUM, true);
                                mContext.startActivity(intent);
                            }else {
                            if (Utils.checkInternetConenction(mContext)) {
                                // The status is set and the progress layout is shown right away on
                                // this holder, so the row shows progress as soon as it is tapped.
                                templateDownloadModel.setsDownloadingStatus(1);
                                holder.progresslayout.setVisibility(View.VISIBLE);
                                // TemplateDownload gets this adapter as its listener, the row
                                // position and the row's progress views, which it can update
                                // without a rebind.
                                new TemplateDownload(mContext, position, templateDownloadModel,
                                        TemplateStoryItemAdapter.this, zipurl,
                                        Integer.parseInt(templateDownloadModel.getId()), holder.temp_progress,
                                        holder.tempcircularProgress, personalisedFontDataJson, fonturl,isNeedToDownloadBoth,isNeedToDownloadZipOnly,isNeedToDownloadFontOnly);

                            } else {
                                ConstantUtil.showAlertDialogBox(mContext, mContext.getResources().getString(R.string.app_name), Constant.NO_INTERNET);
                            }
                            }
                        } catch (Exception e) {
                            // Any exception in this path, such as a non-numeric id, is only
                            // printed, and no activity is opened.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // "true" hides the progress views and stores the preference. Other values of two or more
        // characters only hide them. Null or shorter values fall through to the downloading-status
        // switch.
        if (templateDownloadModel.getDownload() != null && templateDownloadModel.getDownload().length() >= 2) {
            if (templateDownloadModel.getDownload().equals("true")) {
                holder.progresslayout.setVisibility(View.INVISIBLE);
                InstazzApplication.logPrint("HHHH 2 Visible gone");
                SharedPreferences.Editor editor = mContext.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
                editor.putBoolean("TemplateDownload", true);
                // commit writes synchronously, and this runs on every bind of a downloaded row.
                editor.commit();
            } else {
                holder.progresslayout.setVisibility(View.INVISIBLE);
                InstazzApplication.logPrint("HHHH 3 Visible gone");
            }
        } else {
            InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() "
                    + categoryList.get(position).getsDownloadingStatus() + " ");
            // 0 not started, 1 in progress, 2 done. onDownloadUpdate keeps the status at 1 while
            // downloading.
            switch (templateDownloadModel.getsDownloadingStatus()) {
                case 0:// not started
                    holder.progresslayout.setVisibility(View.INVISIBLE);
                    break;
                case 1:// inprogress
                    holder.progresslayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.progresslayout.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        holder.tempcircularProgress.setColor(ContextCompat.getColor(mContext, R.color.gray),
                ContextCompat.getColor(mContext, R.color.pitch));
        // The ring and its label both come from getStatus, which is a separate field from the
        // downloading status that the switch above uses.
        holder.tempcircularProgress.setProgress(templateDownloadModel.getStatus());
        holder.temp_progress.setText("" + templateDownloadModel.getStatus());

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

}
