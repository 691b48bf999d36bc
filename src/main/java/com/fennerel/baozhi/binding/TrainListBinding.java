/*
 * Holds the frame root and the RecyclerView of a train list layout, both captured once by the
 * constructor. The single layout variable, id 5, is a TrainListViewModel; setTrainListViewModel()
 * keeps the reference without marking anything dirty or requesting a rebind. The initial -1L and
 * invalidateAll() make hasPendingBindings() true until executeBindings() resets the flags to zero.
 * That pass writes nothing to the views, so callers set up the RecyclerView through its public
 * field.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.home.trains.TrainListViewModel;

public class TrainListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The RecyclerView is found by its id and stored in slot 1, while the root occupies slot
        // 0.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    /**
     * -1L means work is pending before any pass, so hasPendingBindings() returns true right after
     * construction.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout rootLayout;

    @Nullable
    private TrainListViewModel trainListViewModel;
    @NonNull
    public final RecyclerView recyclerView;

    public TrainListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots are requested, matching indexes 0 and 1 read just below.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        
        // The view fields are set before invalidateAll() asks for the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
                // A nonzero value keeps hasPendingBindings() true until executeBindings() resets
                // it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // Reports whether bindings are waiting to be executed.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Sets a layout variable by its id; unknown ids return false.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 5 is recognised. Other ids leave the stored model untouched and return false.
        if (5 == variableId) {
            setTrainListViewModel((TrainListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTrainListViewModel(@Nullable TrainListViewModel TrainListViewModel) {
        this.trainListViewModel = TrainListViewModel;
    }

    // Executes the pending bindings.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are read and reset in one locked step, so hasPendingBindings() reports
            // false once this pass begins.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    // Handles a change of an observed field; this layout observes none.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
