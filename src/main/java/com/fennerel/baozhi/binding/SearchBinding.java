/*
 * Binds a search layout's button to a SearchFragment held in the viewModel field. setViewModel
 * sets bit 0x1 and schedules a rebind. executeBindings then points one cached SearchClickListener
 * at that fragment and installs it on searchButton, whose clicks reach onBackClick. The edit box
 * and the list are only looked up and exposed as fields.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.custom.SearchFragment;

public class SearchBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 2 and 3 come from ids. Slot 0 is the root and slot 1 the button, the two views
        // whose binding tags the constructor clears.
        sViewsWithIds.put(R.id.et_search, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }
    // views
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final TextView searchButton;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    // variables
    @Nullable
    private SearchFragment viewModel;
    // listeners
    private SearchClickListener clickListener;
    /**
     * 0x1 marks a new viewModel and 0x2 a full rebind. The constructor's invalidateAll replaces
     * the initial all-ones value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public SearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.searchEdit = (EditText) bindings[2];
        this.searchButton = (TextView) bindings[1];
        this.searchButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 5 is the only accepted variable, and its value must be a SearchFragment.
        if (5 == variableId) {
            setViewModel((SearchFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the fragment, sets bit 0x1, notifies observers of property 5 and schedules a rebind.
     */
    public void setViewModel(@Nullable SearchFragment viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during the pass set new bits and
        // schedule another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchFragment viewModel = this.viewModel;
        SearchClickListener androidxDatabindingViewDataBindingSafeUnboxViewModelOnBackClickAndroidxDatabindingViewDataBindingSafeUnboxViewModelNullAndroidxDatabindingViewDataBindingSafeUnboxViewModelOnBackClickNull = null;

        // Either bit in mask 0x3 refreshes the handler. A null viewModel leaves the local null,
        // which removes the button's click handler below.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            if (clickListener == null) {
                clickListener = new SearchClickListener();
            }
            androidxDatabindingViewDataBindingSafeUnboxViewModelOnBackClickAndroidxDatabindingViewDataBindingSafeUnboxViewModelNullAndroidxDatabindingViewDataBindingSafeUnboxViewModelOnBackClickNull = clickListener.setValue(viewModel);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.searchButton.setOnClickListener(androidxDatabindingViewDataBindingSafeUnboxViewModelOnBackClickAndroidxDatabindingViewDataBindingSafeUnboxViewModelNullAndroidxDatabindingViewDataBindingSafeUnboxViewModelOnBackClickNull);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class SearchClickListener implements android.view.View.OnClickListener {
        private SearchFragment presenter;
        public SearchClickListener setValue(SearchFragment value) {
            this.presenter = value;
            // A null fragment gives null back, so the result can go straight to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onBackClick on the fragment most recently given to
            // setValue.
            this.presenter.onBackClick(arg0); 
        }
    }
}
