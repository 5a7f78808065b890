/*
 * Exposes the ten views of the frag_bottomsheet layout as final fields and creates instances
 * through static factories. These include a circular progress view with its text, a drag handle,
 * an image, title, name and action labels, and two LinearLayouts. Every factory passes
 * R.layout.frag_bottomsheet to ViewDataBinding.inflateInternal or bind, defaulting the component
 * to DataBindingUtil.getDefaultComponent(). The protected constructor only stores the views a
 * subclass gives it.
 */
package com.ixvavan.instazz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.custom.CircularProgressBar;

public abstract class FragBottomsheetBinding extends ViewDataBinding {
  @NonNull
  public final CircularProgressBar circularProgress;

  @NonNull
  public final AppCompatImageView ivDrag;

  @NonNull
  public final ImageView ivUrl;

  @NonNull
  public final LinearLayout lnBottom;

  @NonNull
  public final LinearLayout rLBottomSheet;

  @NonNull
  public final RelativeLayout relCircleprogress;

  @NonNull
  public final AppCompatTextView textProgress;

  @NonNull
  public final AppCompatTextView tvAction;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Arguments are in alphabetical field order, so a caller must pass each view in the matching
   * position; _localFieldCount is the number of observed fields.
   */
  protected FragBottomsheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircularProgressBar circularProgress, AppCompatImageView ivDrag, ImageView ivUrl,
      LinearLayout lnBottom, LinearLayout rLBottomSheet, RelativeLayout relCircleprogress,
      AppCompatTextView textProgress, AppCompatTextView tvAction, AppCompatTextView tvName,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circularProgress = circularProgress;
    this.ivDrag = ivDrag;
    this.ivUrl = ivUrl;
    this.lnBottom = lnBottom;
    this.rLBottomSheet = rLBottomSheet;
    this.relCircleprogress = relCircleprogress;
    this.textProgress = textProgress;
    this.tvAction = tvAction;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root; false uses root only for its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragBottomsheetBinding>inflateInternal(inflater, R.layout.frag_bottomsheet, root, attachToRoot, component);
  }

  @NonNull
  public static FragBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false attach returns a detached tree with no container layout parameters.
    return ViewDataBinding.<FragBottomsheetBinding>inflateInternal(inflater, R.layout.frag_bottomsheet, null, false, component);
  }

  public static FragBottomsheetBinding bind(@NonNull View view) {
    // Binds with the same default component as the inflate factories.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragBottomsheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a frag_bottomsheet layout.
    return (FragBottomsheetBinding)bind(component, view, R.layout.frag_bottomsheet);
  }
}
