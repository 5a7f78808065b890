/*
 * Bottom-sheet dialog that lists the templates of one category and fetches the components of a
 * template when it is tapped. onCreate reads the category Result from the arguments;
 * onCreateDialog builds the view and, when online, calls callForTemplateCategoryId, which turns
 * each TemplateNew.Result into a Template and hands the list to setAdapter. Item clicks lead to
 * apiCall, which asks for that template's components by id and passes them to the adapter's
 * updateComponent at the same position. The sheet is forced open in onStart and closes itself when
 * collapsed or hidden, or when a sticky CloseBottomShhet event arrives while it is resumed.
 */
package com.ixvavan.instazz.home.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.pro.ProActivity;
import com.ixvavan.instazz.eventbus.CloseBottomShhet;
import com.ixvavan.instazz.retrofit.ApiClient;
import com.ixvavan.instazz.template.CategoryItemAdapter;
import com.ixvavan.instazz.template.TemplateApiRequest;
import com.ixvavan.instazz.template.TemplateModel;
import com.ixvavan.instazz.template.TemplateNew;
import com.ixvavan.instazz.template.templatemodel.Template;
import com.ixvavan.instazz.template.templatemodel.TemplateComponent;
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

public class BottomSheetStoryFragment extends BottomSheetDialogFragment implements View.OnClickListener {

  private onItemCallBack onCallBack;
  public void setRegister(onItemCallBack onCallBack) {
    this.onCallBack = onCallBack;
  }
  private int pos;


  public interface onItemCallBack {

    void callBack(int position);
  }



