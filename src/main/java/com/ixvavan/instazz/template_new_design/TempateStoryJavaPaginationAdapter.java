/*
 * Displays a vertical list of story categories, each row showing the category name and, when it
 * has templates, a horizontal nested list built by TrendingStoryItemAdapterJava. All rows and the
 * optional loading footer share resultArrayList; the footer is an empty Result kept last and
 * flagged by isLoadingAdded, which getItemViewType uses to choose the progress layout. The owner
 * feeds data through addAll, addMoreItem, add or reset and calls setVaribles before binding;
 * setListner must precede any retry tap. Tapping a nested template opens TemplateDetailActivity,
 * and tapping a row's lnAll area opens TemplateListingActivity with that category.
 */
package com.ixvavan.instazz.template_new_design;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.home.model.onItemClick;
import com.ixvavan.instazz.interfaces.PaginationAdapterCallback;
import com.ixvavan.instazz.template.templatemodel.Result;
import com.ixvavan.instazz.template.templatemodel.Template;
import com.ixvavan.instazz.utilities.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TempateStoryJavaPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // View Types
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Minimum gap in milliseconds between accepted taps on a row's lnAll area.
     */
    private static final long CLICK_TIME_INTERVAL = 300;

    /**
     * Holds every category row plus, while isLoadingAdded is true, the empty footer Result as the
     * last entry.
     */
    private ArrayList<Result> resultArrayList = new ArrayList<>();
    private Context mContext;
    private int itemWidth = 0;
    private PaginationAdapterCallback mCallback;
    private String errorMsg;
    /**
     * Starts at construction time, so a tap within 300 ms of creating the adapter is also ignored.
     */
    private long mLastClickTime = System.currentTimeMillis();
    private boolean isLoadingAdded = false;
    /**
     * When true the footer binds as an error message with a retry button instead of a spinner.
     */
    private boolean retryPageLoad = false;
    private String fontURL, imageURL;

    public TempateStoryJavaPaginationAdapter(Context context) {
        this.mContext = context;
    }

    public void setListner(PaginationAdapterCallback mCallbackadd) {
        this.mCallback = mCallbackadd;
    }

    /**
     * Appends without any notify call, so it suits filling the list before the adapter is attached
     * or before the caller notifies; an empty list is skipped.
     */
    public void addAll(List<Result> resultsAdd) {
        if (resultsAdd.size() > 0) {
            resultArrayList.addAll(resultsAdd);
        }
    }

    public void addMoreItem(List<Result> list) {
        if (list.size() > 0) {
            // Inserting at size - 1 places the new rows before the last entry, which keeps the
            // loading footer at the end; with 6 entries (5 rows and the footer), 3 new rows take
            // positions 5 to 7 and the footer moves to 8.
            int start = resultArrayList.size() - 1;
            resultArrayList.addAll(start, list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void setVaribles(String fontURL, String imageURL, int itemwidth) {
        this.fontURL = fontURL;
        this.imageURL = imageURL;
        this.itemWidth = itemwidth;
    }

    /**
     * Appends at the end and notifies that single position; addLoadingFooter relies on this to
     * place the footer last.
     */
    public void add(Result r) {
        resultArrayList.add(r);
        notifyItemInserted(resultArrayList.size() - 1);
    }

    /**
     * Looks the Result up by equals and does nothing when it is not in the list.
     */
    public void remove(Result r) {
        int position = resultArrayList.indexOf(r);
        if (position > -1) {
            resultArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ArrayList<Result> getResultArrayList() {
        return resultArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View view = layoutInflater.inflate(R.layout.list_item_story, parent, false);
                viewHolder = new MyViewHolder(view);
                break;
            case LOADING:
                View v2 = layoutInflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched before the view type check, so at the footer position this is the empty Result
        // and it is used only in the ITEM branch.
        Result r = resultArrayList.get(position);

        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                final MyViewHolder holder0 = (MyViewHolder) holder;
                if (holder0 != null) {
                    holder0.tvHeaderStory.setText(r.getName());
                    if (r.getTemplate() != null && r.getTemplate().size() > 0) {
                        holder0.rvStoryTrending.setVisibility(View.VISIBLE);
                        holder0.rvStoryTrending.setHasFixedSize(true);
                        // A new nested adapter is built on every bind, so a recycled row always
                        // shows the templates of the Result it is now bound to.
                        TrendingStoryItemAdapterJava listRecentStoryItemAdapter = new TrendingStoryItemAdapterJava(mContext, imageURL, fontURL, r.getTemplate(), holder0.rvStoryTrending, itemWidth, new onItemClick() {
                            @Override
                            public void click(int position) {
                                Intent intent = new Intent(mContext, TemplateDetailActivity.class);
                                intent.putExtra(Constant.IMAGEURL, imageURL);
                                intent.putExtra(Constant.NAME, r.getName());
                                intent.putExtra(Constant.FONTURL, fontURL);
                                intent.putExtra(Constant.POS, position);
                                // Only the tapped template is passed, in a one-element list, while
                                // POS carries its index within the row's template list; the
                                // startActivity call needs mContext to be an Activity.
                                List<Template> m = new ArrayList<>();
                                m.add(r.getTemplate().get(position));
                                intent.putExtra(Constant.DATA, (Serializable) m);
                                ((Activity) mContext).startActivity(intent);
                            }
                        });
                        holder0.rvStoryTrending.setAdapter(listRecentStoryItemAdapter);
                    } else {
                        holder0.rvStoryTrending.setVisibility(View.GONE);
                    }
                    holder0.lnAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With the last accepted tap at time t, a tap at t + 200 is dropped
                            // and one at t + 350 is accepted and becomes the new reference time.
                            long currentClickTime = System.currentTimeMillis();
                            if (currentClickTime - mLastClickTime < CLICK_TIME_INTERVAL)
                                return;
                            mLastClickTime = currentClickTime;
                            Intent intent = new Intent(mContext, TemplateListingActivity.class);
                            // Passes the whole category Result, which TemplateListingActivity
                            // reads back with getSerializableExtra.
                            intent.putExtra(Constant.DATA, r);
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                if (loadingVH != null) {
                    if (retryPageLoad) {
                        loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                        loadingVH.mProgressBar.setVisibility(View.GONE);
                        // A null errorMsg falls back to the generic unknown-error string.
                        loadingVH.mErrorTxt.setText(errorMsg != null ? errorMsg : mContext.getString(R.string.error_msg_unknown));
                    } else {
                        loadingVH.mErrorLayout.setVisibility(View.GONE);
                        loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Replaces the list with a new instance, so a list obtained earlier from getResultArrayList no
     * longer reflects the adapter; isLoadingAdded is left unchanged.
     */
    public synchronized void reset(ArrayList<Result> results) {
        resultArrayList = new ArrayList<>();
        if (results.size() > 0) {
            resultArrayList.addAll(results);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return resultArrayList == null ? 0 : resultArrayList.size();
    }

    /**
     * Rebinds only the last position, where the footer sits; a null errorMsg keeps the previously
     * stored message.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(resultArrayList.size() - 1);
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while isLoadingAdded is set; with 5
        // entries and the flag true, position 4 is LOADING and positions 0 to 3 are ITEM.
        return (position == resultArrayList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public long getItemId(int position) {
        // Requires each Result id to be a numeric string, since it is parsed with Long.parseLong.
        return Long.parseLong(resultArrayList.get(position).getId());
    }
    /*
     View Holder
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // Switches the footer back to the spinner before asking the callback to reload
                    // the page; mCallback must already be set through setListner.
                    showRetry(false, null);
                    mCallback.retryPageLoad();

                    break;
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHeaderStory;
        public LinearLayout lnAll;
        public RecyclerView rvStoryTrending;

        public MyViewHolder(View view) {
            super(view);
            tvHeaderStory = view.findViewById(R.id.tvHeaderStory);
            lnAll = view.findViewById(R.id.lnAll);
            rvStoryTrending = view.findViewById(R.id.rvStoryTrending);
        }
    }

    public Result getItem(int position) {
        return resultArrayList.get(position);
    }

    /**
     * Sets the flag first so that the entry added next is typed as LOADING when it is bound.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Result());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Removes whatever entry is last, so this should follow a matching addLoadingFooter; the
        // flag is cleared first so the new last row is typed as ITEM again.
        int position = resultArrayList.size() - 1;
        Result item = getItem(position);
        if (item != null) {
            resultArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }
}
