/*
 * Connects a layout with an edit text, two text views and a recycler view to a search presenter,
 * forwarding clicks on one text view to the presenter's onPageClick. setPresenter or invalidateAll
 * sets a dirty bit and schedules a rebind. executeBindings then takes and clears the bits and
 * installs one cached click listener pointed at the current presenter, or removes it when the
 * presenter is null. The view model is stored but never read.
 */
package com.fennerel.baozhi.binding;

import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.speech.SpeechViewModel;

public class SpeechSearchBinding extends android.databinding.ViewDataBinding  {

    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et_search, 2);
        sViewsWithIds.put(R.id.tv_page, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }

    /**
     * Set to -1 so every bit is pending from construction; the constructor's invalidateAll
     * replaces it with 0x4.
     */
    private long dirtyFlags = -1;

    @android.support.annotation.NonNull
    public final android.widget.EditText etSearch;

    @android.support.annotation.NonNull
    public final android.widget.TextView tvPage;

    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvPageCount;
    @android.support.annotation.Nullable
    private com.fennerel.baozhi.modules.speech.SpeechSearchPresenter presenter;

    @android.support.annotation.Nullable
    private SpeechViewModel viewModel;

    public SpeechSearchBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root_) {
        super(bindingComponent, root_, 0);
        final Object[] views = mapBindings(bindingComponent, root_, 5, sIncludes, sViewsWithIds);
        this.etSearch = (android.widget.EditText) views[2] ;
        this.tvPage = (android.widget.TextView) views[1] ;
        // The tag used to locate this view is cleared once the view is held.
        this.tvPage.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) views[0] ;
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) views[4] ;
        this.tvPageCount = (android.widget.TextView) views[3] ;
        setRootTag(root_);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 without loss, since both bits pass the 0x5 mask.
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 goes to setPresenter and id 14 to setViewModel; other ids return false.
        if (5 == variableId) {
            setPresenter((com.fennerel.baozhi.modules.speech.SpeechSearchPresenter) variable);
        }
        else if (14 == variableId) {
            setViewModel((SpeechViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@android.support.annotation.Nullable com.fennerel.baozhi.modules.speech.SpeechSearchPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(@android.support.annotation.Nullable SpeechViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // One locked snapshot-and-reset, so a later setPresenter sets a fresh bit and
            // schedules another pass.
            this.dirtyFlags = 0;
        }
        com.fennerel.baozhi.modules.speech.SpeechSearchPresenter presenter = this.presenter;
        com.fennerel.baozhi.binding.SpeechSearchBinding.ClickListener presenterPageClickAndroidViewViewOnClickListener = null;

        // 0x1: presenter changed, 0x4: full rebind requested
        if ((dirtyFlags & 0x5L) != 0) {


                if (presenter != null) {
                    // The listener is created once and reused afterwards. With a null presenter it
                    // stays null, and tvPage loses its click listener: setPresenter(null) sets
                    // 0x1, and 0x1 & 0x5 is 1.
                    presenterPageClickAndroidViewViewOnClickListener = (((mPresenterPageClickAndroidViewViewOnClickListener == null) ? (mPresenterPageClickAndroidViewViewOnClickListener = new com.fennerel.baozhi.binding.SpeechSearchBinding.ClickListener()) : mPresenterPageClickAndroidViewViewOnClickListener).setValue(presenter));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.tvPage.setOnClickListener(presenterPageClickAndroidViewViewOnClickListener);
        }
    }

    // this layout observes no fields
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class ClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.speech.SpeechSearchPresenter value;
        public ClickListener setValue(com.fennerel.baozhi.modules.speech.SpeechSearchPresenter value) {
            this.value = value;
            // Returns null for a null presenter, so the listener is installed only while it holds
            // a target; onClick calls value without a null check.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPageClick(arg0);
        }
    }
    // Listeners
    private com.fennerel.baozhi.binding.SpeechSearchBinding.ClickListener mPresenterPageClickAndroidViewViewOnClickListener;
}