  /**
   * mBehavior is assigned in onCreateDialog, which runs before onStart, so it is set by this
   * point.
   */
  @Override
  public void onStart() {
    super.onStart();
    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  /**
   * The view has to be set as the dialog content before view.getParent() is read, because the
   * parent exists only after setContentView. The arguments must carry a Result under
   * Constant.DATA, since result is dereferenced below and in callForTemplateCategoryId.
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    BottomSheetDialog dialog =
            (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

    view = View.inflate(getContext(), R.layout.frag_bottomsheet_story, null);
    mContext=getContext();
    rvList=view.findViewById(R.id.rvList);
    tvNodata=view.findViewById(R.id.tvNodata);
    templateList=new ArrayList<>();

    dialog.setContentView(view);

    CoordinatorLayout.LayoutParams params =
            (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();

    CoordinatorLayout.Behavior behavior = params.getBehavior();

    ((View) view.getParent()).setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

    // Offline, the shimmer is stopped and the no-internet text shown; nothing is fetched and this
    // class does not retry.
    if (Utils.checkInternetConenction(mContext)) {
      callForTemplateCategoryId();
    } else {
      rvList.hideShimmerAdapter();
      rvList.setVisibility(View.GONE);
      tvNodata.setVisibility(View.VISIBLE);
      tvNodata.setText(mContext.getResources().getString(R.string.no_intenet_available));
    }
    mBehavior = BottomSheetBehavior.from((View) view.getParent());
    // Both collapsed and hidden close the dialog, so dragging the sheet down past its expanded
    // state dismisses it rather than leaving it half open.
    mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(@NonNull View bottomSheet, int newState) {

        switch (newState) {
          case BottomSheetBehavior.STATE_DRAGGING:
            Log.d("data", "STATE_DRAGGING");
            break;


          case BottomSheetBehavior.STATE_SETTLING:
            Log.d("data", "STATE_SETTLING");
            break;


          case BottomSheetBehavior.STATE_EXPANDED:
            Log.d("data", "STATE_EXPANDED");
            break;


          case BottomSheetBehavior.STATE_COLLAPSED:
            Log.d("data", "STATE_COLLAPSED");
            dismiss();
            break;


          case BottomSheetBehavior.STATE_HIDDEN:
            Log.d("data", "STATE_HIDDEN");
            dismiss();
            break;
        }
      }

      @Override
      public void onSlide(@NonNull View bottomSheet, float slideOffset) {

      }
    });
    Log.d("data", "" + result.toString());
    return dialog;

  }

  private Context mContext;
  private View view;
  private BottomSheetBehavior mBehavior;
  private TextView tvNodata;
  private Result result;
  private List<TemplateNew.Result> resultList;
  private List<Template> templateList;
  private TemplateModel templateModel;
  private CategoryItemAdapter templateCategoryItemAdapter;
  private ShimmerRecyclerView rvList;

  /**
   * Reads the system display metrics, not this fragment's window, so the values are the full
   * screen size in pixels.
   */
  public int getScreenWidth() {
    return Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  public int getScreenHeight() {
    return Resources.getSystem().getDisplayMetrics().heightPixels;
  }

  @Override
  public int getTheme() {
    return R.style.BottomSheetDialogTheme;
  }

  /**
   * Runs before onCreateDialog, so result is filled in before the dialog code uses it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      result =
              (Result) getArguments().getSerializable(Constant.DATA);
    }

  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {


      default: {}
    }
  }
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);


  }


  /**
   * Builds the request from fixed os and version values plus the category id of result, and fills
   * templateList from the response. templateList is appended to, not cleared; it is created fresh
   * in onCreateDialog, so each new dialog starts empty.
   */
  private void callForTemplateCategoryId(){
      TemplateApiRequest templateApiRequest=new TemplateApiRequest();
  templateApiRequest.setOs("android");
  templateApiRequest.setVersion(WebConstant.VERSION);
  templateApiRequest.setVersionNo("3.5.06");
    templateApiRequest.setCategoryID(String.valueOf(result.getCategoryId()));
    ApiClient.getInstance().getApiServices().getTemplateFromCategoryID(templateApiRequest).enqueue(new Callback<TemplateNew>() {
      @Override
      public void onResponse(Call<TemplateNew> call, Response<TemplateNew> response) {
        Utils.Log("Data","Sucess");
        // Any other status code leaves the list untouched and the shimmer running; a success with
        // no results hides the shimmer but sets no adapter and shows no message.
        if (response.code() == WebConstant.SUCCESS) {
          rvList.hideShimmerAdapter();
          resultList = response.body().getResult();
          for (int i = 0; i < resultList.size(); i++) {

            // The download fields are set to empty strings and 0 rather than left null; the
            // remaining fields are copied one for one from the server item.
            Template data = new Template();
            data.setNeedsToDownloadOnlyFont("");
            data.setDownload("");
            data.setStatus(0);
            data.setsDownloadingStatus(0);
            data.setId(resultList.get(i).getId());
            data.setCategoryId(resultList.get(i).getCategoryId());
            data.setName(resultList.get(i).getName());
            data.setBackgroundColor(resultList.get(i).getBackgroundColor());
            data.setNeedToDownload(resultList.get(i).getNeedToDownload());
            data.setSize(resultList.get(i).getSize());
            data.setIsLive(resultList.get(i).getIsLive());
            data.setValue(resultList.get(i).getValue());
            data.setInAppId(resultList.get(i).getInAppId());
            data.setSortOrder(resultList.get(i).getSortOrder());

            templateList.add(data);

          }


          if (templateList.size() > 0) {
            setAdapter(response.body().getUrl(), response.body().getFontUrl(), templateList);

          }
        }
      }

      @Override
      public void onFailure(Call<TemplateNew> call, Throwable t) {
        Log.e("Template", t.toString());
        rvList.hideShimmerAdapter();

      }
    });
  }
  /**
   * Creates a new CategoryItemAdapter for the list and wires both click paths to apiCall, passing
   * the clicked position so the result can be written back to the same row.
   */
  private void setAdapter(String url, String fonturl, List<Template> templateLists) {
    templateCategoryItemAdapter = new CategoryItemAdapter(mContext, url, fonturl, rvList);
    rvList.setAdapter(templateCategoryItemAdapter);
    templateCategoryItemAdapter.addAll(templateLists);
    templateCategoryItemAdapter.setListner(new CategoryItemAdapter.onItemClick() {
      @Override
      public void clickRedirect(int i) {

        if (templateCategoryItemAdapter.getItemCount() > 0) {
          Template featuredCategoryModel = templateCategoryItemAdapter.getItem(i);
          if (Utils.checkInternetConenction(mContext)) {
            apiCall(i, featuredCategoryModel.getId());
          } else {
            ConstantUtil.showAlertDialogBox(mContext, Constant.APPNAME,
                    Constant.NO_INTERNET);
          }
        }
      }

      @Override
      public void click(int i) {

        if (templateCategoryItemAdapter.getItemCount() > 0) {
          Template featuredCategoryModel = templateCategoryItemAdapter.getItem(i);
          if (featuredCategoryModel.getValue().equals("0")) {
            if (Utils.checkInternetConenction(mContext)) {
              apiCall(i, featuredCategoryModel.getId());
            } else {
              ConstantUtil.showAlertDialogBox(mContext, Constant.APPNAME,
                      Constant.NO_INTERNET);
            }
          } else if (featuredCategoryModel.getValue().equals("5")) {
            if (!ConstantUtil.isInAppPurchesed) {
              if (Utils.checkInternetConenction(mContext)) {
                apiCall(i, featuredCategoryModel.getId());
              } else {
                ConstantUtil.showAlertDialogBox(mContext, Constant.APPNAME,
                        Constant.NO_INTERNET);
              }
            } else {
              Intent intent = new Intent(mContext, ProActivity.class);
              startActivity(intent);
            }
          } else {
            if (ConstantUtil.isInAppPurchesed) {
              if (Utils.checkInternetConenction(mContext)) {
                apiCall(i, featuredCategoryModel.getId());
              } else {
                ConstantUtil.showAlertDialogBox(mContext, Constant.APPNAME,
                        Constant.NO_INTERNET);
              }
            } else {
              if (Utils.checkInternetConenction(mContext)) {
                apiCall(i, featuredCategoryModel.getId());
              } else {
                ConstantUtil.showAlertDialogBox(mContext, Constant.APPNAME,
                        Constant.NO_INTERNET);
              }
            }
          }
        }
      }
    });
  }

  /**
   * Shows the shared progress dialog, which both callbacks dismiss. The adapter is updated only
   * for a success code, a true status, a non-empty result and a non-empty adapter; position i is
   * used as is, so it assumes the list has not changed since the click.
   */
  private void apiCall(int i, String id) {
    ProgressDialog.show(mContext);
    TemplateApiRequest templateApiRequest = new TemplateApiRequest();

    templateApiRequest.setOs("android");
    templateApiRequest.setVersion(WebConstant.VERSION);
    templateApiRequest.setVersionNo("3.5.06");
    templateApiRequest.setId(id);
    ApiClient.getInstance().getApiServices().getTemplateListById(templateApiRequest).enqueue(new Callback<TemplateComponent>() {
      @Override
      public void onResponse(Call<TemplateComponent> call, Response<TemplateComponent> response) {
        ProgressDialog.dismiss();
        if (response.code() == WebConstant.SUCCESS) {
          if(response.body().getStatus()){
            if(response.body().getResult()!=null&&response.body().getResult().size()>0){
              if (templateCategoryItemAdapter != null && templateCategoryItemAdapter.getItemCount() > 0) {
                templateCategoryItemAdapter.updateComponent(i, response.body().getResult());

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
   * Registration follows the resumed state, so events are handled only while the sheet is in the
   * foreground.
   */
  @Override
  public void onPause() {
    super.onPause();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // registerSticky also delivers a CloseBottomShhet posted before this point, so a close request
    // sent while paused still closes the sheet on resume.
    EventBus.getDefault().registerSticky(this);
  }

  /**
   * Removes the sticky event before dismissing, so it is not delivered again to the next sheet
   * that registers.
   */
  public void onEventMainThread(CloseBottomShhet data) {
    EventBus.getDefault().removeStickyEvent(data);
    dismiss();
  }
}
