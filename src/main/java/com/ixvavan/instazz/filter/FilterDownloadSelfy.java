/*
 * A screen that asks the server for the filter catalogue and lists the results in a ListView. The
 * flow is onCreate, then initUi, then the asynchronous filterAPICall, whose response callback
 * turns each result into a FilterPojo with built icon and zip links. The callback fills the shared
 * filterList, then setAdapter sizes the rows from the screen width and attaches a
 * FilterListAdapter over that same list. Request failures produce a log entry and a toast, not a
 * list.
 */
package com.ixvavan.instazz.filter;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvavan.instazz.InstazzApplication;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.filter.model.FilterApiPojo;
import com.ixvavan.instazz.retrofit.ApiClient;
import com.ixvavan.instazz.template.TemplateApiRequest;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.WebConstant;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterDownloadSelfy extends BaseActivity {

    private List<FilterPojo> filterList;
    private ListView mRecyclerView;
    private ImageButton imgbtnBackLV;
    private FilterListAdapter mAdapter;

    /**
     * Creating the list here means the callback and setAdapter always have a non-null list to
     * fill.
     */
    public FilterDownloadSelfy() {
        filterList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_download_list);
        initUi();
    }

    private void initUi() {
        imgbtnBackLV = findViewById(R.id.img_btn_close);
        mRecyclerView = findViewById(R.id.lvFilter);
        mRecyclerView.setDrawingCacheEnabled(true);
        imgbtnBackLV.setOnClickListener(view -> onBackPressed());
        filterAPICall();
    }

    @Override
    public void onBackPressed() {
        finish();
    
    }

    /**
     * The request describes the client OS and version, and the result arrives later in the
     * callback rather than as a return value.
     */
    private void filterAPICall() {

        TemplateApiRequest filterApiRequest = new TemplateApiRequest();

        filterApiRequest.setOs("android");
        filterApiRequest.setVersion(WebConstant.VERSION);
        filterApiRequest.setVersionNo("3.5.06");

        ApiClient.getInstance().getApiServices().getFilterList(filterApiRequest).enqueue(new Callback<FilterApiPojo>() {

            @Override
            public void onResponse(Call<FilterApiPojo> call, Response<FilterApiPojo> response) {

                // Retrofit gives a null body for unsuccessful HTTP status codes, so server errors
                // end up here and not in onFailure.
                FilterApiPojo responseBody = response.body();

                // With a null body nothing is built, so the screen stays empty; onFailure
                // shows a message instead.
                if (responseBody != null) {
                    try {
                        // Clearing the list first stops a repeated response from adding duplicate
                        // entries.
                        filterList.clear();
                        String sticker_url = responseBody.getUrl();
                        boolean status = responseBody.getStatus();


                        if (responseBody.getResult() != null && responseBody.getResult().size() > 0) {

                            for (int i = 0; i < responseBody.getResult().size(); i++) {

                                FilterPojo filterPojomodel = new FilterPojo();
                                // Each link is the base URL, the category name and the extension
                                // joined with nothing between them. For example, base B and name
                                // warm give B + warm + Constant.PNG, so the base must already end
                                // with its separator.
                                String iconURL = sticker_url + responseBody.getResult().get(i).getCategoryName() + Constant.PNG;
                                String zipURL1 = sticker_url + responseBody.getResult().get(i).getCategoryName() + Constant.ZIP;
                                filterPojomodel.setName(responseBody.getResult().get(i).getCategoryName());
                                filterPojomodel.setZipURL(zipURL1);
                                filterPojomodel.setImageURL(iconURL);
                                filterPojomodel.setCount(responseBody.getResult().get(i).getCount());
                                filterPojomodel.setValue(responseBody.getResult().get(i).getValue());
                                filterPojomodel.setId(responseBody.getResult().get(i).getId());
                                filterPojomodel.setDisplayName(responseBody.getResult().get(i).getDisplayName());
                                filterPojomodel.setDate(responseBody.getResult().get(i).getDate());
                                filterList.add(filterPojomodel);
                            }
                        }
                        // The adapter is set only when at least one entry was built. An exception
                        // partway through the loop also skips this step and leaves a partly filled
                        // list.
                        if (filterList.size() > 0) {
                            setAdapter();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<FilterApiPojo> call, Throwable t) {
                // This runs on network or response-conversion errors; it logs the cause and shows
                // the user a long toast.
                Log.e("filterAPICall", "Filter list request failed", t);
                Toast.makeText(getApplicationContext(), "Unable to load filters. Please check your connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /*This method is responsible for inserting data to adapter*/
    private void setAdapter() {
        // Row width is the screen width minus 20 dp in pixels, and row height is that width times
        // 0.5542, truncated. For example, a 1080 px screen with a 60 px margin gives 1020 by 565.
        int margin = InstazzApplication.dpToPx(this, 20);
        Log.e("dptopx", "" + margin);
        // If the margin is not positive, the list is left with no adapter.
        if (margin > 0) {
            int itemwidth = InstazzApplication.getScreenWidth(FilterDownloadSelfy.this) - margin;
            int itemheight = (int) (itemwidth * 0.5542);
            // Each call creates a new adapter over the same filterList.
            mAdapter = new FilterListAdapter(FilterDownloadSelfy.this, filterList, itemwidth, itemheight, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
        }

    }
}
