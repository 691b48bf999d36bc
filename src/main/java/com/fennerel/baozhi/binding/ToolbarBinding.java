package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import me.listenzz.navigation.AwesomeToolbar;

/**
 * Binding for a layout whose only tracked view is the toolbar. No variables are declared, so executeBindings()
 * has nothing to apply.
 */
public class ToolbarBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final AwesomeToolbar toolbar;

    // dirty flag
    private long dirtyFlags = -1;

    public ToolbarBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);

        this.toolbar = (AwesomeToolbar) bindings[0];
        toolbar.setTag(null);


        setRootTag(root);
        invalidateAll();
    }

    // marks every binding dirty and requests a rebind
    public void invalidateAll() {
        // dirtyFlags is guarded by this monitor here, in hasPendingBindings() and in executeBindings().
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock, but nothing uses the snapshot.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as accepted, although none is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;

    }
}
