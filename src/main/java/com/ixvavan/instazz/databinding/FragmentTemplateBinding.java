/*
 * Exposes the four id views of fragment_template as final fields and gives static entry points
 * that either inflate the layout together with its binding or bind a view tree already inflated
 * from it. All overloads end in ViewDataBinding.inflateInternal or the static bind with
 * R.layout.fragment_template, and those without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixvavan.instazz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.ixvavan.instazz.R;

/**
 * Binding base for R.layout.fragment_template: the template grid and its no-data panel.
 */
public abstract class FragmentTemplateBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImageIcon;

  @NonNull
  public final LinearLayout lnNoDataFound;

  @NonNull
  public final ShimmerRecyclerView tepmlateitem;

  @NonNull
  public final AppCompatTextView tvNodata;

  /**
   * The subclass passes the views in this parameter order, which does not follow their slot
   * numbers, so each argument has to be matched by type and name.
   */
  protected FragmentTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivImageIcon, LinearLayout lnNoDataFound, ShimmerRecyclerView tepmlateitem,
      AppCompatTextView tvNodata) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImageIcon = ivImageIcon;
    this.lnNoDataFound = lnNoDataFound;
    this.tepmlateitem = tepmlateitem;
    this.tvNodata = tvNodata;
  }

  @NonNull
  public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated root to root; false only uses root to resolve the layout
    // params, and the caller adds the view later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTemplateBinding>inflateInternal(inflater, R.layout.fragment_template, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the XML root's layout attributes are not turned into layout params, and the
    // root comes back detached.
    return ViewDataBinding.<FragmentTemplateBinding>inflateInternal(inflater, R.layout.fragment_template, null, false, component);
  }

  public static FragmentTemplateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTemplateBinding)bind(component, view, R.layout.fragment_template);
  }
}
