package com.ixvavan.instazz;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Constructor;

/**
 * The app module's binder mapper. Like the generated one it maps a layout to its binding and checks
 * the root's "layout/<name>_0" tag; it finds the binding by the generated naming rule (layout
 * activity_pro -> databinding.ActivityProBindingImpl), so it holds no list that each binding in the
 * build would have to be added to.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    String name = view.getResources().getResourceEntryName(layoutId);
    Constructor<?> constructor = bindingConstructor(name);
    if (constructor == null) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (!("layout/" + name + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    try {
      return (ViewDataBinding) constructor.newInstance(component, view);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only merge layouts bind several roots; the app has none.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    String name = tag.substring("layout/".length(), tag.length() - 2);
    if (bindingConstructor(name) == null) {
      return 0;
    }
    try {
      return R.layout.class.getField(name).getInt(null);
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == BR._all ? "_all" : null;
  }

  private static Constructor<?> bindingConstructor(String layoutName) {
    StringBuilder className = new StringBuilder("com.ixvavan.instazz.databinding.");
    for (String part : layoutName.split("_")) {
      if (!part.isEmpty()) {
        className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
      }
    }
    className.append("BindingImpl");
    try {
      return Class.forName(className.toString())
          .getConstructor(DataBindingComponent.class, View.class);
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }
}
