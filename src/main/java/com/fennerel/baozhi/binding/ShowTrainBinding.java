/*
 * Binds the train-detail layout to a TrainDetailFragment and wires three buttons to the fragment's
 * onDeleteClick, onReleaseClick and onReportClick. Every other view (toolbar, labels, content
 * texts, separators and the two Group views) is only looked up and exposed as a field; no data is
 * written to it here. setPreview sets dirty bit 0x1 and requests a rebind. executeBindings then
 * snapshots and clears the bits under the lock, creates each click listener once, points it at the
 * current fragment and attaches it, or attaches null when the fragment is null.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.preview.ShowTrainViewModel;
import com.fennerel.baozhi.modules.preview.TrainDetailFragment;

import me.listenzz.navigation.AwesomeToolbar;

public class ShowTrainBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids fill slots 4 to 38; slots 0 to 3 are the root and the three buttons that receive
        // listeners.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.tv_receiver, 5);
        sViewsWithIds.put(R.id.tv_select_receiver, 6);
        sViewsWithIds.put(R.id.line0, 7);
        sViewsWithIds.put(R.id.tv_sms, 8);
        sViewsWithIds.put(R.id.tv_sms_content, 9);
        sViewsWithIds.put(R.id.line1, 10);
        sViewsWithIds.put(R.id.tv_content_name, 11);
        sViewsWithIds.put(R.id.tv_content_name_content, 12);
        sViewsWithIds.put(R.id.line2, 13);
        sViewsWithIds.put(R.id.tv_content, 14);
        sViewsWithIds.put(R.id.tv_content_details, 15);
        sViewsWithIds.put(R.id.line3, 16);
        sViewsWithIds.put(R.id.tv_time, 17);
        sViewsWithIds.put(R.id.tv_time_content, 18);
        sViewsWithIds.put(R.id.line4, 19);
        sViewsWithIds.put(R.id.group_random_window, 20);
        sViewsWithIds.put(R.id.tv_random_window, 21);
        sViewsWithIds.put(R.id.tv_random_window_content, 22);
        sViewsWithIds.put(R.id.tv_random_window_tip, 23);
        sViewsWithIds.put(R.id.line_random, 24);
        sViewsWithIds.put(R.id.group_test, 25);
        sViewsWithIds.put(R.id.tv_question_number, 26);
        sViewsWithIds.put(R.id.tv_question_number_content, 27);
        sViewsWithIds.put(R.id.line5, 28);
        sViewsWithIds.put(R.id.tv_exams_number, 29);
        sViewsWithIds.put(R.id.tv_exams_number_content, 30);
        sViewsWithIds.put(R.id.line6, 31);
        sViewsWithIds.put(R.id.tv_answer_time, 32);
        sViewsWithIds.put(R.id.tv_answer_time_content, 33);
        sViewsWithIds.put(R.id.line7, 34);
        sViewsWithIds.put(R.id.tv_order, 35);
        sViewsWithIds.put(R.id.tv_order_content, 36);
        sViewsWithIds.put(R.id.tv_order_tip, 37);
        sViewsWithIds.put(R.id.line8, 38);
    }

    /**
     * These and thirdListener below are created on first use in executeBindings and then reused.
     * Each is repointed at the current fragment on every pass whose flags match.
     */
    private PreviewFirstClickListener firstListener;
    private PreviewSecondClickListener secondListener;
    @NonNull
    public final Group randomWindowGroup;
    @NonNull
    public final Group testGroup;
    @NonNull
    public final View line0;
    @NonNull
    public final View line1;
    @NonNull
    public final View line2;
    @NonNull
    public final View line3;
    @NonNull
    public final View line4;
    @NonNull
    public final View line5;
    @NonNull
    public final View line6;
    @NonNull
    public final View line7;
    @NonNull
    public final View line8;
    @NonNull
    public final View lineRandom;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final AwesomeToolbar toolbar;
    @NonNull
    public final TextView answerTimeLabel;
    @NonNull
    public final TextView answerTimeText;
    @NonNull
    public final TextView contentLabel;
    @NonNull
    public final TextView contentDetailsText;
    @NonNull
    public final TextView contentNameLabel;
    @NonNull
    public final TextView contentNameText;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView examsNumberLabel;
    @NonNull
    public final TextView examsNumberText;
    @NonNull
    public final TextView orderLabel;
    @NonNull
    public final TextView orderText;
    @NonNull
    public final TextView orderTipText;
    @NonNull
    public final TextView questionNumberLabel;
    @NonNull
    public final TextView questionNumberText;
    @NonNull
    public final TextView randomWindowLabel;
    @NonNull
    public final TextView randomWindowText;
    @NonNull
    public final TextView randomWindowTip;
    @NonNull
    public final TextView receiverLabel;
    @NonNull
    public final TextView selectReceiverButton;
    @NonNull
    public final TextView smsLabel;
    @NonNull
    public final TextView smsText;
    @NonNull
    public final TextView timeLabel;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView submitButton;
    private PreviewThirdClickListener thirdListener;
    // variables
    @Nullable
    private TrainDetailFragment preview;
    @Nullable
    private ShowTrainViewModel viewModel;

    /**
     * Bit 0x1 marks a new preview fragment and 0x4 a full refresh; the all-ones start value is
     * replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public ShowTrainBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 39 slots, indices 0 to 38; each field below reads a fixed index that must match
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds);
        this.randomWindowGroup = (Group) bindings[20];
        this.testGroup = (Group) bindings[25];
        this.line0 = (View) bindings[7];
        this.line1 = (View) bindings[10];
        this.line2 = (View) bindings[13];
        this.line3 = (View) bindings[16];
        this.line4 = (View) bindings[19];
        this.line5 = (View) bindings[28];
        this.line6 = (View) bindings[31];
        this.line7 = (View) bindings[34];
        this.line8 = (View) bindings[38];
        this.lineRandom = (View) bindings[24];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (AwesomeToolbar) bindings[4];
        this.answerTimeLabel = (TextView) bindings[32];
        this.answerTimeText = (TextView) bindings[33];
        this.contentLabel = (TextView) bindings[14];
        this.contentDetailsText = (TextView) bindings[15];
        this.contentNameLabel = (TextView) bindings[11];
        this.contentNameText = (TextView) bindings[12];
        this.confirmButton = (TextView) bindings[1];
        // Only the root and the three buttons have their tags cleared after lookup; they are the
        // views executeBindings writes to.
        this.confirmButton.setTag(null);
        this.cancelButton = (TextView) bindings[2];
        this.cancelButton.setTag(null);
        this.examsNumberLabel = (TextView) bindings[29];
        this.examsNumberText = (TextView) bindings[30];
        this.orderLabel = (TextView) bindings[35];
        this.orderText = (TextView) bindings[36];
        this.orderTipText = (TextView) bindings[37];
        this.questionNumberLabel = (TextView) bindings[26];
        this.questionNumberText = (TextView) bindings[27];
        this.randomWindowLabel = (TextView) bindings[21];
        this.randomWindowText = (TextView) bindings[22];
        this.randomWindowTip = (TextView) bindings[23];
        this.receiverLabel = (TextView) bindings[5];
        this.selectReceiverButton = (TextView) bindings[6];
        this.smsLabel = (TextView) bindings[8];
        this.smsText = (TextView) bindings[9];
        this.timeLabel = (TextView) bindings[17];
        this.timeText = (TextView) bindings[18];
        this.submitButton = (TextView) bindings[3];
        this.submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x4, which mask 0x5 includes, so the next pass
            // reattaches all three listeners.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 5 selects the preview fragment and id 14 the view model; any other id returns false.
        if (5 == variableId) {
            setPreview((TrainDetailFragment) variable);
        } else if (14 == variableId) {
            setViewModel((ShowTrainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPreview(@Nullable TrainDetailFragment preview) {
        this.preview = preview;
        synchronized (this) {
            // Flag first, rebind second, so the requested pass sees the new fragment.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(@Nullable ShowTrainViewModel viewModel) {
        // It stores the reference only: no dirty bit is set and no rebind is requested.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The snapshot and clear share one lock, so a setPreview call made during this pass is
            // kept for the next one.
            this.dirtyFlags = 0;
        }
        TrainDetailFragment preview = this.preview;
        android.view.View.OnClickListener androidViewViewOnClickListenerPreviewOnDeleteClickAndroidViewViewJavaLangObjectNull = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerPreviewOnCancelClickAndroidViewViewJavaLangObjectNull = null;
        android.view.View.OnClickListener androidViewViewOnClickListenerPreviewOnEditClickAndroidViewViewJavaLangObjectNull = null;

        // Builds listeners only for a non-null fragment. When the fragment is null all three
        // locals stay null, and the buttons' listeners are removed below.
        if ((dirtyFlags & 0x5L) != 0 && preview != null) {

            // read preview::onDeleteClick

            PreviewFirstClickListener firstListenerOnDeleteClickAndroidViewViewJavaLangObject = firstListener;
            if (firstListenerOnDeleteClickAndroidViewViewJavaLangObject == null) {
                firstListenerOnDeleteClickAndroidViewViewJavaLangObject = new PreviewFirstClickListener();
                firstListener = firstListenerOnDeleteClickAndroidViewViewJavaLangObject;
            }
            androidViewViewOnClickListenerPreviewOnDeleteClickAndroidViewViewJavaLangObjectNull = firstListenerOnDeleteClickAndroidViewViewJavaLangObject.setPreview(preview);
            // read preview::onReportClick

            PreviewSecondClickListener secondListenerOnReportClickAndroidViewViewJavaLangObject = secondListener;
            if (secondListenerOnReportClickAndroidViewViewJavaLangObject == null) {
                secondListenerOnReportClickAndroidViewViewJavaLangObject = new PreviewSecondClickListener();
                secondListener = secondListenerOnReportClickAndroidViewViewJavaLangObject;
            }
            // This local holds PreviewSecondClickListener, whose onClick calls onReportClick; it
            // is attached to submitButton below.
            androidViewViewOnClickListenerPreviewOnCancelClickAndroidViewViewJavaLangObjectNull = secondListenerOnReportClickAndroidViewViewJavaLangObject.setPreview(preview);
            // read preview::onReleaseClick

            PreviewThirdClickListener thirdListenerOnReleaseClickAndroidViewViewJavaLangObject = thirdListener;
            if (thirdListenerOnReleaseClickAndroidViewViewJavaLangObject == null) {
                thirdListenerOnReleaseClickAndroidViewViewJavaLangObject = new PreviewThirdClickListener();
                thirdListener = thirdListenerOnReleaseClickAndroidViewViewJavaLangObject;
            }
            // This local holds PreviewThirdClickListener, whose onClick calls onReleaseClick; it
            // is attached to cancelButton below.
            androidViewViewOnClickListenerPreviewOnEditClickAndroidViewViewJavaLangObjectNull = thirdListenerOnReleaseClickAndroidViewViewJavaLangObject.setPreview(preview);
        }
        // Resulting wiring: confirmButton calls onDeleteClick, cancelButton calls onReleaseClick
        // and submitButton calls onReportClick.
        if ((dirtyFlags & 0x5L) != 0) {
            this.confirmButton.setOnClickListener(androidViewViewOnClickListenerPreviewOnDeleteClickAndroidViewViewJavaLangObjectNull);
            this.cancelButton.setOnClickListener(androidViewViewOnClickListenerPreviewOnEditClickAndroidViewViewJavaLangObjectNull);
            this.submitButton.setOnClickListener(androidViewViewOnClickListenerPreviewOnCancelClickAndroidViewViewJavaLangObjectNull);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered 0 observed fields, so this has nothing to handle and always
        // returns false.
        return false;
    }

    /**
     * Forwards clicks to onDeleteClick. setPreview returns null for a null fragment, so this
     * listener is attached only when its fragment is set.
     */
    public static class PreviewFirstClickListener implements View.OnClickListener {
        private TrainDetailFragment preview;

        public PreviewFirstClickListener setPreview(TrainDetailFragment value) {
            this.preview = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.preview.onDeleteClick(arg0);
        }
    }

    /**
     * Forwards clicks to onReportClick; it has the same null return rule as
     * PreviewFirstClickListener.
     */
    public static class PreviewSecondClickListener implements View.OnClickListener {
        private TrainDetailFragment preview;

        public PreviewSecondClickListener setPreview(TrainDetailFragment value) {
            this.preview = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.preview.onReportClick(arg0);
        }
    }

    /**
     * Forwards clicks to onReleaseClick; it has the same null return rule as
     * PreviewFirstClickListener.
     */
    public static class PreviewThirdClickListener implements View.OnClickListener {
        private TrainDetailFragment preview;

        public PreviewThirdClickListener setPreview(TrainDetailFragment value) {
            this.preview = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.preview.onReleaseClick(arg0);
        }
    }
}
