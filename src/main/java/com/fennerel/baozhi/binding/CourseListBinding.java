/*
 * Holds a FrameLayout root and a RecyclerView found by id. It also keeps references to a
 * CourseContentFragment handler and a CommonActionModel, set through setVariable. Neither
 * reference is read while binding, no observable is registered, and executeBindings writes no
 * view. Its only effect is clearing the dirty bit that invalidateAll sets in the constructor.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.fennerel.baozhi.R;

public class CourseListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The RecyclerView is index 1 of the two-slot mapBindings array; index 0 is the root, the
        // only view whose tag is cleared.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    // variables
    @Nullable
    private com.fennerel.baozhi.modules.course.CourseContentFragment handler;
    @Nullable
    private com.fennerel.baozhi.modules.CommonActionModel actionModel;
    private long dirtyFlags = -1L;

    public CourseListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots, so onFieldChange has nothing to dispatch and returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit ever set, so hasPendingBindings is true only between
                // invalidateAll and the next pass.
                dirtyFlags = 0x4L;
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
        // Ids 5 and 14 pick the two setters; any other id returns false.
        if (5 == variableId) {
            setHandler((com.fennerel.baozhi.modules.course.CourseContentFragment) variable);
        }
        else if (14 == variableId) {
            setActionModel((com.fennerel.baozhi.modules.CommonActionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.fennerel.baozhi.modules.course.CourseContentFragment handler) {
        // Both setters only assign their field, with no dirty bit or rebind request.
        this.handler = handler;
    }
    public void setActionModel(@Nullable com.fennerel.baozhi.modules.CommonActionModel actionModel) {
        this.actionModel = actionModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags under the lock is the whole pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
