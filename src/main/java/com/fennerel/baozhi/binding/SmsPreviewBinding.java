/*
 * Connects a layout holding a radio group, a clickable text view and plain display views to a
 * preview fragment, turning the group's checked-change events and the text view's clicks into
 * calls on that fragment. setPreview or invalidateAll sets a dirty bit under the binding's lock
 * and schedules a rebind. executeBindings then takes and clears the bits and, when 0x1 or 0x4 is
 * among them, points two cached listener objects at the current fragment and installs them, or
 * removes both when the fragment is null. The view model is stored but never read by the binding
 * pass.
 */
package com.fennerel.baozhi.binding;

import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.preview.SmsViewModel;

public class SmsPreviewBinding extends android.databinding.ViewDataBinding  {

    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_receiver, 3);
        sViewsWithIds.put(R.id.tv_receiver_content, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.rb_all, 6);
        sViewsWithIds.put(R.id.rb_undone, 7);
        sViewsWithIds.put(R.id.rb_test_failed, 8);
        sViewsWithIds.put(R.id.tv_tip, 9);
        sViewsWithIds.put(R.id.tv_template, 10);
        sViewsWithIds.put(R.id.tv_template_content, 11);
        sViewsWithIds.put(R.id.line2, 12);
        sViewsWithIds.put(R.id.tv_all_coin, 13);
        sViewsWithIds.put(R.id.tv_all_coin_content, 14);
        sViewsWithIds.put(R.id.tv_all_bean, 15);
    }

    /**
     * Starts as -1, so every bit is pending from construction, and the constructor's invalidateAll
     * replaces it with 0x4. Apart from this initializer it is read and written only inside
     * synchronized(this) blocks.
     */
    private long dirtyFlags = -1;

    @android.support.annotation.NonNull
    public final View lineView;
    @android.support.annotation.NonNull
    public final View line2View;

    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.RadioButton allRadio;
    @android.support.annotation.NonNull
    public final android.widget.RadioButton undoneRadio;
    @android.support.annotation.NonNull
    public final android.widget.RadioButton testFailedRadio;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvAllBean;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvAllCoin;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvAllCoinContent;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvReceiver;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvReceiverContent;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvTemplate;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvTemplateContent;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvTip;
    @android.support.annotation.NonNull
    public final android.widget.RadioGroup typeGroup;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvSelectAll;
    @android.support.annotation.Nullable
    private com.fennerel.baozhi.modules.preview.SmsFragment preview;

    @android.support.annotation.Nullable
    private SmsViewModel viewModel;

    public SmsPreviewBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root_) {
        super(bindingComponent, root_, 0);
        final Object[] views = mapBindings(bindingComponent, root_, 16, sIncludes, sViewsWithIds);
        this.lineView = (View) views[5] ;
        this.line2View = (View) views[12] ;
        this.rootLayout = (android.support.constraint.ConstraintLayout) views[0] ;
        this.rootLayout.setTag(null);
        this.allRadio = (android.widget.RadioButton) views[6] ;
        this.testFailedRadio = (android.widget.RadioButton) views[8] ;
        this.undoneRadio = (android.widget.RadioButton) views[7] ;
        this.tvAllBean = (android.widget.TextView) views[15] ;
        this.tvAllCoin = (android.widget.TextView) views[13] ;
        this.tvAllCoinContent = (android.widget.TextView) views[14] ;
        this.tvReceiver = (android.widget.TextView) views[3] ;
        this.tvReceiverContent = (android.widget.TextView) views[4] ;
        this.tvTemplate = (android.widget.TextView) views[10] ;
        this.tvTemplateContent = (android.widget.TextView) views[11] ;
        this.tvTip = (android.widget.TextView) views[9] ;
        this.typeGroup = (android.widget.RadioGroup) views[1] ;
        this.typeGroup.setTag(null);
        this.tvSelectAll = (android.widget.TextView) views[2] ;
        // Slots 1 and 2 were found by the binding tags written into the layout; the tags are
        // cleared once the views are held.
        this.tvSelectAll.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, which drops a pending 0x1. Nothing is lost, because
                // executeBindings treats 0x1 and 0x4 alike: both pass the 0x5 mask and the pass
                // reads the current preview field.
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
        // Id 5 goes to setPreview and id 14 to setViewModel. Any other id changes nothing and
        // returns false, so the caller knows the variable was not taken. A value of the wrong type
        // fails the cast with ClassCastException.
        if (5 == variableId) {
            setPreview((com.fennerel.baozhi.modules.preview.SmsFragment) variable);
        }
        else if (14 == variableId) {
            setViewModel((SmsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPreview(@android.support.annotation.Nullable com.fennerel.baozhi.modules.preview.SmsFragment Preview) {
        this.preview = Preview;
        synchronized(this) {
            // OR keeps a 0x4 that invalidateAll has already queued.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(@android.support.annotation.Nullable SmsViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen in one locked step. A setPreview that arrives after this
            // block therefore sets a fresh bit and schedules another pass, instead of being
            // cleared unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local so both listeners point at the same fragment even if setPreview
        // runs during this pass.
        com.fennerel.baozhi.modules.preview.SmsFragment preview = this.preview;
        com.fennerel.baozhi.binding.SmsPreviewBinding.CheckedChangeListener previewOnCheckedChangeAndroidWidgetRadioGroupOnCheckedChangeListener = null;
        com.fennerel.baozhi.binding.SmsPreviewBinding.ClickListener previewOnSendClickAndroidViewViewOnClickListener = null;

        // 0x1: preview changed, 0x4: full rebind requested
        if ((dirtyFlags & 0x5L) != 0) {


                if (preview != null) {
                    // Each listener is created on first need and reused afterwards; setValue
                    // repoints it at the current fragment and returns it. When preview is null
                    // this block is skipped, both locals stay null and the next block removes the
                    // listeners. Example: setPreview(null) sets 0x1, and 0x1 & 0x5 is 1, so the
                    // install step runs with two nulls.
                    previewOnCheckedChangeAndroidWidgetRadioGroupOnCheckedChangeListener = (((mPreviewOnCheckedChangeAndroidWidgetRadioGroupOnCheckedChangeListener == null) ? (mPreviewOnCheckedChangeAndroidWidgetRadioGroupOnCheckedChangeListener = new com.fennerel.baozhi.binding.SmsPreviewBinding.CheckedChangeListener()) : mPreviewOnCheckedChangeAndroidWidgetRadioGroupOnCheckedChangeListener).setValue(preview));
                    previewOnSendClickAndroidViewViewOnClickListener = (((mPreviewOnSendClickAndroidViewViewOnClickListener == null) ? (mPreviewOnSendClickAndroidViewViewOnClickListener = new com.fennerel.baozhi.binding.SmsPreviewBinding.ClickListener()) : mPreviewOnSendClickAndroidViewViewOnClickListener).setValue(preview));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null inverse listener the adapter sets the checked-change listener as is, and
            // the checked id is not written back to any variable.
            android.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.typeGroup, previewOnCheckedChangeAndroidWidgetRadioGroupOnCheckedChangeListener, (android.databinding.InverseBindingListener)null);
            this.tvSelectAll.setOnClickListener(previewOnSendClickAndroidViewViewOnClickListener);
        }
    }

    // this layout observes no fields
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class CheckedChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener{
        private com.fennerel.baozhi.modules.preview.SmsFragment value;
        /**
         * Returns null for a null fragment, so a listener is handed out only while it holds a
         * target; onCheckedChanged calls value without a null check. ClickListener follows the
         * same rule.
         */
        public CheckedChangeListener setValue(com.fennerel.baozhi.modules.preview.SmsFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.RadioGroup arg0, int arg1) {
            // Passes the group and the id of the newly checked button straight through.
            this.value.onScopeChanged(arg0, arg1);
        }
    }
    public static class ClickListener implements android.view.View.OnClickListener{
        private com.fennerel.baozhi.modules.preview.SmsFragment value;
        public ClickListener setValue(com.fennerel.baozhi.modules.preview.SmsFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSendClick(arg0);
        }
    }
    // Listeners
    private com.fennerel.baozhi.binding.SmsPreviewBinding.ClickListener mPreviewOnSendClickAndroidViewViewOnClickListener;
    private com.fennerel.baozhi.binding.SmsPreviewBinding.CheckedChangeListener mPreviewOnCheckedChangeAndroidWidgetRadioGroupOnCheckedChangeListener;
}
