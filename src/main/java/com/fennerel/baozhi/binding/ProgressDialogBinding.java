/*
 * Holds the views of a frame layout with a ProgressWheel, and carries a LoadingDialog variable
 * that no binding reads. The dirty-flag cycle of invalidateAll(), hasPendingBindings() and
 * executeBindings() still runs. executeBindings() only clears the flags, however, so nothing is
 * pushed into the views.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.dialog.LoadingDialog;
import com.fennerel.baozhi.widget.ProgressWheel;

public class ProgressDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The wheel is found by id at slot 1; slot 0 is the root frame.
        sViewsWithIds.put(R.id.progressWheel, 1);
    }

    // views
    @NonNull
    private final FrameLayout frame;
    @NonNull
    public final ProgressWheel progressWheel;
    // variables
    @Nullable
    private LoadingDialog model;

    // dirty flag
    private long dirtyFlags = -1;

    public ProgressDialogBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 is the frame and 1 is progressWheel.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.frame = (FrameLayout) bindings[0];
        // Only the root frame has its tag cleared; the wheel keeps its own tag.
        frame.setTag(null);

        this.progressWheel = (ProgressWheel) bindings[1];


        setRootTag(root);
        // From here on, hasPendingBindings() returns true until the first executeBindings() clears
        // the flag.
        invalidateAll();
    }

    // marks every binding dirty and requests a rebind
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value makes hasPendingBindings() true, and executeBindings() resets it
            // to 0.
            dirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the model variable
        if (3 == variableId) {
            // Returns true for id 3 even though setModel neither marks anything dirty nor requests
            // a rebind.
            setModel((LoadingDialog) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the model. It sets no dirty flag and asks for no rebind, and executeBindings() never reads it.
     */
    public void setModel(@Nullable LoadingDialog model) {
        this.model = model;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are taken and the field is cleared, but no bit is tested and no view is
            // touched.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable fields, so no field change can occur.
        return false;

    }
}
