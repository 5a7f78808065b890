/*
 * Abstract binding for the toolbar_general layout, exposing its back-button text view and its
 * toolbar as final fields that the generated subclass sets once. Every static inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.toolbar_general, and the bind overloads
 * wrap a view that already exists. The variants without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixvavan.instazz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvavan.instazz.R;

public abstract class ToolbarGeneralBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView ivBackButton;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * _localFieldCount is the number of observable fields the subclass watches;
     * ToolbarGeneralBindingImpl passes 0.
     */
    protected ToolbarGeneralBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView ivBackButton
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBackButton = ivBackButton;
        this.toolbar = toolbar;
    }
    @NonNull
    public static ToolbarGeneralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ToolbarGeneralBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ToolbarGeneralBinding>inflateInternal(inflater, R.layout.toolbar_general, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ToolbarGeneralBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ToolbarGeneralBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the root comes back detached and the
        // caller must add it to a hierarchy itself.
        return ViewDataBinding.<ToolbarGeneralBinding>inflateInternal(inflater, R.layout.toolbar_general, null, false, bindingComponent);
    }
    @NonNull
    public static ToolbarGeneralBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ToolbarGeneralBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast assumes that view was inflated from toolbar_general; the layout id is passed so
        // the base class can pick the matching binding class.
        return (ToolbarGeneralBinding)bind(bindingComponent, view, R.layout.toolbar_general);
    }
}
