/*
 * Connects a report screen's inflated view tree to a Report and a ReportFragment presenter. The
 * constructor resolves every view once through mapBindings. After that, setters record changes as
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the lock and touches only the views whose inputs changed. Report values become rating bar
 * positions, score and head-count strings and percent texts, while the presenter is wrapped in
 * three reusable click listeners attached to the action texts.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.common.ViewBindings;
import com.fennerel.baozhi.model.Report;
import com.fennerel.baozhi.modules.preview.ReportFragment;
import com.fennerel.baozhi.modules.preview.ReportViewModel;

import java.util.ArrayList;

public class ReportBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scrollView, 13);
        sViewsWithIds.put(R.id.tv_name, 14);
        sViewsWithIds.put(R.id.tv_name_content, 15);
        sViewsWithIds.put(R.id.line1, 16);
        sViewsWithIds.put(R.id.iv_right1, 17);
        sViewsWithIds.put(R.id.line2, 18);
        sViewsWithIds.put(R.id.tv_sms, 19);
        sViewsWithIds.put(R.id.tv_sms_content, 20);
        sViewsWithIds.put(R.id.line3, 21);
        sViewsWithIds.put(R.id.tv_percent_completed, 22);
        sViewsWithIds.put(R.id.group_test, 23);
        sViewsWithIds.put(R.id.line4, 24);
        sViewsWithIds.put(R.id.tv_test_percent_completed, 25);
        sViewsWithIds.put(R.id.line5, 26);
        sViewsWithIds.put(R.id.tv_average, 27);
        sViewsWithIds.put(R.id.line6, 28);
        sViewsWithIds.put(R.id.tv_pass_rate, 29);
        sViewsWithIds.put(R.id.line7, 30);
        sViewsWithIds.put(R.id.tv_evaluate_number, 31);
        sViewsWithIds.put(R.id.line8, 32);
        sViewsWithIds.put(R.id.tv_content_evaluation, 33);
        sViewsWithIds.put(R.id.line9, 34);
        sViewsWithIds.put(R.id.tv_lecturer, 35);
        sViewsWithIds.put(R.id.line10, 36);
        sViewsWithIds.put(R.id.tv_lecturer_evaluation, 37);
        sViewsWithIds.put(R.id.line11, 38);
    }
    // views
    @NonNull
    public final Group testGroup;
    @NonNull
    public final ImageView rightArrow1;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider10;
    @NonNull
    public final View divider11;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;
    @NonNull
    public final View divider5;
    @NonNull
    public final View divider6;
    @NonNull
    public final View divider7;
    @NonNull
    public final View divider8;
    @NonNull
    public final View divider9;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RatingBar contentRatingBar;
    @NonNull
    public final RatingBar lecturerRatingBar;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView averageText;
    @NonNull
    public final TextView averageScoreText;
    @NonNull
    public final TextView contentEvaluationText;
    @NonNull
    public final TextView evaluateNumberText;
    @NonNull
    public final TextView rateCountText;
    @NonNull
    public final TextView lecturerText;
    @NonNull
    public final TextView lecturerNameText;
    @NonNull
    public final TextView lecturerEvaluationText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView nameContentText;
    @NonNull
    public final TextView passRateText;
    @NonNull
    public final TextView passRatePercentText;
    @NonNull
    public final TextView completedPercentText;
    @NonNull
    public final TextView finishRatePercentText;
    @NonNull
    public final TextView actionText1;
    @NonNull
    public final TextView detailCountText;
    @NonNull
    public final TextView actionText2;
    @NonNull
    public final TextView smsText;
    @NonNull
    public final TextView smsContentText;
    @NonNull
    public final TextView actionText3;
    @NonNull
    public final TextView testPercentText;
    @NonNull
    public final TextView testRatePercentText;
    // variables
    @Nullable
    private ReportFragment presenter;
    @Nullable
    private Report report;
    @Nullable
    private ReportViewModel viewModel;
    // listeners
    private ShareClickListener shareClickListener;
    private DetailClickListener detailClickListener;
    private CompareClickListener compareClickListener;
    /**
     * Pending-change bits: 0x1 means the presenter changed, 0x2 means the report changed, and 0x8
     * means everything must be rebound. The value starts with all bits set, and the constructor's
     * invalidateAll narrows it to 0x8. It is read and written only inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public ReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 39 slots, one more than the highest table index of 38. Each field below casts
        // one slot, so any index change in sViewsWithIds must be mirrored in these casts.
        final Object[] bindings = mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds);
        this.testGroup = (Group) bindings[23];
        this.rightArrow1 = (ImageView) bindings[17];
        this.divider1 = (View) bindings[16];
        this.divider10 = (View) bindings[36];
        this.divider11 = (View) bindings[38];
        this.divider2 = (View) bindings[18];
        this.divider3 = (View) bindings[21];
        this.divider4 = (View) bindings[24];
        this.divider5 = (View) bindings[26];
        this.divider6 = (View) bindings[28];
        this.divider7 = (View) bindings[30];
        this.divider8 = (View) bindings[32];
        this.divider9 = (View) bindings[34];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Views with bound expressions carry a binding tag from the layout, and setting it to null
        // after lookup leaves the view's tag free.
        this.rootLayout.setTag(null);
        this.contentRatingBar = (RatingBar) bindings[8];
        this.contentRatingBar.setTag(null);
        this.lecturerRatingBar = (RatingBar) bindings[10];
        this.lecturerRatingBar.setTag(null);
        this.scrollView = (NestedScrollView) bindings[13];
        this.averageText = (TextView) bindings[27];
        this.averageScoreText = (TextView) bindings[5];
        this.averageScoreText.setTag(null);
        this.contentEvaluationText = (TextView) bindings[33];
        this.evaluateNumberText = (TextView) bindings[31];
        this.rateCountText = (TextView) bindings[7];
        this.rateCountText.setTag(null);
        this.lecturerText = (TextView) bindings[35];
        this.lecturerNameText = (TextView) bindings[9];
        this.lecturerNameText.setTag(null);
        this.lecturerEvaluationText = (TextView) bindings[37];
        this.nameText = (TextView) bindings[14];
        this.nameContentText = (TextView) bindings[15];
        this.passRateText = (TextView) bindings[29];
        this.passRatePercentText = (TextView) bindings[6];
        this.passRatePercentText.setTag(null);
        this.completedPercentText = (TextView) bindings[22];
        this.finishRatePercentText = (TextView) bindings[3];
        this.finishRatePercentText.setTag(null);
        this.actionText1 = (TextView) bindings[1];
        this.actionText1.setTag(null);
        this.detailCountText = (TextView) bindings[2];
        this.detailCountText.setTag(null);
        this.actionText2 = (TextView) bindings[11];
        this.actionText2.setTag(null);
        this.smsText = (TextView) bindings[19];
        this.smsContentText = (TextView) bindings[20];
        this.actionText3 = (TextView) bindings[12];
        this.actionText3.setTag(null);
        this.testPercentText = (TextView) bindings[25];
        this.testRatePercentText = (TextView) bindings[4];
        this.testRatePercentText.setTag(null);
        // Stores this binding on the root view so the library can find it from that view later.
        setRootTag(root);
        // Forces the first executeBindings to apply every expression, whether or not a variable
        // has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing into them. 0x8 alone is enough because both
            // masks in executeBindings, 0x9 and 0xa, include it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work to do. The check runs under the
            // same lock the setters use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Dispatches by variable id: 5 goes to setPresenter, 10 to setReport and 14 to
        // setViewModel. Any other id returns false, so the caller learns this layout has no such
        // variable. A value of the wrong type throws ClassCastException at the cast.
        if (5 == variableId) {
            setPresenter((ReportFragment) variable);
        }
        else if (10 == variableId) {
            setReport((Report) variable);
        }
        else if (14 == variableId) {
            setViewModel((ReportViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x1 so the next rebind rebuilds the click listeners, notifies observers of property
     * 5, then schedules the rebind. A null presenter clears all three click handlers on that pass.
     */
    public void setPresenter(@Nullable ReportFragment presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2 so the next rebind refreshes every report-derived view, notifies property 10
     * and schedules a rebind.
     */
    public void setReport(@Nullable Report report) {
        this.report = report;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setViewModel(@Nullable ReportViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock. A setter that runs during
        // this pass therefore sets fresh bits and schedules another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the values used when report is null: every number is 0, the lecturer name is
        // null and the detail list is absent, so the views show zeros rather than stale values.
        int reportContentRate = 0;
        ReportFragment presenter = this.presenter;
        int reportLecturerRate = 0;
        String reportLecturerName = null;
        int reportRateCount = 0;
        Report report = this.report;
        int reportTestRate = 0;
        int reportAverage = 0;
        int reportFinishRate = 0;
        int reportPassRate = 0;
        ArrayList<Report.Trainee> reportDetail = null;
        int reportDetailSize = 0;
        int reportContentRateDiv10 = 0;
        int reportLecturerRateDiv10 = 0;
        String reportAverageAverageScoreTextGetResourcesGetStringScore = null;
        String reportRateCountRateCountTextGetResourcesGetStringPeople = null;
        String reportDetailSizeDetailCountTextGetResourcesGetStringPeople = null;
        ShareClickListener androidxDatabindingViewDataBindingSafeUnboxPresenterOnShareClickAndroidxDatabindingViewDataBindingSafeUnboxPresenterNullAndroidxDatabindingViewDataBindingSafeUnboxPresenterOnShareClickNull = null;
        DetailClickListener androidxDatabindingViewDataBindingSafeUnboxPresenterOnDetailClickAndroidxDatabindingViewDataBindingSafeUnboxPresenterNullAndroidxDatabindingViewDataBindingSafeUnboxPresenterOnDetailClickNull = null;
        CompareClickListener androidxDatabindingViewDataBindingSafeUnboxPresenterOnCompareClickAndroidxDatabindingViewDataBindingSafeUnboxPresenterNullAndroidxDatabindingViewDataBindingSafeUnboxPresenterOnCompareClickNull = null;

        // 0x9 matches a presenter change or a full invalidate. Each listener object is created
        // once and reused, and setValue points it at the current presenter and returns it. When
        // presenter is null this block is skipped and the locals stay null, so the click handlers
        // are removed further down.
        if ((dirtyFlags & 0x9L) != 0 && presenter != null) {
            if (shareClickListener == null) {
                shareClickListener = new ShareClickListener();
            }
            androidxDatabindingViewDataBindingSafeUnboxPresenterOnShareClickAndroidxDatabindingViewDataBindingSafeUnboxPresenterNullAndroidxDatabindingViewDataBindingSafeUnboxPresenterOnShareClickNull = shareClickListener.setValue(presenter);
            if (detailClickListener == null) {
                detailClickListener = new DetailClickListener();
            }
            androidxDatabindingViewDataBindingSafeUnboxPresenterOnDetailClickAndroidxDatabindingViewDataBindingSafeUnboxPresenterNullAndroidxDatabindingViewDataBindingSafeUnboxPresenterOnDetailClickNull = detailClickListener.setValue(presenter);
            if (compareClickListener == null) {
                compareClickListener = new CompareClickListener();
            }
            androidxDatabindingViewDataBindingSafeUnboxPresenterOnCompareClickAndroidxDatabindingViewDataBindingSafeUnboxPresenterNullAndroidxDatabindingViewDataBindingSafeUnboxPresenterOnCompareClickNull = compareClickListener.setValue(presenter);
        }
        // 0xa matches a report change or a full invalidate.
        if ((dirtyFlags & 0xaL) != 0) {



                // The getters run only for a non-null report, but the derived values below are
                // computed either way. Ratings use integer division by 10, so a contentRate of 45
                // and one of 49 both give 4. Each label appends a string resource read through its
                // own TextView, so an average of 87 becomes "87" followed by the score string.
                if (report != null) {
                    // read report.contentRate
                    reportContentRate = report.getContentRate();
                    // read report.lecturerName
                    reportLecturerName = report.getLecturerName();
                    // read report.testRate
                    reportTestRate = report.getTestRate();
                    // read report.passRate
                    reportPassRate = report.getPassRate();
                    // read report.finishRate
                    reportFinishRate = report.getFinishRate();
                    // read report.average
                    reportAverage = report.getAverage();
                    // read report.rateCount
                    reportRateCount = report.getRateCount();
                    // read report.lecturerRate
                    reportLecturerRate = report.getLecturerRate();
                    // read report.detail
                    reportDetail = report.getDetail();
                }


                // read report.contentRate / 10
                reportContentRateDiv10 = reportContentRate / 10;

                // read report.average + averageScoreText.getResources().getString(R.string.score)
                reportAverageAverageScoreTextGetResourcesGetStringScore = reportAverage + averageScoreText.getResources().getString(R.string.score);

                // read report.rateCount + rateCountText.getResources().getString(R.string.people)
                reportRateCountRateCountTextGetResourcesGetStringPeople = reportRateCount + rateCountText.getResources().getString(R.string.people);

                // read report.lecturerRate / 10
                reportLecturerRateDiv10 = reportLecturerRate / 10;

                // A null detail list counts as 0, so detailCountText still shows 0 followed by the
                // people string.
                if (reportDetail != null) {
                    // read report.detail.size()
                    reportDetailSize = reportDetail.size();
                }

                // read report.detail.size() + detailCountText.getResources().getString(R.string.people)
                reportDetailSizeDetailCountTextGetResourcesGetStringPeople = reportDetailSize + detailCountText.getResources().getString(R.string.people);
        }
        // Applies all report-derived values in one pass. The int ratings widen to float for
        // RatingBarBindingAdapter.setRating, and the three rates go to ViewBindings.setAnswerText
        // as raw ints.
        if ((dirtyFlags & 0xaL) != 0) {

            RatingBarBindingAdapter.setRating(this.contentRatingBar, reportContentRateDiv10);
            RatingBarBindingAdapter.setRating(this.lecturerRatingBar, reportLecturerRateDiv10);
            TextViewBindingAdapter.setText(this.averageScoreText, reportAverageAverageScoreTextGetResourcesGetStringScore);
            TextViewBindingAdapter.setText(this.rateCountText, reportRateCountRateCountTextGetResourcesGetStringPeople);
            TextViewBindingAdapter.setText(this.lecturerNameText, reportLecturerName);
            ViewBindings.setAnswerText(this.passRatePercentText, reportPassRate);
            ViewBindings.setAnswerText(this.finishRatePercentText, reportFinishRate);
            TextViewBindingAdapter.setText(this.detailCountText, reportDetailSizeDetailCountTextGetResourcesGetStringPeople);
            ViewBindings.setAnswerText(this.testRatePercentText, reportTestRate);
        }
        // Attaches the listeners prepared above: actionText1 forwards to onDetailClick,
        // actionText2 to onShareClick and actionText3 to onCompareClick. Passing null removes any
        // earlier handler.
        if ((dirtyFlags & 0x9L) != 0) {

            this.actionText1.setOnClickListener(androidxDatabindingViewDataBindingSafeUnboxPresenterOnDetailClickAndroidxDatabindingViewDataBindingSafeUnboxPresenterNullAndroidxDatabindingViewDataBindingSafeUnboxPresenterOnDetailClickNull);
            this.actionText2.setOnClickListener(androidxDatabindingViewDataBindingSafeUnboxPresenterOnShareClickAndroidxDatabindingViewDataBindingSafeUnboxPresenterNullAndroidxDatabindingViewDataBindingSafeUnboxPresenterOnShareClickNull);
            this.actionText3.setOnClickListener(androidxDatabindingViewDataBindingSafeUnboxPresenterOnCompareClickAndroidxDatabindingViewDataBindingSafeUnboxPresenterNullAndroidxDatabindingViewDataBindingSafeUnboxPresenterOnCompareClickNull);
        }
    }

    /**
     * No observable fields are registered, since the constructor passes 0 to super, so no change
     * is ever reported as handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class CompareClickListener implements android.view.View.OnClickListener {
        private ReportFragment presenter;
        /**
         * Stores the presenter and returns this listener, or null for a null presenter, so the
         * result can be handed straight to setOnClickListener.
         */
        public CompareClickListener setValue(ReportFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.presenter.onCompareClick(arg0); 
        }
    }
    /**
     * Forwards each click, with the clicked view, to onDetailClick on the presenter most recently
     * given to setValue.
     */
    public static class DetailClickListener implements android.view.View.OnClickListener {
        private ReportFragment presenter;
        public DetailClickListener setValue(ReportFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.presenter.onDetailClick(arg0); 
        }
    }
    /**
     * Forwards each click, with the clicked view, to onShareClick on the presenter most recently
     * given to setValue.
     */
    public static class ShareClickListener implements android.view.View.OnClickListener {
        private ReportFragment presenter;
        public ShareClickListener setValue(ReportFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.presenter.onShareClick(arg0); 
        }
    }
}
