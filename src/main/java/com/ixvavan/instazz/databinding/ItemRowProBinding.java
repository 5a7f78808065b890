/*
 * Gives typed access to the two id views of item_row_pro, clMain and bgImage, through static
 * inflate and bind entry points. Each overload narrows to ViewDataBinding.inflateInternal or the
 * static bind with R.layout.item_row_pro, and the ones without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixvavan.instazz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvavan.instazz.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binding base for R.layout.item_row_pro. Each field is the view with the matching id, typed as
 * the layout declares it.
 */
public abstract class ItemRowProBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView bgImage;

  @NonNull
  public final ConstraintLayout clMain;

  /**
   * Only a subclass that has already located both views calls this; the fields are final and
   * assigned here alone.
   */
  protected ItemRowProBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView bgImage, ConstraintLayout clMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgImage = bgImage;
    this.clMain = clMain;
  }

  @NonNull
  public static ItemRowProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRowProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRowProBinding>inflateInternal(inflater, R.layout.item_row_pro, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRowProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRowProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns the row unattached, with the XML root's layout attributes
    // dropped; inflating with the parent and attachToRoot false keeps them.
    return ViewDataBinding.<ItemRowProBinding>inflateInternal(inflater, R.layout.item_row_pro, null, false, component);
  }

  public static ItemRowProBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRowProBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRowProBinding)bind(component, view, R.layout.item_row_pro);
  }
}
