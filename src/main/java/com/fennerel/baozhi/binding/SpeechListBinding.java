/*
 * Connects a layout of two image views, two text views, a constraint group, a divider, a
 * swipe-refresh container and a recycler view to a list presenter, routing clicks on the image and
 * text views to four presenter handlers. setPresenter or invalidateAll sets a dirty bit under the
 * binding's lock and schedules a rebind. executeBindings takes and clears the bits and, when 0x1
 * or 0x4 is among them, repoints four cached listeners at the current presenter and installs them,
 * or clears them when the presenter is null. The view model is stored but never read by the
 * binding pass.
 */
package com.fennerel.baozhi.binding;

import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.speech.SpeechViewModel;

public class SpeechListBinding extends android.databinding.ViewDataBinding  {

    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.group, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
    }

    /**
     * Set to -1 so every bit is pending from construction; the constructor's invalidateAll
     * replaces it with 0x4.
     */
    private long dirtyFlags = -1;

    @android.support.annotation.NonNull
    public final android.widget.ImageView ivFirst;
    @android.support.annotation.NonNull
    public final android.widget.ImageView ivSecond;
    @android.support.annotation.NonNull
    public final android.support.constraint.Group group;
    @android.support.annotation.NonNull
    public final android.view.View lineView;


    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @android.support.annotation.NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvFirst;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvSecond;
    @android.support.annotation.Nullable
    private com.fennerel.baozhi.modules.speech.SpeechListPresenter presenter;

    @android.support.annotation.Nullable
    private SpeechViewModel viewModel;

    public SpeechListBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root_) {
        super(bindingComponent, root_, 0);
        final Object[] views = mapBindings(bindingComponent, root_, 9, sIncludes, sViewsWithIds);
        this.group = (android.support.constraint.Group) views[5] ;
        this.ivFirst = (android.widget.ImageView) views[2] ;
        // The four clickable views in slots 1 to 4 were located by their binding tags, and each
        // tag is cleared once the view is held.
        this.ivFirst.setTag(null);
        this.ivSecond = (android.widget.ImageView) views[4] ;
        this.ivSecond.setTag(null);
        this.lineView = (android.view.View) views[6] ;
        this.rootLayout = (android.support.constraint.ConstraintLayout) views[0] ;
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) views[8] ;
        this.swipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) views[7] ;
        this.tvFirst = (android.widget.TextView) views[3] ;
        this.tvFirst.setTag(null);
        this.tvSecond = (android.widget.TextView) views[1] ;
        this.tvSecond.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 without loss, since both bits pass the 0x5 mask and
                // the pass reads the current presenter field.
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
        // Id 5 goes to setPresenter and id 14 to setViewModel; any other id returns false and
        // changes nothing.
        if (5 == variableId) {
            setPresenter((com.fennerel.baozhi.modules.speech.SpeechListPresenter) variable);
        }
        else if (14 == variableId) {
            setViewModel((SpeechViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@android.support.annotation.Nullable com.fennerel.baozhi.modules.speech.SpeechListPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // OR keeps a 0x4 that is already queued.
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
            // One locked snapshot-and-reset, so a setPresenter arriving afterwards sets a fresh
            // bit and schedules another pass instead of being cleared unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once so all four listeners target the same presenter even if setPresenter runs
        // during this pass.
        com.fennerel.baozhi.modules.speech.SpeechListPresenter presenter = this.presenter;
        com.fennerel.baozhi.binding.SpeechListBinding.FirstImageClickListener presenterFirstImageClickListener = null;
        com.fennerel.baozhi.binding.SpeechListBinding.SecondImageClickListener presenterSecondImageClickListener = null;
        com.fennerel.baozhi.binding.SpeechListBinding.SecondTextClickListener presenterSecondTextClickListener = null;
        com.fennerel.baozhi.binding.SpeechListBinding.FirstTextClickListener presenterFirstTextClickListener = null;

        // 0x1: presenter changed, 0x4: full rebind requested
        if ((dirtyFlags & 0x5L) != 0) {


                if (presenter != null) {
                    // Each listener is created on first need and reused afterwards; setValue
                    // repoints it and returns it. With a null presenter this block is skipped and
                    // all four locals stay null, so the next block removes the listeners. Example:
                    // setPresenter(null) sets 0x1, and 0x1 & 0x5 is 1, so the install step runs
                    // with nulls.
                    presenterFirstImageClickListener = (((mPresenterFirstImageClickListener == null) ? (mPresenterFirstImageClickListener = new com.fennerel.baozhi.binding.SpeechListBinding.FirstImageClickListener()) : mPresenterFirstImageClickListener).setValue(presenter));
                    presenterSecondImageClickListener = (((mPresenterSecondImageClickListener == null) ? (mPresenterSecondImageClickListener = new com.fennerel.baozhi.binding.SpeechListBinding.SecondImageClickListener()) : mPresenterSecondImageClickListener).setValue(presenter));
                    presenterSecondTextClickListener = (((mPresenterSecondTextClickListener == null) ? (mPresenterSecondTextClickListener = new com.fennerel.baozhi.binding.SpeechListBinding.SecondTextClickListener()) : mPresenterSecondTextClickListener).setValue(presenter));
                    presenterFirstTextClickListener = (((mPresenterFirstTextClickListener == null) ? (mPresenterFirstTextClickListener = new com.fennerel.baozhi.binding.SpeechListBinding.FirstTextClickListener()) : mPresenterFirstTextClickListener).setValue(presenter));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // ivFirst goes to showAddPopup, ivSecond to onBatchImportClick, tvFirst to
            // onAddQuestionClick and tvSecond, through SecondTextClickListener, to onOptionsClick.
            // A null listener clears the view's previous one.
            this.ivFirst.setOnClickListener(presenterFirstImageClickListener);
            this.ivSecond.setOnClickListener(presenterSecondImageClickListener);
            this.tvFirst.setOnClickListener(presenterFirstTextClickListener);
            this.tvSecond.setOnClickListener(presenterSecondTextClickListener);
        }
    }

    // this layout observes no fields
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class FirstImageClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.speech.SpeechListPresenter value;
        public FirstImageClickListener setValue(com.fennerel.baozhi.modules.speech.SpeechListPresenter value) {
            // Returns null for a null presenter, so a listener is installed only while it holds a
            // target; onClick calls value without a null check. The other three listener classes
            // follow the same rule.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showAddPopup(arg0);
        }
    }
    public static class SecondImageClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.speech.SpeechListPresenter value;
        public SecondImageClickListener setValue(com.fennerel.baozhi.modules.speech.SpeechListPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBatchImportClick(arg0);
        }
    }
    public static class SecondTextClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.speech.SpeechListPresenter value;
        public SecondTextClickListener setValue(com.fennerel.baozhi.modules.speech.SpeechListPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onOptionsClick(arg0);
        }
    }
    public static class FirstTextClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.speech.SpeechListPresenter value;
        public FirstTextClickListener setValue(com.fennerel.baozhi.modules.speech.SpeechListPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAddQuestionClick(arg0);
        }
    }
    // Listeners
    private com.fennerel.baozhi.binding.SpeechListBinding.FirstImageClickListener mPresenterFirstImageClickListener;
    private com.fennerel.baozhi.binding.SpeechListBinding.SecondImageClickListener mPresenterSecondImageClickListener;
    private com.fennerel.baozhi.binding.SpeechListBinding.FirstTextClickListener mPresenterFirstTextClickListener;
    private com.fennerel.baozhi.binding.SpeechListBinding.SecondTextClickListener mPresenterSecondTextClickListener;
}
