/*
 * Shows a list of design templates, marks each one as free, pro or unlock and as downloaded or
 * not, and decides what a tap does. Items arrive through addAll. Binding looks up each template id
 * in the Template_Category table to learn whether it is already stored. downloadManage finds the
 * visible row, and manageDownload picks between the click callback, opening the editor and
 * starting a TemplateDownload. The adapter is also the DownloadListener for that download: it
 * moves the per-item status from 0 (idle) to 1 (downloading) to 2 (done) and opens the editor when
 * the download finishes.
 */
package com.ixvavan.instazz.template;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvavan.instazz.InstazzApplication;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.dynamic.LayoutActivitySquare;
import com.ixvavan.instazz.activities.dynamic.LayoutActivitySquareMask;
import com.ixvavan.instazz.custom.CircularProgressBar;
import com.ixvavan.instazz.interfaces.DownloadListener;
import com.ixvavan.instazz.template.templatemodel.Template;
import com.ixvavan.instazz.util.CommonsKt;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter and download listener in one, so the same instance that starts a download also receives
 * its progress and result callbacks.
 */
public class TemplateItemAdapter extends RecyclerView.Adapter<TemplateItemAdapter.MyViewHolder> implements DownloadListener {

    private Context mContext;

    private List<Template> categoryList;
    private SQLiteHelper helper;
    private SQLiteDatabase db;
    private RecyclerView recyclerView;
    /**
     * Set on start and cleared on completion or exception. It is one flag for all rows, so while
     * any template downloads, every other tap only shows a toast.
     */
    private boolean isDownloaded = false;
    /**
     * Recomputed on each tap in manageDownload from the template's two download fields; at most
     * one becomes true, and the first three are passed to TemplateDownload.
     */
    private boolean isNeedToDownloadBoth = false, isNeedToDownloadZipOnly = false, isNeedToDownloadFontOnly = false, isNoNeedToDownload = false;
    /**
     * Base for the preview image and the zip; template name plus Constant.JPEG or Constant.ZIP is
     * appended to it.
     */
    private String url = "";
    private String fonturl = "";

    /**
     * Reused for every row: it is cloned from the row's layout, given the new ratio and applied
     * back, so nothing carries over between rows.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    /**
     * Overwritten on every bind that has a size, so these hold only the last bound template's
     * values.
     */
    private int width = 0, height = 0;
    private onItemClick onItemClick;
    private Intent intent = null;

    /**
     * Opens a writable database once and keeps it for the adapter's lifetime. The RecyclerView is
     * kept so progress and download calls can find on-screen holders by position.
     */
    public TemplateItemAdapter(Context mContext, String url, String fonturl, RecyclerView recyclerView, onItemClick onItemClick) {
        this.mContext = mContext;
        this.url = url;
        this.fonturl = fonturl;
        helper = new SQLiteHelper(this.mContext);
        db = helper.getWritableDatabase();
        this.recyclerView = recyclerView;
        this.onItemClick = onItemClick;
    }

