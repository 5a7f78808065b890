/*
 * Shows a grid of templates, each with a preview image, a FREE/PRO/UNLOCK label, its width and
 * height, and a download progress ring. A tap first checks the local SQLite table
 * Template_Category. A stored template opens the editor. Otherwise the tap goes to the listener,
 * or the template is stored at once, or a TemplateDownload is started with this adapter passed in
 * as its listener, and its progress comes back through the DownloadListener callbacks. Rows share
 * state through each Template's downloading status (1 in progress, 2 done, 0 reset after an
 * exception) and through the isDownloaded flag. addAll must run before the first layout, because
 * getItemCount reads categoryList.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.ixvavan.instazz.InstazzApplication;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.dynamic.LayoutActivitySquare;
import com.ixvavan.instazz.activities.dynamic.LayoutActivitySquareMask;
import com.ixvavan.instazz.custom.CircularProgressBar;
import com.ixvavan.instazz.interfaces.DownloadListener;
import com.ixvavan.instazz.template.templatemodel.Component;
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
 * Implements DownloadListener so it can be handed straight to TemplateDownload; the callbacks find
 * the visible row through the stored RecyclerView.
 */
public class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.MyViewHolder> implements DownloadListener {
    private Context mContext;
    /**
     * Base address for both the preview image (url + name + Constant.JPEG) and the template
     * archive (url + name + Constant.ZIP).
     */
    private String url;
    /**
     * Used only to be passed on to TemplateDownload.
     */
    private String fonturl;
    private List<Template> categoryList;
    private onItemClick onItemClick;

    private SQLiteDatabase db;
    private SQLiteHelper helper;

    /**
     * Set to true by onDownloadStart and back to false on completion or exception; while it is
     * true, a tap on an unlabelled item shows a toast instead of starting a second download.
     */
    private boolean isDownloaded = false;

    private RecyclerView recyclerView;
    /**
     * These four flags are reset before each download decision, and at most one of them is then
     * set from the needToDownload / needsToDownloadOnlyFont pair. If either value is neither "0"
     * nor "1", none is set, and the download branch runs with all three download flags false.
     */
    private boolean isNeedToDownloadBoth = false;
    private boolean isNeedToDownloadFontOnly = false;
    private boolean isNeedToDownloadZipOnly = false;
    private boolean isNoNeedToDownload = false;
    /**
     * click is used for PRO/UNLOCK items and for unstored templates with no components;
     * clickRedirect is used for stored templates with no components.
     */
    public interface onItemClick{
        public void click(int position);
        public void clickRedirect(int position);
    }

    /**
     * Opens one writable database for the adapter's lifetime; the RecyclerView is kept so progress
     * and labels can be written into the holder currently showing a position.
     */
    public CategoryItemAdapter(Context context , String url , String fonturl, RecyclerView view) {
        this.mContext = context;
        this.url = url;
        this.fonturl = fonturl;
        helper = new SQLiteHelper(mContext);
        db = helper.getWritableDatabase();

        this.recyclerView = view;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so clearAdapter also empties the
     * caller's list.
     */
    public void addAll(List<Template> posts){
        this.categoryList = posts;
        notifyDataSetChanged();
    }

    public void setListner(onItemClick itemClick){
        this.onItemClick = itemClick;
    }

    /**
     * Only records state and does not notify, so the row is not rebound here; the ring appears
     * through manageDownload and updateListView.
     */
    @Override
    public void onDownloadStart(int position){
        isDownloaded = true;
        categoryList.get(position).setsDownloadingStatus(1);
    }

    public void clearAdapter() {
        categoryList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onDownloadComplete(int position,String outputPath) {
        isDownloaded = false;
        categoryList.get(position).setsDownloadingStatus(2);
        categoryList.get(position).setDownload("true");
        notifyItemChanged(position);
        redirectToEditor(position,true);
        try{
            // The visible holder is relabelled directly, because notifyItemChanged only rebinds on
            // a later layout pass.
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                MyViewHolder myViewHolder = (MyViewHolder)holder;
                myViewHolder.btnGetStriker.setText("Downloaded");
            }
        }catch (Exception e){
            e.getMessage();
        }
    }
    private Intent intent=null;
    /**
     * Chooses the mask editor when any component has type "4" and a maskImage other than "-2". For
     * example, components [type "4" with mask "-2", type "1"] give an empty list, so
     * LayoutActivitySquare opens. The id must parse as an int, and mContext must be or wrap an
     * Activity.
     */
    public void redirectToEditor(int position,boolean isNeedToRemoved){
        if(categoryList!=null){
            Template template=categoryList.get(position);
            if(template!=null){
                List<String> maskPostions=new ArrayList<>();
                for (int i=0;i<template.getComponents().size();i++){
                    if(template.getComponents().get(i).getType().equalsIgnoreCase("4")){
                        if (!template.getComponents().get(i).getMaskImage().equalsIgnoreCase("-2"))
                        {
                            maskPostions.add(template.getComponents().get(i).getMaskImage());
                        }
                    }

                }


                if( maskPostions.size()>0){
                    intent = new Intent(getActivity(mContext), LayoutActivitySquareMask.class);
                }
                else {
                    intent = new Intent(getActivity(mContext), LayoutActivitySquare.class);
                }

                // Width and height are the values stored on the template by onBindViewHolder when
                // it parsed the size string.
                intent.putExtra(Constant.SELECTEDID, Integer.parseInt(categoryList.get(position).getId()));
                intent.putExtra(Constant.PREMIUM, isNeedToRemoved);
                intent.putExtra(Constant.WIDTH, categoryList.get(position).getWidth());
                intent.putExtra(Constant.HEIGHT, categoryList.get(position).getHeight());
                getActivity(mContext).startActivity(intent);
            }
        }


    }

    @Override
    public void onDownloadUpdate(int position, int percent) {
         updateListView(position,percent);
    }

    /**
     * Acts only under a StaggeredGridLayoutManager and only for a row that is currently laid out;
     * rows off screen are skipped and pick up state on their next bind. It returns true in every
     * case.
     */
    public boolean updateListView(int position, int percent) {
        if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager ){
            RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                MyViewHolder myViewHolder = (MyViewHolder)holder;
                myViewHolder.rel_circleprogress.setVisibility(View.VISIBLE);
                myViewHolder.tempcircularProgress.setColor(ContextCompat.getColor(mContext, R.color.gray), ContextCompat.getColor(mContext, R.color.pitch));
                myViewHolder.tempcircularProgress.setProgress(percent);
                myViewHolder.temp_progress.setText("" + percent);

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
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View inf = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_grid_item, viewGroup, false);
            return new MyViewHolder(inf);
    }


