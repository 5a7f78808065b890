/*
 * Builds the fragment_template binding from a root view: mapBindings walks the tree once and
 * returns an array of 5 views placed by sViewsWithIds, the constructor casts them into the
 * base-class fields, and the root is kept privately. With no variables, invalidateAll,
 * executeBindings and hasPendingBindings only set, clear and test the single dirty flag 0x1, so
 * the first scheduled rebind after construction leaves nothing pending.
 */
package com.ixvavan.instazz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvavan.instazz.R;

/**
 * Concrete binding for fragment_template. The FrameLayout root sits in slot 0 and the four id
 * views in slots 1 to 4; the layout observes nothing.
 */
public class FragmentTemplateBindingImpl extends FragmentTemplateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tepmlateitem, 1);
        sViewsWithIds.put(R.id.lnNoDataFound, 2);
        sViewsWithIds.put(R.id.ivImageIcon, 3);
        sViewsWithIds.put(R.id.tvNodata, 4);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentTemplateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 3 is ivImageIcon, 2
        // lnNoDataFound, 1 tepmlateitem and 4 tvNodata; a mismatch with sViewsWithIds casts the
        // wrong view and throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (com.cooltechworks.views.shimmer.ShimmerRecyclerView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The dirty flags start as all ones from their initializer, which runs right after super;
        // invalidateAll narrows them to 0x1 and asks for the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Nonzero means a rebind is due; each method reads or writes it inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
