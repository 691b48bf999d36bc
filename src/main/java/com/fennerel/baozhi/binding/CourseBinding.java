/*
 * Holds a course screen's views, located by id: a title, a Banner, a list title and a
 * RecyclerView. It also holds references to a CourseFragment handler and a CourseViewModel, passed
 * in through setVariable. executeBindings reads neither reference and writes no view. It only
 * clears the dirty bit that invalidateAll sets.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.fennerel.baozhi.R;

public class CourseBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // All four non-root views fill indices 1 to 4 from this table; index 0 is the root
        // ConstraintLayout, the only view whose tag is cleared.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.banner, 2);
        sViewsWithIds.put(R.id.tv_list_title, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    // views
    @NonNull
    public final com.youth.banner.Banner banner;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView tvListTitle;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Nullable
    private com.fennerel.baozhi.modules.course.CourseFragment handler;
    @Nullable
    private com.fennerel.baozhi.modules.course.CourseViewModel viewModel;
    private long dirtyFlags = -1L;

    public CourseBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots are reserved, matching onFieldChange returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.banner = (com.youth.banner.Banner) bindings[2];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[4];
        this.tvListTitle = (android.widget.TextView) bindings[3];
        this.tvTitle = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The only bit set anywhere in this class, so hasPendingBindings is true only
                // between invalidateAll and the next pass.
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
        // Ids 5 and 14 select the handler and view model setters; any other id stores nothing and
        // returns false.
        if (5 == variableId) {
            setHandler((com.fennerel.baozhi.modules.course.CourseFragment) variable);
        }
        else if (14 == variableId) {
            setViewModel((com.fennerel.baozhi.modules.course.CourseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.fennerel.baozhi.modules.course.CourseFragment handler) {
        // Plain assignment with no dirty bit, no notifyPropertyChanged and no rebind; the view
        // model setter below behaves the same way.
        this.handler = handler;
    }
    public void setViewModel(@Nullable com.fennerel.baozhi.modules.course.CourseViewModel viewModel) {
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
            // Clearing the flags is all the pass does, so hasPendingBindings stays false until
            // invalidateAll runs again.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
