/*
 * Holds the views of one preview item layout and sends clicks on them to a TestFragment presenter.
 * The constructor gathers the inflated hierarchy into a slot array and assigns each view field
 * from its slot, then calls invalidateAll() so that a first pass runs. Setters and invalidateAll()
 * write bits into mDirtyFlags under the object's lock and ask for a rebind. executeBindings()
 * takes those bits and clears them in one step. When the presenter changed or a full pass was
 * asked for, it builds or reuses two listener objects and attaches them to the four check boxes
 * and the title text.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.preview.TestFragment;
import com.fennerel.baozhi.modules.preview.TestViewModel;

public class PreviewItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that have an id but no binding tag are placed in the slot given here. The views whose
     * tags are cleared in the constructor fill slots 0 to 5 instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_page, 6);
        sViewsWithIds.put(R.id.tv_option, 7);
        sViewsWithIds.put(R.id.tv_time, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.line, 10);
    }

    /**
     * Bit 0x1 means the presenter changed and 0x4 means a full pass was asked for. Starting at -1L
     * sets every bit, so hasPendingBindings() is true and the first executeBindings() finds every
     * mask dirty.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private TestFragment previewPresenter;
    @Nullable
    private TestViewModel viewModel;

    /**
     * Both listeners are kept across passes, so a rebind only swaps the presenter inside them.
     * They stay null until a non-null presenter is first bound.
     */
    private OptionClickListener optionClickListener;
    private TimeClickListener timeClickListener;

    @NonNull
    public final CheckBox optionCheckBox1;
    @NonNull
    public final CheckBox optionCheckBox2;
    @NonNull
    public final CheckBox optionCheckBox3;
    @NonNull
    public final CheckBox optionCheckBox4;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView titleTextView;
    @NonNull
    public final TextView optionTextView;
    @NonNull
    public final TextView pageTextView;
    @NonNull
    public final TextView timeTextView;
    @NonNull
    public final TextView subtitleTextView;

    public PreviewItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Asks for 11 slots, one for each index from 0 to 10 read below. Slot 0 is the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.optionCheckBox1 = (CheckBox) bindings[1];
        // The tag was needed only to find this view, so it is cleared once the view is held in its
        // field.
        this.optionCheckBox1.setTag(null);
        this.optionCheckBox2 = (CheckBox) bindings[2];
        this.optionCheckBox2.setTag(null);
        this.optionCheckBox3 = (CheckBox) bindings[3];
        this.optionCheckBox3.setTag(null);
        this.optionCheckBox4 = (CheckBox) bindings[4];
        this.optionCheckBox4.setTag(null);
        this.divider = (View) bindings[10];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleTextView = (TextView) bindings[5];
        this.titleTextView.setTag(null);
        this.optionTextView = (TextView) bindings[7];
        this.pageTextView = (TextView) bindings[6];
        this.timeTextView = (TextView) bindings[8];
        this.subtitleTextView = (TextView) bindings[9];
        
        // setRootTag(root) lets the library find this binding from the root view. It runs after
        // every view field is assigned and before invalidateAll() can schedule a rebind.
        setRootTag(root);
        invalidateAll();
    }

    // Marks all bindings dirty and schedules a rebind.
    public void invalidateAll() {
        synchronized (this) {
                // The value is stored, not ORed in. 0x4 is enough on its own because it falls
                // inside the 0x5 mask that executeBindings() tests.
                mDirtyFlags = 0x4L;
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
        // Id 5 selects the presenter and id 14 the view model. Any other id changes nothing and
        // returns false, so the caller can tell the value was not applied.
        if (5 == variableId) {
            setPreviewPresenter((TestFragment) variable);
        }
        else if (14 == variableId) {
            setViewModel((TestViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPreviewPresenter(@Nullable TestFragment PreviewPresenter) {
        this.previewPresenter = PreviewPresenter;
        synchronized(this) {
            // Bit 0x1 lies within the 0x5 mask, so the next pass reattaches the listeners.
            // notifyPropertyChanged(5) reports the change of variable 5 to observers of this
            // binding.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setViewModel(@Nullable TestViewModel viewModel) {
        this.viewModel = viewModel;
    }

    // Executes the pending bindings.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the bits under one lock means a setter that runs during this
            // pass sets its bit again afterwards. That change is then handled by the next pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TestFragment previewPresenter = this.previewPresenter;
        OptionClickListener previewPresenterOnOptionClickAndroidViewViewAndroidDatabindingViewDataBindingGeneratedCallback = null;
        PreviewItemBinding.TimeClickListener previewPresenterOnSubmitClickAndroidViewViewAndroidDatabindingViewDataBindingGeneratedCallback = null;
        // 0x5 covers the presenter bit 0x1 and the full-pass bit 0x4. For example,
        // setPreviewPresenter() alone gives 0x1 & 0x5 = 0x1, so the listeners are rebuilt.
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null presenter both local listener variables stay null, so the block below
            // removes the click listeners from all five views.
            if (previewPresenter != null) {
                if (optionClickListener == null) {
                    optionClickListener = new OptionClickListener();
                }
                // setPresenter returns the listener itself for a non-null presenter and null
                // otherwise.
                previewPresenterOnOptionClickAndroidViewViewAndroidDatabindingViewDataBindingGeneratedCallback = optionClickListener.setPresenter(previewPresenter);
                if (timeClickListener == null) {
                    timeClickListener = new PreviewItemBinding.TimeClickListener();
                }
                previewPresenterOnSubmitClickAndroidViewViewAndroidDatabindingViewDataBindingGeneratedCallback = timeClickListener.setPresenter(previewPresenter);
            }
        }
        // Same mask as the block above, so listeners are attached exactly when they were
        // recomputed.
        if ((dirtyFlags & 0x5L) != 0) {
            this.optionCheckBox1.setOnClickListener(previewPresenterOnOptionClickAndroidViewViewAndroidDatabindingViewDataBindingGeneratedCallback);
            this.optionCheckBox2.setOnClickListener(previewPresenterOnOptionClickAndroidViewViewAndroidDatabindingViewDataBindingGeneratedCallback);
            this.optionCheckBox3.setOnClickListener(previewPresenterOnOptionClickAndroidViewViewAndroidDatabindingViewDataBindingGeneratedCallback);
            this.optionCheckBox4.setOnClickListener(previewPresenterOnOptionClickAndroidViewViewAndroidDatabindingViewDataBindingGeneratedCallback);
            // The title text gets the time listener, which forwards to onSubmitClick, not to
            // onOptionClick.
            this.titleTextView.setOnClickListener(previewPresenterOnSubmitClickAndroidViewViewAndroidDatabindingViewDataBindingGeneratedCallback);
        }
    }

    // Handles a change of an observed field; this layout observes none.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Passes every click to the presenter's onOptionClick along with the clicked view. One
     * instance serves all four check boxes, so the handler has to tell them apart by that view.
     */
    public static class OptionClickListener implements android.view.View.OnClickListener{
        private TestFragment value;
        public OptionClickListener setPresenter(TestFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onOptionClick(arg0);
        }
    }
    /**
     * Passes a click on the title text to the presenter's onSubmitClick. setPresenter returns null
     * for a null presenter, so the view is then left with no listener.
     */
    public static class TimeClickListener implements android.view.View.OnClickListener{
        private TestFragment value;
        public TimeClickListener setPresenter(TestFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSubmitClick(arg0);
        }
    }
}
