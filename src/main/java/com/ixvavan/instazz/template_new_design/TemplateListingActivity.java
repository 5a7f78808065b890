/*
 * Shows the templates of one category passed in through the intent as a Result. onCreate reads
 * that Result, sets the title and back button, optionally starts banner ads and, when online,
 * requests the category's templates; each returned TemplateNew.Result is copied into a Template
 * with download fields reset, and the list goes to a CategoryItemAdapter. Tapping a template
 * fetches its components through apiCall and writes them into that adapter row. While resumed, the
 * activity is a sticky EventBus subscriber, and a Close event with isClose 1 finishes it.
 */
package com.ixvavan.instazz.template_new_design;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.base.BaseActivity;
import com.ixvavan.instazz.activities.pro.ProActivity;
import com.ixvavan.instazz.databinding.ActivityStoryDetailBinding;
import com.ixvavan.instazz.eventbus.Close;
import com.ixvavan.instazz.retrofit.ApiClient;
import com.ixvavan.instazz.template.CategoryItemAdapter;
import com.ixvavan.instazz.template.TemplateApiRequest;
import com.ixvavan.instazz.template.TemplateNew;
import com.ixvavan.instazz.template.templatemodel.Result;
import com.ixvavan.instazz.template.templatemodel.Template;
import com.ixvavan.instazz.template.templatemodel.TemplateComponent;
import com.ixvavan.instazz.util.CommonsKt;
import com.ixvavan.instazz.util.ProgressDialog;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.Utils;
import com.ixvavan.instazz.utilities.WebConstant;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplateListingActivity extends BaseActivity {


    /**
     * Raw results of the category request, kept from the last successful response.
     */
    private List<TemplateNew.Result> resultList;
    /**
     * Filled from each successful category response and handed to setAdapter.
     */
    private List<Template> templateList;
    private Context mContext;
    /**
     * The category from the intent; initValues and callForTemplateCategoryId both dereference it,
     * so the intent must carry it under Constant.DATA.
     */
    private Result result;
    private CategoryItemAdapter templateCategoryItemAdapter = null;
    private ActivityStoryDetailBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_story_detail);
        // Must run before initValues, which reads result, and initValues must run before the
        // internet check because it assigns mContext.
        getIntentValues();
        initValues();
        // Ads start only when this flag is set and, inside initAdds, ConstantUtil.isInAppPurchesed
        // is also true.
        if (Constant.ShowAdvertisment) {
            initAdds();
        }
        if (Utils.checkInternetConenction(mContext)) {
            mBinding.tvNodata.setVisibility(View.GONE);
            callForTemplateCategoryId();
        } else {
            // Offline, no request is made and only the no-data text is shown.
            mBinding.tvNodata.setVisibility(View.VISIBLE);
        }
    }

    private void getIntentValues() {
        Intent i = getIntent();
        if (i != null) {
            result = (Result) i.getSerializableExtra(Constant.DATA);
        }
    }


    private void initValues() {
        mContext = this;
        templateList = new ArrayList<>();
        mBinding.title.setText(result.getName());
        mBinding.include.ivBackButton.setOnClickListener(view -> finish());
    }

    private void callForTemplateCategoryId() {
        mBinding.animationView.setVisibility(View.VISIBLE);
        TemplateApiRequest templateApiRequest = new TemplateApiRequest();
        templateApiRequest.setOs("android");
        templateApiRequest.setVersion(WebConstant.VERSION);
        templateApiRequest.setVersionNo("3.5.06");
        // The category id is passed through CommonsKt.isEmptyString before it is sent.
        templateApiRequest.setCategoryID(CommonsKt.isEmptyString(result.getId()));

        Call<TemplateNew> call1 = ApiClient.getInstance().getApiServices()
                .getTemplateFromCategoryID(templateApiRequest);
        // Retrofit on Android runs the request in the background and delivers these callbacks on
        // the main thread, so views are touched directly here.
        call1.enqueue(new Callback<TemplateNew>() {
            @Override
            public void onResponse(Call<TemplateNew> call, Response<TemplateNew> response) {
                mBinding.animationView.setVisibility(View.GONE);
                // Only HTTP 200 is processed, and its body is assumed non-null. Other codes just
                // hide the loading animation; failures also show tvNodata.
                if (response.code() == WebConstant.SUCCESS) {
                    resultList = response.body().getResult();
                    for (int i = 0; i < resultList.size(); i++) {
                        // Only the identity, display and pricing fields are copied; the
                        // download-related fields start empty or 0 for every template.
                        Template art = new Template();
                        art.setNeedsToDownloadOnlyFont("");
                        art.setDownload("");
                        art.setStatus(0);
                        art.setsDownloadingStatus(0);
                        art.setId(resultList.get(i).getId());
                        art.setCategoryId(resultList.get(i).getCategoryId());
                        art.setName(resultList.get(i).getName());
                        art.setBackgroundColor(resultList.get(i).getBackgroundColor());
                        art.setNeedToDownload(resultList.get(i).getNeedToDownload());
                        art.setSize(resultList.get(i).getSize());
                        art.setIsLive(resultList.get(i).getIsLive());
                        art.setValue(resultList.get(i).getValue());
                        art.setInAppId(resultList.get(i).getInAppId());
                        art.setSortOrder(resultList.get(i).getSortOrder());
                        templateList.add(art);
                    }
                    // An empty result shows neither list nor no-data text, since tvNodata was
                    // hidden before the request.
                    if (templateList.size() > 0) {
                        setAdapter(response.body().getUrl(), response.body().getFontUrl(), templateList);
                    }
                }
            }

            @Override
            public void onFailure(Call<TemplateNew> call, Throwable t) {
                mBinding.animationView.setVisibility(View.GONE);
                mBinding.tvNodata.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Attaches the adapter before filling it, then installs the tap listener; both callbacks read
     * items back through the adapter, so positions refer to its current contents.
     */
    private void setAdapter(String url, String fontUrl, List<Template> templateList) {
        templateCategoryItemAdapter = new CategoryItemAdapter(mContext, url, fontUrl, mBinding.tepmlateitem);
        mBinding.tepmlateitem.setAdapter(templateCategoryItemAdapter);
        templateCategoryItemAdapter.addAll(templateList);
        templateCategoryItemAdapter.setListner(new CategoryItemAdapter.onItemClick() {
            @Override
            public void click(int position) {
                // Ignores taps that arrive while the adapter is empty.
                if (templateCategoryItemAdapter.getItemCount() > 0) {
                    Template m = templateCategoryItemAdapter.getItem(position);
                    // getValue must be non-null here. Value "0" fetches whenever online; "5"
                    // fetches when isInAppPurchesed is false and opens ProActivity when it is
                    // true; any other value fetches when online, whatever the purchase flag.
                    if (m.getValue().equals("0")) {
                        if (Utils.checkInternetConenction(mContext)) {
                            apiCall(position, m.getId());
                        } else {
                            ConstantUtil.showAlertDialogBox(mContext, Constant.APPNAME, Constant.NO_INTERNET);
                        }
                    } else if (m.getValue().equals("5")) {
                        if (!ConstantUtil.isInAppPurchesed) {
                            if (Utils.checkInternetConenction(mContext)) {
                                apiCall(position, m.getId());
                            } else {
                                ConstantUtil.showAlertDialogBox(mContext, Constant.APPNAME, Constant.NO_INTERNET);
                            }
                        } else {
                            Intent ii = new Intent(mContext, ProActivity.class);
                            startActivity(ii);

                        }
                    } else {
                        if (!ConstantUtil.isInAppPurchesed) {
                            if (Utils.checkInternetConenction(mContext)) {
                                apiCall(position, m.getId());
                            } else {
                                ConstantUtil.showAlertDialogBox(mContext, Constant.APPNAME, Constant.NO_INTERNET);
                            }
                        } else {
                            if (Utils.checkInternetConenction(mContext)) {
                                apiCall(position, m.getId());
                            } else {
                                ConstantUtil.showAlertDialogBox(mContext, Constant.APPNAME, Constant.NO_INTERNET);
                            }
                        }
                    }
                }
            }

            // Skips the value checks and fetches the components of the tapped item whenever
            // online.
            @Override
            public void clickRedirect(int position) {
                if (templateCategoryItemAdapter.getItemCount() > 0) {
                    Template m = templateCategoryItemAdapter.getItem(position);
                    if (Utils.checkInternetConenction(mContext)) {
                        apiCall(position, m.getId());
                    } else {
                        ConstantUtil.showAlertDialogBox(mContext, Constant.APPNAME, Constant.NO_INTERNET);
                    }
                }
            }
        });
    }

    /**
     * Shows a progress dialog, requests the components of one template by id, and dismisses the
     * dialog on both response and failure.
     */
    private void apiCall(int position, String id) {
        ProgressDialog.show(mContext);
        TemplateApiRequest templateApiRequest = new TemplateApiRequest();
        templateApiRequest.setOs("android");
        templateApiRequest.setVersion(WebConstant.VERSION);
        templateApiRequest.setVersionNo("3.5.06");
        templateApiRequest.setId(id);

        Call<TemplateComponent> call1 = ApiClient.getInstance().getApiServices()
                .getTemplateListById(templateApiRequest);
        call1.enqueue(new Callback<TemplateComponent>() {
            @Override
            public void onResponse(Call<TemplateComponent> call, Response<TemplateComponent> response) {
                ProgressDialog.dismiss();
                // The row is updated only for HTTP 200 with a true status and a non-empty result;
                // any other outcome just closes the dialog.
                if (response.code() == WebConstant.SUCCESS) {
                    if (response.body().getStatus()) {
                        if (response.body().getResult() != null && response.body().getResult().size() > 0) {
                            // position was captured at tap time, so the adapter's contents must
                            // not change while the request runs for the right row to be updated.
                            if (templateCategoryItemAdapter != null && templateCategoryItemAdapter.getItemCount() > 0) {
                                templateCategoryItemAdapter.updateComponent(position, response.body().getResult());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TemplateComponent> call, Throwable t) {
                ProgressDialog.dismiss();
            }
        });
    }


    /**
     * Loads a banner into adViewStore and reveals its container flGAdd once an ad has loaded.
     */
    private synchronized void initAdds() {
        if (ConstantUtil.isInAppPurchesed) {
            AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            mBinding.adViewStore.loadAd(adRequest1);
            mBinding.adViewStore.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mBinding.flGAdd.setVisibility(View.VISIBLE);

                }

                // A failed load immediately requests another ad, built the same way as the first
                // request.
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                    mBinding.adViewStore.loadAd(adRequest1);
                }

                // After the ad is closed, a fresh ad is requested.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                    mBinding.adViewStore.loadAd(adRequest1);
                }
            });
        }
    }

    @Override
    public void onPause() {
        // The ad view is paused before super.onPause here and resumed after super.onResume in
        // onResume.
        if (mBinding.adViewStore != null) {
            mBinding.adViewStore.pause();
        }
        super.onPause();
        // Pairs with registerSticky in onResume, so events are received only between resume and
        // pause.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBinding.adViewStore != null) {
            mBinding.adViewStore.resume();
        }
        // Sticky registration delivers the most recent sticky Close event at once, so a Close
        // posted while this activity was paused can still finish it on resume.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * EventBus finds this method by its onEventMainThread name and calls it on the main thread;
     * any isClose value other than 1 is ignored.
     */
    public void onEventMainThread(Close close) {
        if (close != null) {
            if (close.getIsClose() == 1) {
                finish();
            }
        }
    }
}
