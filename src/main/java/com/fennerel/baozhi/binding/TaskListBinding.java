/*
 * Holds the frame root and the RecyclerView of a task list layout, both captured once by the
 * constructor. The single layout variable, id 5, is a TaskListViewModel; setTaskListViewModel()
 * stores it without setting a dirty bit or asking for a rebind. The initial -1L and
 * invalidateAll() keep hasPendingBindings() true until executeBindings() clears the flags. That
 * pass writes nothing to the views, so callers configure the RecyclerView through its public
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
import com.fennerel.baozhi.modules.home.tasks.TaskListViewModel;

public class TaskListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The RecyclerView has an id but no binding tag, so this entry puts it in slot 1. The root
        // takes slot 0.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    /**
     * Starting at -1L makes hasPendingBindings() report work before the first pass has run.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout rootLayout;

    @Nullable
    private TaskListViewModel taskListViewModel;
    @NonNull
    public final RecyclerView recyclerView;

    public TaskListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots are needed: 0 for the root and 1 for the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        
        // Both fields are assigned before invalidateAll() schedules the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
                // Any nonzero value keeps hasPendingBindings() true until the next
                // executeBindings().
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
        // Id 5 is the only id accepted here. Any other id returns false and nothing is stored.
        if (5 == variableId) {
            setTaskListViewModel((TaskListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTaskListViewModel(@Nullable TaskListViewModel TaskListViewModel) {
        this.taskListViewModel = TaskListViewModel;
    }

    // Executes the pending bindings.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the bits under the lock makes hasPendingBindings() return false once this
            // pass has started.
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
