/*
 * Connects a layout of a title text view, four image views, a recycler view and a divider to a
 * batch-edit fragment, turning clicks on the title and on each image view into calls on that
 * fragment. setPresenter or invalidateAll sets a dirty bit under the binding's lock and schedules
 * a rebind. executeBindings takes and clears the bits and, when 0x1 or 0x4 is among them, repoints
 * five cached listeners at the current fragment and installs one per view, or clears all five when
 * the fragment is null. The view model is stored but never read by the binding pass.
 */
package com.fennerel.baozhi.binding;

import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.speech.batch.SpeechBatchViewModel;

public class SpeechBatchBinding extends android.databinding.ViewDataBinding  {

    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.line, 7);
    }

    /**
     * Set to -1 so every bit is pending from construction; the constructor's invalidateAll
     * replaces it with 0x4. All later reads and writes happen inside synchronized(this) blocks.
     */
    private long dirtyFlags = -1;

    @android.support.annotation.NonNull
    public final android.widget.ImageView ivDelete;
    @android.support.annotation.NonNull
    public final android.widget.ImageView ivEdit;
    @android.support.annotation.NonNull
    public final android.widget.ImageView ivShare;
    @android.support.annotation.NonNull
    public final android.widget.ImageView ivPlay;
    @android.support.annotation.NonNull
    public final android.view.View lineView;


    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvTitle;
    @android.support.annotation.Nullable
    private com.fennerel.baozhi.modules.speech.batch.BatchEditFragment presenter;

    @android.support.annotation.Nullable
    private SpeechBatchViewModel viewModel;

    public SpeechBatchBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root_) {
        super(bindingComponent, root_, 0);
        final Object[] views = mapBindings(bindingComponent, root_, 8, sIncludes, sViewsWithIds);
        this.ivDelete = (android.widget.ImageView) views[5] ;
        // This view and the other clickable views in slots 1 to 5 were located by their binding
        // tags, and each tag is cleared once the view is held.
        this.ivDelete.setTag(null);
        this.ivEdit = (android.widget.ImageView) views[2] ;
        this.ivEdit.setTag(null);
        this.ivShare = (android.widget.ImageView) views[4] ;
        this.ivShare.setTag(null);
        this.ivPlay = (android.widget.ImageView) views[3] ;
        this.ivPlay.setTag(null);
        this.lineView = (android.view.View) views[7] ;
        this.rootLayout = (android.support.constraint.ConstraintLayout) views[0] ;
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) views[6] ;
        this.tvTitle = (android.widget.TextView) views[1] ;
        this.tvTitle.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1. That loses nothing, because either bit passes the
                // 0x5 mask and the pass reads the current presenter field.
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
        // Id 5 goes to setPresenter and id 14 to setViewModel. Other ids return false and change
        // nothing, and a value of the wrong type fails the cast.
        if (5 == variableId) {
            setPresenter((com.fennerel.baozhi.modules.speech.batch.BatchEditFragment) variable);
        }
        else if (14 == variableId) {
            setViewModel((SpeechBatchViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@android.support.annotation.Nullable com.fennerel.baozhi.modules.speech.batch.BatchEditFragment Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // OR keeps a 0x4 that is already queued.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(@android.support.annotation.Nullable SpeechBatchViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means that a setPresenter landing
            // afterwards sets a fresh bit and schedules another pass, rather than being cleared
            // unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once so all five listeners target the same fragment even if setPresenter runs
        // during this pass.
        com.fennerel.baozhi.modules.speech.batch.BatchEditFragment presenter = this.presenter;
        com.fennerel.baozhi.binding.SpeechBatchBinding.DeleteClickListener presenterDeleteClickListener = null;
        com.fennerel.baozhi.binding.SpeechBatchBinding.EditClickListener presenterEditClickListener = null;
        com.fennerel.baozhi.binding.SpeechBatchBinding.TitleClickListener presenterTitleClickListener = null;
        com.fennerel.baozhi.binding.SpeechBatchBinding.PlayClickListener presenterPlayClickListener = null;
        com.fennerel.baozhi.binding.SpeechBatchBinding.ShareClickListener presenterShareClickListener = null;

        // 0x1: presenter changed, 0x4: full rebind requested
        if ((dirtyFlags & 0x5L) != 0) {


                if (presenter != null) {
                    // Each listener is created on first need and reused afterwards; setValue
                    // repoints it and returns it. With a null presenter this block is skipped, all
                    // five locals stay null, and the next block clears every click listener.
                    // Example: setPresenter(null) sets 0x1, and 0x1 & 0x5 is 1, so the install
                    // step runs with nulls.
                    presenterDeleteClickListener = (((mPresenterDeleteClickListener == null) ? (mPresenterDeleteClickListener = new com.fennerel.baozhi.binding.SpeechBatchBinding.DeleteClickListener()) : mPresenterDeleteClickListener).setValue(presenter));
                    presenterPlayClickListener = (((mPresenterPlayClickListener == null) ? (mPresenterPlayClickListener = new com.fennerel.baozhi.binding.SpeechBatchBinding.PlayClickListener()) : mPresenterPlayClickListener).setValue(presenter));
                    presenterTitleClickListener = (((mPresenterTitleClickListener == null) ? (mPresenterTitleClickListener = new com.fennerel.baozhi.binding.SpeechBatchBinding.TitleClickListener()) : mPresenterTitleClickListener).setValue(presenter));
                    presenterEditClickListener = (((mPresenterEditClickListener == null) ? (mPresenterEditClickListener = new com.fennerel.baozhi.binding.SpeechBatchBinding.EditClickListener()) : mPresenterEditClickListener).setValue(presenter));
                    presenterShareClickListener = (((mPresenterShareClickListener == null) ? (mPresenterShareClickListener = new com.fennerel.baozhi.binding.SpeechBatchBinding.ShareClickListener()) : mPresenterShareClickListener).setValue(presenter));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Each view gets exactly one listener, and installing null removes whatever listener
            // that view had before.
            this.ivDelete.setOnClickListener(presenterDeleteClickListener);
            this.ivEdit.setOnClickListener(presenterEditClickListener);
            this.ivShare.setOnClickListener(presenterShareClickListener);
            this.ivPlay.setOnClickListener(presenterPlayClickListener);
            this.tvTitle.setOnClickListener(presenterTitleClickListener);
        }
    }

    // this layout observes no fields
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class DeleteClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.speech.batch.BatchEditFragment value;
        public DeleteClickListener setValue(com.fennerel.baozhi.modules.speech.batch.BatchEditFragment value) {
            // Returns null for a null fragment, so a listener is installed only while it holds a
            // target; onClick calls value without a null check. The other four listener classes
            // follow the same rule.
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view, which here is ivDelete.
            this.value.onDeleteClick(arg0);
        }
    }
    public static class TitleClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.speech.batch.BatchEditFragment value;
        public TitleClickListener setValue(com.fennerel.baozhi.modules.speech.batch.BatchEditFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onTitleClick(arg0);
        }
    }
    public static class EditClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.speech.batch.BatchEditFragment value;
        public EditClickListener setValue(com.fennerel.baozhi.modules.speech.batch.BatchEditFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEditClick(arg0);
        }
    }
    public static class PlayClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.speech.batch.BatchEditFragment value;
        public PlayClickListener setValue(com.fennerel.baozhi.modules.speech.batch.BatchEditFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPlayClick(arg0);
        }
    }
    public static class ShareClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.speech.batch.BatchEditFragment value;
        public ShareClickListener setValue(com.fennerel.baozhi.modules.speech.batch.BatchEditFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShareClick(arg0);
        }
    }
    // Listeners
    private com.fennerel.baozhi.binding.SpeechBatchBinding.DeleteClickListener mPresenterDeleteClickListener;
    private com.fennerel.baozhi.binding.SpeechBatchBinding.EditClickListener mPresenterEditClickListener;
    private com.fennerel.baozhi.binding.SpeechBatchBinding.PlayClickListener mPresenterPlayClickListener;
    private com.fennerel.baozhi.binding.SpeechBatchBinding.ShareClickListener mPresenterShareClickListener;
    private com.fennerel.baozhi.binding.SpeechBatchBinding.TitleClickListener mPresenterTitleClickListener;
}
