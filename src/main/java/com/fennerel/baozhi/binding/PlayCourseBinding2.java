/*
 * Holds a course test layout, found by id: a title, a RecyclerView and a tip text. It also holds a
 * CourseTestFragment handler and a PlayCourseViewModel, set through setVariable. No view receives
 * a bound value here: the setters only assign fields and no observable is watched. executeBindings
 * only takes and clears the dirty bits.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.fennerel.baozhi.R;

public class PlayCourseBinding2 extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Indices 1 to 3 come from this table; index 0 is the root ConstraintLayout, the only view
        // whose tag is cleared.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.tv_tip, 3);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView tvTip;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Nullable
    private com.fennerel.baozhi.modules.course.CourseTestFragment handler;
    @Nullable
    private com.fennerel.baozhi.modules.course.PlayCourseViewModel viewModel;
    private long dirtyFlags = -1L;

    public PlayCourseBinding2(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, matching onFieldChange returning false for every call.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.tvTip = (android.widget.TextView) bindings[3];
        this.tvTitle = (android.widget.TextView) bindings[1];
        setRootTag(root);
        // Schedules the first pass; with bit 0x4 set, hasPendingBindings reports true until that
        // pass runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The only bit set anywhere in this class.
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
        // Ids 5 and 14 go to the handler and view model setters; any other id returns false.
        if (5 == variableId) {
            setHandler((com.fennerel.baozhi.modules.course.CourseTestFragment) variable);
        }
        else if (14 == variableId) {
            setViewModel((com.fennerel.baozhi.modules.course.PlayCourseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.fennerel.baozhi.modules.course.CourseTestFragment handler) {
        // Stored without a dirty bit or rebind request, so setting it starts no pass; the view
        // model setter does the same.
        this.handler = handler;
    }
    public void setViewModel(@Nullable com.fennerel.baozhi.modules.course.PlayCourseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy is taken and the field zeroed under the lock; nothing else happens in the
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