    /**
     * Keeps the caller's list itself, not a copy. getItemCount reads this list, so it must be set
     * before the RecyclerView asks for a count.
     */
    public void addAll(List<Template> list) {
        categoryList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onDownloadStart(int position) {
        isDownloaded = true;
        categoryList.get(position).setsDownloadingStatus(1);
    }


    @Override
    public void onDownloadComplete(final int position, String filePath) {
        isDownloaded = false;
        categoryList.get(position).setsDownloadingStatus(2);
        categoryList.get(position).setDownload("true");
        notifyItemChanged(position);
        redirectToEditor(position, true);

        try {
            // The button text is also set directly because notifyItemChanged rebinds later, not
            // immediately.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                final MyViewHolder viewHolder = (MyViewHolder) holder;
                viewHolder.btnGetStriker.setText("Downloaded");
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onDownloadUpdate(final int position, final int progress) {
        updateListView(position, progress);
    }

    /**
     * Collects components of type "4" whose mask image is not "-2". For example, types "1", "4"
     * with "-2" and "4" with "a.png" give one entry, so the mask editor is chosen. Any other case
     * opens the square editor. The id is parsed to int, so a non-numeric id throws
     * NumberFormatException.
     */
    public void redirectToEditor(final int position, boolean isPremium) {
        if (categoryList != null) {
            Template template = categoryList.get(position);
            if (template != null) {
                ArrayList<String> array = new ArrayList<String>();
                for (int i = 0; i < template.getComponents().size(); i++) {
                    if (template.getComponents().get(i).getType().equalsIgnoreCase("4")) {
                        if (!template.getComponents().get(i).getMaskImage().equalsIgnoreCase("-2")) {
                            array.add(template.getComponents().get(i).getMaskImage());
                        }
                    }
                }
                // templates with mask images open the mask editor
                if (array.size() > 0) {
                    intent = new Intent(getActivity(mContext), LayoutActivitySquareMask.class);
                } else {
                    intent = new Intent(getActivity(mContext), LayoutActivitySquare.class);
                }
                intent.putExtra(Constant.SELECTEDID, Integer.parseInt(categoryList.get(position).getId()));
                intent.putExtra(Constant.PREMIUM, isPremium);
                intent.putExtra(Constant.WIDTH, categoryList.get(position).getWidth());
                intent.putExtra(Constant.HEIGHT, categoryList.get(position).getHeight());
                getActivity(mContext).startActivity(intent);
            }
        }
    }

    /**
     * click is used for pro or unlock rows and for templates without components; clickRedirect is
     * not called in this adapter.
     */
    public interface onItemClick {
        void click(int position);

        void clickRedirect(int position);
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so grids pass this check. Rows that are off
     * screen have no holder and are skipped, and the progress is not stored on the template. The
     * method returns true in every case.
     */
    public boolean updateListView(final int indexInList, final int progress) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(indexInList);
            if (holder != null) {
                final MyViewHolder viewHolder = (MyViewHolder) holder;
                viewHolder.rel_circleprogress.setVisibility(View.VISIBLE);
                viewHolder.tempcircularProgress.setColor(ContextCompat.getColor(mContext, R.color.gray), ContextCompat.getColor(mContext, R.color.pitch));
                viewHolder.tempcircularProgress.setProgress(progress);
                viewHolder.temp_progress.setText(progress + "");
            }
        }
        return true;
    }

    @Override
    public void onException(int position) {
        isDownloaded = false;
        categoryList.get(position).setsDownloadingStatus(0);
        notifyItemChanged(position);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_grid_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Template template = categoryList.get(position);
        String downloadImage = (url + template.getName() + Constant.JPEG);
        holder.tvID.setText(template.getId());
        CommonsKt.loadImageRandomColor(mContext, downloadImage, holder.templateimage);

        // Value "0" is always free. "5" and any other value show the pro icon only when a purchase
        // flag is set, labelled PRO or UNLOCK; without the purchase they read FREE.
        if (template.getValue().equals("0")) {
            holder.ivPro.setVisibility(View.INVISIBLE);
            holder.btnGetStriker.setText("FREE");
        } else if (template.getValue().equals("5")) {
            if (ConstantUtil.isInAppPurchesed) {
                holder.ivPro.setVisibility(View.VISIBLE);
                holder.btnGetStriker.setText("PRO");
            } else {
                holder.ivPro.setVisibility(View.INVISIBLE);
                holder.btnGetStriker.setText("FREE");
            }

        } else {
            if (ConstantUtil.isInAppPurchesed) {
                holder.ivPro.setVisibility(View.VISIBLE);
                holder.btnGetStriker.setText("UNLOCK");
            } else {
                holder.ivPro.setVisibility(View.INVISIBLE);
                holder.btnGetStriker.setText("FREE");
            }
        }


        // size comes as "{width,height}"
        if (template.getSize() != null && !template.getSize().isEmpty()) {
            // For "{1080,1350}", the braces become spaces, giving " 1080,1350 ". Splitting and
            // trimming gives 1080 and 1350 and the ratio "1080:1350". A size without a comma or
            // with non-numeric parts throws here, outside the try below.
            List<String> sizeParts = Arrays.asList(template.getSize().replaceAll("\\{", " ").replaceAll("\\}", " ").split(","));
            width = Integer.parseInt(sizeParts.get(0).trim());
            height = Integer.parseInt(sizeParts.get(1).trim());
            // Stored on the template so redirectToEditor can pass width and height as extras.
            template.setWidth(width);
            template.setHeight(height);
            String aRatio = String.format("%d:%d", width, height);
            constraintSet.clone(holder.constraintLayout);
            constraintSet.setDimensionRatio(holder.templateimage.getId(), aRatio);
            constraintSet.applyTo(holder.constraintLayout);
            holder.tvRatioWidth.setText("" + width);
            holder.tvRationHeight.setText("" + height);
        }

        if (db != null) {
            try {
                // A row with this id means the template was saved earlier, either after a download
                // or directly when it needs no download.
                String Query = "select * from Template_Category where id=" + Integer.parseInt(categoryList.get(position).getId());
                Cursor cursor = db.rawQuery(Query, null);
                // A template that is not stored and not marked downloaded hides the button in all
                // three states and shows the circle only while downloading (status 1).
                if (cursor == null || cursor.getCount() <= 0) {
                    if (categoryList.get(position).getDownload() == null || categoryList.get(position).getDownload().length() < 2) {
                        InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() " + categoryList.get(position).getsDownloadingStatus() + " " + categoryList.get(position).getName());
                        switch (categoryList.get(position).getsDownloadingStatus()) {
                            case 0:
                                holder.btnGetStriker.setVisibility(View.INVISIBLE);
                                holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                                break;
                            case 1:
                                holder.btnGetStriker.setVisibility(View.INVISIBLE);
                                holder.rel_circleprogress.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                holder.btnGetStriker.setVisibility(View.INVISIBLE);
                                holder.btnGetStriker.setText("Downloaded");
                                holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                                break;
                        }
                    }
                } else if (cursor.getCount() > 0) {
                    // A stored template is marked done in the model as well, so later binds and
                    // clicks agree with the database.
                    categoryList.get(position).setDownload("true");
                    categoryList.get(position).setsDownloadingStatus(2);
                    holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    holder.btnGetStriker.setText("Downloaded");
                    InstazzApplication.logPrint("HHHH 2 Visible gone");
                } else {
                    holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                    holder.btnGetStriker.setVisibility(View.INVISIBLE);
                    InstazzApplication.logPrint("HHHH 3 Visible gone");
                }
                // Closed on each path through the if chain before leaving the try.
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // Runs whether or not the database was read and updates only the circle and text, never
        // the button's visibility.
        if (template.getDownload() == null || template.getDownload().length() < 2) {
            InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() " + categoryList.get(position).getsDownloadingStatus() + " ");
            switch (template.getsDownloadingStatus()) {
                case 0:
                    holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    holder.rel_circleprogress.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                    holder.btnGetStriker.setText("Downloaded");
                    break;
            }
        }
        holder.tempcircularProgress.setColor(ContextCompat.getColor(mContext, R.color.gray), ContextCompat.getColor(mContext, R.color.pitch));
        // The bound progress comes from getStatus, not from the live values that updateListView
        // draws.
        holder.tempcircularProgress.setProgress(template.getStatus());
        holder.temp_progress.setText(template.getStatus() + "");
    }

    /**
     * Looks up every child view once per inflated row so binding and progress updates avoid
     * repeated findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView templateimage;
        public RelativeLayout rel_circleprogress;
        public TextView btnGetStriker, tvID, temp_progress;
        public CircularProgressBar tempcircularProgress;
        public ConstraintLayout constraintLayout;
        public TextView tvRatioWidth, tvRationHeight;
        public ImageView ivPro;

        public MyViewHolder(View view) {
            super(view);
            templateimage = view.findViewById(R.id.image_grid);
            rel_circleprogress = view.findViewById(R.id.rel_circleprogress);
            temp_progress = view.findViewById(R.id.temp_progress);
            btnGetStriker = view.findViewById(R.id.btnGetStriker);
            tvRatioWidth = view.findViewById(R.id.tvRatioWidth);
            tvID = view.findViewById(R.id.tvId);
            tvRationHeight = view.findViewById(R.id.tvRationHeight);
            tempcircularProgress = view.findViewById(R.id.tempcircularProgress);
            constraintLayout = view.findViewById(R.id.constraintLayout);
            ivPro = view.findViewById(R.id.iv_pro);
        }
    }

    /**
     * Entry point for a tap. It acts only when the list is non-empty and the row is on screen;
     * otherwise the tap does nothing.
     */
    public void downloadManage(final int position) {
        if (categoryList != null && categoryList.size() > 0) {
            Template template = categoryList.get(position);
            String downloadImage = (url + template.getName() + Constant.JPEG);
            String downloadZIP = (url + template.getName() + Constant.ZIP);
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    MyViewHolder _holder = (MyViewHolder) holder;
                    manageDownload(_holder, position, downloadImage, template, downloadZIP);
                }
            }
        }
    }

    private void manageDownload(final MyViewHolder _holder, final int position, final String downloadImage, Template template, String downloadZIP) {

        // Comparing with Constant.PROS and Constant.UNLOCKS ignores case. A match hands the tap to
        // the callback and starts no download.
        String Action = _holder.btnGetStriker.getText().toString();
        if (Action.equalsIgnoreCase(Constant.PROS) || Action.equalsIgnoreCase(Constant.UNLOCKS)) {
            if (onItemClick != null) onItemClick.click(position);
            return;
        }

        // A download is never started while isDownloaded is set.
        if (!isDownloaded) {
            try {
                String Query = "select * from Template_Category where id=" + Integer.parseInt(categoryList.get(position).getId());
                Cursor cursor = db.rawQuery(Query, null);
                // The count is read before closing so the cursor is released whichever branch
                // follows.
                boolean stored = cursor != null && cursor.getCount() > 0;
                if (cursor != null) cursor.close();
                // An already stored template opens the editor with isPremium false, as long as it
                // has components.
                if (stored) {
                    if (categoryList.get(position).getComponents().size() > 0) {
                        redirectToEditor(position, false);
                    }
                } else {
                    Template current = categoryList.get(position);
                    if (current.getComponents().size() > 0) {
                        Gson gson = new Gson();
                        // The serialized template is what goes into the table's name column and
                        // what the downloader receives.
                        String json = gson.toJson(current);
                        // Cleared first because the flags are shared fields; otherwise values from
                        // an earlier tap would remain.
                        isNeedToDownloadBoth = false;
                        isNeedToDownloadZipOnly = false;
                        isNeedToDownloadFontOnly = false;
                        isNoNeedToDownload = false;
                        // "1"/"1" means both downloads, "1"/"0" the zip only, "0"/"1" the font
                        // only and "0"/"0" none. Any other pair leaves all four false and falls
                        // through to the download branch with no download flag set.
                        if (template.getNeedToDownload().equals("1") && template.getNeedsToDownloadOnlyFont().equals("1"))
                            isNeedToDownloadBoth = true;
                        else if (template.getNeedToDownload().equals("1") && template.getNeedsToDownloadOnlyFont().equals("0"))
                            isNeedToDownloadZipOnly = true;
                        else if (template.getNeedToDownload().equals("0") && template.getNeedsToDownloadOnlyFont().equals("1"))
                            isNeedToDownloadFontOnly = true;
                        else if (template.getNeedToDownload().equals("0") && template.getNeedsToDownloadOnlyFont().equals("0"))
                            isNoNeedToDownload = true;

                        if (isNoNeedToDownload) {
                            // Inserting the row first makes later binds and taps treat this
                            // template as stored.
                            if (db != null) {
                                ContentValues values = new ContentValues();
                                values.put("id", Integer.parseInt(template.getId()));
                                values.put("download", "true");
                                values.put("name", json);
                                db.insert("Template_Category", null, values);
                            }
                            redirectToEditor(position, false);
                        } else if (Utils.checkInternetConenction(mContext)) {
                            // The status and progress circle are set before the download object is
                            // built, so the row already shows progress when callbacks begin.
                            template.setsDownloadingStatus(1);
                            _holder.rel_circleprogress.setVisibility(View.VISIBLE);

                            new TemplateDownload(mContext, position, template, this, downloadZIP, Integer.parseInt(template.getId()), _holder.temp_progress,
                                    _holder.tempcircularProgress, json, fonturl,
                                    isNeedToDownloadBoth, isNeedToDownloadZipOnly, isNeedToDownloadFontOnly);
                        } else {
                            // Shown only when a download is needed and the connectivity check
                            // fails.
                            ConstantUtil.showAlertDialogBox(mContext, Constant.APPNAME, Constant.NO_INTERNET);
                        }
                    } else if (onItemClick != null) {
                        onItemClick.click(position);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
                // Any failure here, such as a non-numeric id or a database error, ends in this
                // toast.
                InstazzApplication.normalToast(mContext, "Unable to open template");
            }
        } else {
            InstazzApplication.normalToast(mContext, "Downloading in Progress....");
        }
    }



    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public Template getItem(int position) {
        return categoryList.get(position);
    }

    /**
     * Follows ContextWrapper base contexts until it reaches an Activity. It returns null for a
     * null context or a chain that holds no Activity.
     */
    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
