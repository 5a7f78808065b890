/*
 * Exposes the two id views of the frag_scheduled layout as final fields and offers static ways to
 * get them: inflate builds the layout and its binding together, while bind wraps a view tree
 * already inflated from that layout. Every overload ends in ViewDataBinding.inflateInternal or the
 * static bind with R.layout.frag_scheduled, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass fills the fields through the
 * protected constructor.
 */
package com.ixvavan.instazz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvavan.instazz.R;

/**
 * Binding base for R.layout.frag_scheduled: the empty-state block and its text.
 */
public abstract class FragScheduledBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lnNoDataFound;

  @NonNull
  public final AppCompatTextView tvNodata;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the view fields here
   * are set once and never change.
   */
  protected FragScheduledBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lnNoDataFound, AppCompatTextView tvNodata) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lnNoDataFound = lnNoDataFound;
    this.tvNodata = tvNodata;
  }

  @NonNull
  public static FragScheduledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragScheduledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragScheduledBinding>inflateInternal(inflater, R.layout.frag_scheduled, root, attachToRoot, component);
  }

  @NonNull
  public static FragScheduledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragScheduledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's own layout attributes from the XML are not turned into layout
    // params, and the root comes back unattached.
    return ViewDataBinding.<FragScheduledBinding>inflateInternal(inflater, R.layout.frag_scheduled, null, false, component);
  }

  public static FragScheduledBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragScheduledBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragScheduledBinding)bind(component, view, R.layout.frag_scheduled);
  }
}
