/*
 * Maps the views of a constraint layout holding a guideline and two RecyclerViews into fields, and
 * keeps the binding's pending-work flags. The constructor locates every view once through the
 * static id table, then marks everything dirty and schedules a rebind. setVariable sends variable
 * ids 5 and 14 to the two setters, and executeBindings takes and clears the pending flags under
 * the object's lock.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.course.CategoriesFragment;
import com.fennerel.baozhi.modules.course.CategoriesViewModel;

public class CategoriesBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.guideline, 1);
        viewsWithIds.put(R.id.recyclerView_option, 2);
        viewsWithIds.put(R.id.recyclerView_content, 3);
    }
    // views
    @NonNull
    public final Guideline guideline;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView contentList;
    @NonNull
    public final RecyclerView optionList;
    // variables
    @Nullable
    private CategoriesFragment categoryHandler;
    @Nullable
    private CategoriesViewModel categoriesViewModel;

    public CategoriesBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 4 is the array size: the root plus the three ids above, which gives indices 0
        // to 3 for the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.guideline = (Guideline) bindings[1];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Resets the root's plain tag to null once mapping has found it.
        this.rootLayout.setTag(null);
        this.contentList = (RecyclerView) bindings[3];
        this.optionList = (RecyclerView) bindings[2];
        setRootTag(root);
        // Starts with a dirty flag set, so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces the field's initial all-ones value with the single 0x4 bit; any nonzero
                // value makes hasPendingBindings report true.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is the handler and 14 the view model; any other id returns false, and a value of
        // the wrong type fails on the cast with ClassCastException.
        if (5 == variableId) {
            setCategoryHandler((CategoriesFragment) variable);
        }
        else if (14 == variableId) {
            setCategoriesViewModel((CategoriesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategoryHandler(@Nullable CategoriesFragment Handler) {
        this.categoryHandler = Handler;
    }

    public void setCategoriesViewModel(@Nullable CategoriesViewModel ViewModel) {
        this.categoriesViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered zero observable fields, so no field change ever asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a bit set by another thread after the copy
        // survives for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
