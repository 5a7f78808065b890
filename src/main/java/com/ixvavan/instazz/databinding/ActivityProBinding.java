/*
 * Holds the nine views of the activity_pro layout as final fields and creates instances through
 * static factories. These views include two RecyclerViews, a scroll container, a gray frame, close
 * and drag icons, a touch row, an image and a button. The factories call
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_pro, defaulting the component to
 * DataBindingUtil.getDefaultComponent(). The protected constructor receives views the concrete
 * subclass has already looked up.
 */
package com.ixvavan.instazz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;

public abstract class ActivityProBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView btnPro;

  @NonNull
  public final AppCompatImageView ivBottomClose;

  @NonNull
  public final ImageView ivDrag;

  @NonNull
  public final AppCompatImageView ivPro;

  @NonNull
  public final LinearLayout lnTouch;

  @NonNull
  public final RecyclerView rvFeature;

  @NonNull
  public final RecyclerView rvProType;

  @NonNull
  public final NestedScrollView slidingTabs;

  @NonNull
  public final FrameLayout vGray;

  /**
   * Parameters follow alphabetical field order, not layout order, so the subclass must pass each
   * view in this exact position.
   */
  protected ActivityProBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnPro, AppCompatImageView ivBottomClose, ImageView ivDrag,
      AppCompatImageView ivPro, LinearLayout lnTouch, RecyclerView rvFeature,
      RecyclerView rvProType, NestedScrollView slidingTabs, FrameLayout vGray) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPro = btnPro;
    this.ivBottomClose = ivBottomClose;
    this.ivDrag = ivDrag;
    this.ivPro = ivPro;
    this.lnTouch = lnTouch;
    this.rvFeature = rvFeature;
    this.rvProType = rvProType;
    this.slidingTabs = slidingTabs;
    this.vGray = vGray;
  }

  @NonNull
  public static ActivityProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root or only takes its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProBinding>inflateInternal(inflater, R.layout.activity_pro, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result is a detached tree.
    return ViewDataBinding.<ActivityProBinding>inflateInternal(inflater, R.layout.activity_pro, null, false, component);
  }

  public static ActivityProBinding bind(@NonNull View view) {
    // Delegates with the default component, the same one the inflate factories use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_pro layout.
    return (ActivityProBinding)bind(component, view, R.layout.activity_pro);
  }
}
