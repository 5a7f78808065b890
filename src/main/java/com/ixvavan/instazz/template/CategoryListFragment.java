/*
 * Shows one template category as a two-column grid of template previews fetched from the server.
 * onCreate reads the category model, image URL, position and name from the arguments
 * CategoryPagerAdapter puts in, and onCreateView then either starts the request or, when offline,
 * swaps the shimmer placeholder for a no-internet message. The request callback converts each
 * server result and its components into the app's Template model. When at least one arrives, it
 * hands the list and the response's font URL to setAdapter. Tapping any card opens ProActivity.
 */
package com.ixvavan.instazz.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.pro.ProActivity;
import com.ixvavan.instazz.databinding.FragmentTemplateBinding;
import com.ixvavan.instazz.retrofit.ApiClient;
import com.ixvavan.instazz.template.templatemodel.Template;
import com.ixvavan.instazz.template.templatemodel.TemplatePojo;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.Utils;
import com.ixvavan.instazz.utilities.WebConstant;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryListFragment extends Fragment {

    /**
     * These argument-backed fields are filled in onCreate, which the fragment lifecycle runs
     * before onCreateView, so they are set by the time the request is built.
     */
    private int position;
    private Context mContext;
    private String imageurl;
    private String name;
    private FragmentTemplateBinding mBinding;
    private TemplatePojo templatePojo;
    /**
     * Raw results of the last successful response, before conversion into templateList.
     */
    private List<TemplateNew.Result> resultList;

    /**
     * Converted templates handed to the adapter; the callback only appends to it, so it is
     * re-created for each new view.
     */
    private List<Template> templateList;
    private TemplateModel templateModel;
    private CategoryItemAdapter templateCategoryItemAdapter;

    /**
     * The layout is inflated without a parent and without attaching; the fragment system attaches
     * the returned root itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_template, null, false);


        // Kept as a field because the Retrofit callback and setAdapter both need a context after
        // this method returns.
        mContext = getActivity();

        // Starting from a new list means a recreated view does not append a second copy of earlier
        // results.
        templateList= new ArrayList<>();

        // Offline: no request is made; the shimmer is stopped, the grid hidden, and the no-data
        // panel shows the no-internet text without its icon.
        if (Utils.checkInternetConenction(mContext)) {
            callForTemplateCategoryId();
        } else {

            mBinding.tepmlateitem.hideShimmerAdapter();
            mBinding.tepmlateitem.setVisibility(View.GONE);
            mBinding.lnNoDataFound.setVisibility(View.VISIBLE);
            mBinding.ivImageIcon.setVisibility(View.GONE);
            mBinding.tvNodata.setText(mContext.getResources().getString(R.string.no_intenet_available));
        }

        return mBinding.getRoot();
    }

    /**
     * Builds a new two-span vertical staggered grid and a new adapter on every call, so a second
     * call replaces the shown list rather than extending it. The adapter gets the category image
     * URL from the arguments and the font URL from the response.
     */
    private void setAdapter(String fontUrl,List<Template> mTemplateList) {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mBinding.tepmlateitem.setLayoutManager(layoutManager);
        templateCategoryItemAdapter = new CategoryItemAdapter(mContext, imageurl,fontUrl, mBinding.tepmlateitem);
        mBinding.tepmlateitem.setAdapter(templateCategoryItemAdapter);
        templateCategoryItemAdapter.addAll(mTemplateList);

        // Every card opens ProActivity whatever its position; pos is not used.
        templateCategoryItemAdapter.setListner(new CategoryItemAdapter.onItemClick() {
            @Override
            public void click(int pos) {
                Intent intent = new Intent(mContext, ProActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void clickRedirect(int pos) {

            }
        });
    }

    /**
     * Posts the category id with platform and version fields and handles the reply asynchronously
     * in the callback below. templateModel must already be set by onCreate, since its id is read
     * here.
     */
    private void callForTemplateCategoryId() {
        TemplateApiRequest body = new TemplateApiRequest();
        body.setOs("android");
        body.setVersion(WebConstant.VERSION);
        body.setVersionNo("3.5.06");
        body.setCategoryID(templateModel.getId());
        Call<TemplateNew> call = ApiClient.getInstance().getApiServices()
                .getTemplateFromCategoryID(body);

        call.enqueue(new Callback<TemplateNew>() {
            @Override
            public void onResponse(Call<TemplateNew> call, Response<TemplateNew> response) {
                Utils.Log("Data", "Sucess");
                // Only a response whose code equals WebConstant.SUCCESS is used; any other code
                // leaves the view as it was.
                if (response.code() == WebConstant.SUCCESS) {
                    resultList = response.body().getResult();
                    for (int i = 0; i <resultList.size() ; i++) {
                        // The download fields start empty and both status values start at 0
                        // because they are not taken from the server; every other field is copied
                        // from the result one for one.
                        Template rr=new Template();
                        rr.setNeedsToDownloadOnlyFont("");
                        rr.setDownload("");
                        rr.setStatus(0);
                        rr.setsDownloadingStatus(0);
                        rr.setId(resultList.get(i).getId());
                        rr.setCategoryId(resultList.get(i).getCategoryId());
                        rr.setName(resultList.get(i).getName());
                        rr.setBackgroundColor(resultList.get(i).getBackgroundColor());
                        rr.setNeedToDownload(resultList.get(i).getNeedToDownload());
                        rr.setSize(resultList.get(i).getSize());
                        rr.setIsLive(resultList.get(i).getIsLive());
                        rr.setValue(resultList.get(i).getValue());
                        rr.setInAppId(resultList.get(i).getInAppId());
                        rr.setSortOrder(resultList.get(i).getSortOrder());
                        List<com.ixvavan.instazz.template.templatemodel.Component> components=new ArrayList<>();
                        // A result without components still gets an empty list rather than null.
                        if (resultList.get(i).getComponents() != null) {
                            for (int j = 0; j < resultList.get(i).getComponents().size(); j++) {
                                // Each server component is copied field by field into the
                                // templatemodel.Component type that Template holds.
                                com.ixvavan.instazz.template.templatemodel.Component com=new com.ixvavan.instazz.template.templatemodel.Component();
                                com.setTextFontFileName(resultList.get(i).getComponents().get(j).getTextFontFileName());
                                com.setId(resultList.get(i).getComponents().get(j).getId());
                                com.setTemplateId(resultList.get(i).getComponents().get(j).getTemplateId());
                                com.setParentTemplateId(resultList.get(i).getComponents().get(j).getParentTemplateId());
                                com.setType(resultList.get(i).getComponents().get(j).getType());
                                com.setIndexOfComponent(resultList.get(i).getComponents().get(j).getIndexOfComponent());
                                com.setFrame(resultList.get(i).getComponents().get(j).getFrame());
                                com.setBackgroundColor(resultList.get(i).getComponents().get(j).getBackgroundColor());
                                com.setBorderColor(resultList.get(i).getComponents().get(j).getBorderColor());
                                com.setBorderWidth(resultList.get(i).getComponents().get(j).getBorderWidth());
                                com.setShadowColor(resultList.get(i).getComponents().get(j).getShadowColor());
                                com.setShadowSize(resultList.get(i).getComponents().get(j).getShadowSize());
                                com.setCornerRadius(resultList.get(i).getComponents().get(j).getCornerRadius());
                                com.setTextDefault(resultList.get(i).getComponents().get(j).getTextDefault());
                                com.setTextNumberOfLines(resultList.get(i).getComponents().get(j).getTextNumberOfLines());
                                com.setTextFontSize(resultList.get(i).getComponents().get(j).getTextFontSize());
                                com.setTextColor(resultList.get(i).getComponents().get(j).getTextColor());
                                com.setTextFontName(resultList.get(i).getComponents().get(j).getTextFontName());
                                com.setTextAlignment(resultList.get(i).getComponents().get(j).getTextAlignment());
                                com.setTextShadowColor(resultList.get(i).getComponents().get(j).getTextShadowColor());
                                com.setTextShadowSize(resultList.get(i).getComponents().get(j).getTextShadowSize());
                                com.setTextSpacing(resultList.get(i).getComponents().get(j).getTextSpacing());
                                com.setTextLimit(resultList.get(i).getComponents().get(j).getTextLimit());
                                com.setTextValidCharacter(resultList.get(i).getComponents().get(j).getTextValidCharacter());
                                com.setTextKeyboardType(resultList.get(i).getComponents().get(j).getTextKeyboardType());
                                com.setOverlayImage(resultList.get(i).getComponents().get(j).getOverlayImage());
                                com.setMaskImage(resultList.get(i).getComponents().get(j).getMaskImage());
                                com.setDefaultImage(resultList.get(i).getComponents().get(j).getDefaultImage());
                                com.setUserInteraction(resultList.get(i).getComponents().get(j).getUserInteraction());
                                components.add(com);
                            }
                        }
                        rr.setComponents(components);
                    templateList.add(rr);
                    }

                    // With zero results no adapter is attached, so the grid is left untouched.
                    if (templateList.size() > 0) {

                        setAdapter(response.body().getFontUrl(),templateList);
                    }
                }

            }

            @Override
            public void onFailure(Call<TemplateNew> call, Throwable t) {

                // A failed request is logged, and the shimmer placeholder is swapped for the
                // no-data panel.
                Log.e("Template", t.toString());
                mBinding.tepmlateitem.hideShimmerAdapter();
                mBinding.tepmlateitem.setVisibility(View.GONE);
                mBinding.lnNoDataFound.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(Constant.POST);
        templateModel = (TemplateModel) getArguments().getSerializable(Constant.DATA);
        imageurl = getArguments().getString(Constant.IMAGESTRING);
        name = getArguments().getString(Constant.NAME);
    }

}