    /**
     * One timestamp is shared by all rows and starts at construction time. For example, taps at
     * 1000 ms and 1200 ms are 200 ms apart, which is under 300, so the second tap is dropped even
     * if it lands on another row.
     */
    private long mLastClickTime=System.currentTimeMillis();
    private static final long CLICK_TIME_INTERVAL = 300;

    private int width=0;
    private int height=0;
    private ConstraintSet constraintSet = new ConstraintSet();
    /**
     * Binding order matters: the price label is set first, because manageDownload later reads that
     * label to decide what a tap does. It is then overwritten with "Downloaded" for stored or
     * finished templates.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder,
                                 final int position) {

        Template template = categoryList.get(position);

        String urlImage = url + template.getName() + Constant.JPEG;

        CommonsKt.loadImageRandomColor(mContext,urlImage,holder.templateimage);
        // Value "0" is always FREE. When ConstantUtil.isInAppPurchesed is false, every value shows
        // FREE. When it is true, "5" shows PRO and any other value shows UNLOCK, together with the
        // pro icon.
        if(template.getValue().equals("0")) {
            holder.ivPro.setVisibility(View.INVISIBLE);
            holder.btnGetStriker.setText("FREE");
        } else if(template.getValue().equals("5")) {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.ivPro.setVisibility(View.INVISIBLE);
                holder.btnGetStriker.setText("FREE");
            }else {
                holder.ivPro.setVisibility(View.VISIBLE);
                holder.btnGetStriker.setText("PRO");
            }
        } else {
            if (!ConstantUtil.isInAppPurchesed) {
                holder.ivPro.setVisibility(View.INVISIBLE);
                holder.btnGetStriker.setText("FREE");
            }else {
                holder.ivPro.setVisibility(View.VISIBLE);
                holder.btnGetStriker.setText("UNLOCK");
            }
        }
        // Parses sizes such as "{1080,1350}". The braces become spaces, the split gives " 1080"
        // and "1350 ", and trimming yields 1080 and 1350, so the ratio is "1080:1350". The string
        // needs at least two numeric parts.
        if (template.getSize() != null && !template.getSize().isEmpty()) {
            List<String> sizes = Arrays.asList(template.getSize().replaceAll("\\{", " ").replaceAll("\\}", " ").split(","));

            width = Integer.parseInt(sizes.get(0).trim());
            height = Integer.parseInt(sizes.get(1).trim());

            // Stored on the template because redirectToEditor sends these values as the WIDTH and
            // HEIGHT extras.
            template.setWidth(width);
            template.setHeight(height);

            String ratio = String.format("%d:%d",width,height);

            // The ConstraintSet is cloned from this row's own layout each time, so the aspect
            // ratio applied fits the current holder.
            constraintSet.clone(holder.constraintLayout);
            constraintSet.setDimensionRatio(holder.templateimage.getId(),ratio);
            constraintSet.applyTo(holder.constraintLayout);

            holder.tvRatioWidth.setText(""+width);
            holder.tvRationHeight.setText(""+height);
        }

        // Ignore clicks that follow the previous one too quickly
        holder.itemView.setOnClickListener(v -> {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - mLastClickTime) < CLICK_TIME_INTERVAL){
                return;
            }
            mLastClickTime = currentTime;

            downloadManage(position);
        });


        if (db!= null){
            try {
                String selectQuery = "select * from Template_Category where id=?";


                // A row in Template_Category with this id means the template was stored earlier,
                // either by the no-download path or by the downloader.
                Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryList.get(position).getId())});
                if(cursor == null || cursor.getCount() <= 0) {
                    // A download value that is null or shorter than 2 characters counts as not
                    // downloaded; "true" counts as downloaded.
                    if(categoryList.get(position).getDownload() == null || categoryList.get(position).getDownload().length()<2) {
                        InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() "+categoryList.get(position).getsDownloadingStatus()+" "+categoryList.get(position).getName());
                        switch (categoryList.get(position).getsDownloadingStatus()) {
                            case 1:
                                holder.btnGetStriker.setVisibility(View.INVISIBLE);
                                holder.rel_circleprogress.setVisibility(View.VISIBLE);

                                break;

                            case 0:
                                holder.btnGetStriker.setVisibility(View.INVISIBLE);
                                holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                holder.btnGetStriker.setVisibility(View.INVISIBLE);
                                holder.btnGetStriker.setText("Downloaded");
                                holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                                break;

                        }
                    }
                } else if(cursor.getCount() > 0) {
                    // The in-memory template is synced with the database so later binds and taps
                    // treat it as downloaded.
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
                cursor.close();
            }catch (Exception e){
                e.getMessage();
            }
        }

            // Runs even when db is null and controls only the ring, so a row that is still
            // downloading keeps its ring after being recycled and rebound.
            if(template.getDownload() == null || template.getDownload().length()<2) {
                InstazzApplication.logPrint("HHHH 3 scList.get(position).getsDownloadingStatus() "+categoryList.get(position).getsDownloadingStatus()+" ");
                switch (template.getsDownloadingStatus()) {

                    case 1:
                        holder.rel_circleprogress.setVisibility(View.VISIBLE);
                        break;

                    case 0:
                        holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        holder.rel_circleprogress.setVisibility(View.INVISIBLE);
                        holder.btnGetStriker.setText("Downloaded");
                        break;
                }
            }



        holder.tempcircularProgress.setColor(ContextCompat.getColor(mContext, R.color.gray), ContextCompat.getColor(mContext, R.color.pitch));
        // The ring starts from the template's status value; live percentages during a download
        // arrive separately through updateListView.
        holder.tempcircularProgress.setProgress(template.getStatus());
        holder.temp_progress.setText(""+template.getStatus());
    }


    /**
     * Looks up the holder because manageDownload reads the label currently shown; a tap on a row
     * that is not laid out, or under another layout manager, does nothing.
     */
    public void downloadManage(int postion) {
        Template template = categoryList.get(postion);

        String templateUrl = url + template.getName() + Constant.JPEG;

        String downloadFileUrlSimple = url + template.getName() + Constant.ZIP;

        if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager ) {
            RecyclerView.ViewHolder holder1 = this.recyclerView.findViewHolderForAdapterPosition(postion);
            if (holder1 != null) {
                MyViewHolder myViewHolder = (MyViewHolder) holder1;

                manageDownload(myViewHolder, postion, templateUrl, template, downloadFileUrlSimple);
            }
        }

    }

    /**
     * The label decides the route. PRO or UNLOCK, compared case-insensitively with the constants,
     * goes to the listener. Any other label goes through the database check, unless a download is
     * already running.
     */
    private void manageDownload(MyViewHolder holder, int position, String templateUrl, Template template, String downloadFileUrlSimple) {
        String label = holder.btnGetStriker.getText().toString();
        if (label.equalsIgnoreCase(Constant.PROS) || label.equalsIgnoreCase(Constant.UNLOCKS)) {
            if (onItemClick != null) {
                onItemClick.click(position);
            }
        } else {
            if (!isDownloaded) {
                try {
                    String selectQuery = "select * from Template_Category where id=?";

                    Cursor cursor1 = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryList.get(position).getId())});

                    // The cursor is closed before branching, so the redirect and insert paths
                    // below do not hold it open.
                    boolean isStored = cursor1 != null && cursor1.getCount() > 0;
                    if (cursor1 != null) {
                        cursor1.close();
                    }
                    if (isStored) {
                        if (categoryList.get(position).getComponents().size() > 0) {
                            redirectToEditor(position, false);
                        } else {
                            if (onItemClick != null) {
                                onItemClick.clickRedirect(position);
                            }
                        }

                    } else {

                        Template templateFetch = categoryList.get(position);
                        if (templateFetch.getComponents().size() > 0) {
                            // The whole template, including its components, is serialized with
                            // Gson; this JSON goes into the "name" column or to TemplateDownload.
                            String jasonObjcontent = new Gson().toJson(templateFetch);

                            isNeedToDownloadBoth = false;
                            isNeedToDownloadZipOnly = false;
                            isNeedToDownloadFontOnly = false;
                            isNoNeedToDownload = false;

                            if (template.getNeedToDownload().equals("1") && template.getNeedsToDownloadOnlyFont().equals("1")) {
                                isNeedToDownloadBoth = true;
                            } else if (template.getNeedToDownload().equals("1") && template.getNeedsToDownloadOnlyFont().equals("0")) {
                                isNeedToDownloadZipOnly = true;
                            } else if (template.getNeedToDownload().equals("0") && template.getNeedsToDownloadOnlyFont().equals("1")) {
                                isNeedToDownloadFontOnly = true;
                            } else if (template.getNeedToDownload().equals("0") && template.getNeedsToDownloadOnlyFont().equals("0")) {
                                isNoNeedToDownload = true;
                            }

                            if (isNoNeedToDownload) {
                                if (db != null) {
                                    // Stores the template straight away, so the next tap finds it
                                    // in the database and opens the editor without any download.
                                    ContentValues values = new ContentValues();
                                    values.put("id", Integer.parseInt(template.getId()));
                                    values.put("download", "true");
                                    values.put("name", jasonObjcontent);
                                    db.insert("Template_Category", null, values);
                                }
                                // The connection is closed after the insert and reopened, so the
                                // db field stays usable for later binds and taps.
                                db.close();
                                db = helper.getWritableDatabase();
                                redirectToEditor(position, false);
                            } else {
                                if (Utils.checkInternetConenction(mContext)) {
                                    // The status is set before the download starts, so a rebind
                                    // during the download shows the ring through case 1.
                                    template.setsDownloadingStatus(1);
                                    holder.rel_circleprogress.setVisibility(View.VISIBLE);
                                    new TemplateDownload(mContext, position, template, this, downloadFileUrlSimple, Integer.parseInt(template.getId()), holder.temp_progress, holder.tempcircularProgress, jasonObjcontent, fonturl, isNeedToDownloadBoth, isNeedToDownloadZipOnly, isNeedToDownloadFontOnly);
                                } else {
                                    // Without a connection nothing is marked, and the row stays as
                                    // it was.
                                    ConstantUtil.showAlertDialogBox(mContext, Constant.APPNAME, Constant.NO_INTERNET);
                                }
                            }
                        } else {
                            if (onItemClick != null) {
                                onItemClick.click(position);
                            }
                        }


                    }


                } catch (Exception e) {
                    e.getMessage();
                    // Any failure while parsing the id, querying or inserting ends here with a
                    // toast; the row's state is left as it was at that point.
                    InstazzApplication.normalToast(mContext, "Unable to open template");
                }

            } else {
                InstazzApplication.normalToast(mContext, "Downloading in Progress....");
            }
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }



  /**
   * Sets components fetched for a template and then repeats the tap handling, so a template that
   * had none can continue into the download or editor path. Only an empty list is guarded against,
   * so the position must be in range.
   */
  public void updateComponent(int postion, ArrayList<Component> componentList){
        if(categoryList.size()>0) {
            categoryList.get(postion).setComponents(componentList);
            notifyItemChanged(postion);
            downloadManage(postion);
        }

  }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a recycled holder is reused only for the same
        // position.
        return position;
    }




    public class MyViewHolder extends RecyclerView.ViewHolder  {

        public ImageView templateimage,ivPro;
        public TextView temp_progress, btnGetStriker,tvRatioWidth,tvID,tvRationHeight;
        public RelativeLayout rel_circleprogress;
        public CircularProgressBar tempcircularProgress;
        public ConstraintLayout constraintLayout;
        public MyViewHolder(View view) {
            super(view);
            templateimage =  view.findViewById(R.id.templateimage);
            rel_circleprogress =  view.findViewById(R.id.rel_circleprogress);
            temp_progress =  view.findViewById(R.id.temp_progress);
            btnGetStriker =  view.findViewById(R.id.btnGetStriker);
            tvRatioWidth = view.findViewById(R.id.tvRatioWidth);
            tvID = view.findViewById(R.id.tvId);
            tvRationHeight = view.findViewById(R.id.tvRatioHeight);
            tempcircularProgress =  view.findViewById(R.id.tempcircularProgress);
            constraintLayout = view.findViewById(R.id.mainView);
            ivPro = view.findViewById(R.id.ivPro);
        }
    }
    public Template getItem(int id){
        return categoryList.get(id);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity, and
     * returns null if the chain ends first or the context is null.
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
}
