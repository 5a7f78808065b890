/*
 * Exposes the views of activity_story_detail as final fields, with static factories that inflate
 * or bind R.layout.activity_story_detail. The fields include a nested ToolbarGeneralBinding for
 * the included toolbar. Overloads without a component use DataBindingUtil.getDefaultComponent().
 * Because include is itself a binding rather than a plain view, the constructor registers it as
 * contained in this one.
 */
package com.ixvavan.instazz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.ixvavan.instazz.R;

public abstract class ActivityStoryDetailBinding extends ViewDataBinding {
  @NonNull
  public final AdView adViewStore;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final FrameLayout flGAdd;

  @NonNull
  public final ToolbarGeneralBinding include;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final RecyclerView tepmlateitem;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final View titleView;

  @NonNull
  public final AppCompatTextView tvNodata;

  /**
   * The subclass passes one local field here, namely the include binding it observes.
   */
  protected ActivityStoryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adViewStore, LottieAnimationView animationView, FrameLayout flGAdd,
      ToolbarGeneralBinding include, RelativeLayout mainContent, RecyclerView tepmlateitem,
      AppCompatTextView title, View titleView, AppCompatTextView tvNodata) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewStore = adViewStore;
    this.animationView = animationView;
    this.flGAdd = flGAdd;
    this.include = include;
    // Registering the nested binding makes this binding its container, so the child's rebind
    // requests are routed through this one.
    setContainedBinding(this.include);
    this.mainContent = mainContent;
    this.tepmlateitem = tepmlateitem;
    this.title = title;
    this.titleView = titleView;
    this.tvNodata = tvNodata;
  }

  @NonNull
  public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<ActivityStoryDetailBinding>inflateInternal(inflater, R.layout.activity_story_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is supplied, so the tree is returned detached.
    return ViewDataBinding.<ActivityStoryDetailBinding>inflateInternal(inflater, R.layout.activity_story_detail, null, false, component);
  }

  public static ActivityStoryDetailBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate factories.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStoryDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_story_detail layout.
    return (ActivityStoryDetailBinding)bind(component, view, R.layout.activity_story_detail);
  }
}
