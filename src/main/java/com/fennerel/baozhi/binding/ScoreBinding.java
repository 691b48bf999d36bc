/*
 * Ties a score screen layout to a ScoreFragment presenter so that one text view triggers its retry
 * action. The constructor resolves fifteen view slots once. setPresenter sets dirty bit 0x1 and
 * invalidateAll sets 0x2, and executeBindings reacts to either by pointing a single reusable click
 * listener at the presenter and attaching it. The remaining views are only looked up here, not
 * bound.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.preview.ScoreFragment;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import me.listenzz.navigation.AwesomeToolbar;

public class ScoreBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.top_bg, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.progressView, 4);
        sViewsWithIds.put(R.id.tv_score, 5);
        sViewsWithIds.put(R.id.tv_question_count, 6);
        sViewsWithIds.put(R.id.tv_question_count_content, 7);
        sViewsWithIds.put(R.id.tv_test_times, 8);
        sViewsWithIds.put(R.id.tv_test_times_content, 9);
        sViewsWithIds.put(R.id.line, 10);
        sViewsWithIds.put(R.id.tv_used_times, 11);
        sViewsWithIds.put(R.id.tv_used_times_content, 12);
        sViewsWithIds.put(R.id.tv_score_max, 13);
        sViewsWithIds.put(R.id.tv_score_max_content, 14);
    }
    // views
    @NonNull
    public final View divider;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ColorfulRingProgressView progressView;
    @NonNull
    public final AwesomeToolbar toolbar;
    @NonNull
    public final View topBackground;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView questionCountText;
    @NonNull
    public final TextView questionCountContentText;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final TextView maxScoreText;
    @NonNull
    public final TextView maxScoreContentText;
    @NonNull
    public final TextView testTimesText;
    @NonNull
    public final TextView testTimesContentText;
    @NonNull
    public final TextView usedTimesText;
    @NonNull
    public final TextView usedTimesContentText;
    // variables
    @Nullable
    private ScoreFragment presenter;
    // listeners
    private ScoreClickListener clickListener;
    /**
     * Bit 0x1 means the presenter changed and 0x2 means rebind everything. The value starts with
     * all bits set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ScoreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 15 slots, one more than the highest table index of 14.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[10];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressView = (ColorfulRingProgressView) bindings[4];
        this.toolbar = (AwesomeToolbar) bindings[3];
        this.topBackground = (View) bindings[2];
        this.actionText = (TextView) bindings[1];
        // The action text carries a binding tag from the layout because its click handler is
        // bound, so the tag is cleared after lookup.
        this.actionText.setTag(null);
        this.questionCountText = (TextView) bindings[6];
        this.questionCountContentText = (TextView) bindings[7];
        this.scoreText = (TextView) bindings[5];
        this.maxScoreText = (TextView) bindings[13];
        this.maxScoreContentText = (TextView) bindings[14];
        this.testTimesText = (TextView) bindings[8];
        this.testTimesContentText = (TextView) bindings[9];
        this.usedTimesText = (TextView) bindings[11];
        this.usedTimesContentText = (TextView) bindings[12];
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
        // Id 5 maps to the presenter; any other id is refused with false. A value that is not a
        // ScoreFragment throws at the cast.
        if (5 == variableId) {
            setPresenter((ScoreFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Records the change, notifies observers of property 5 and schedules a rebind that swaps the
     * click target.
     */
    public void setPresenter(@Nullable ScoreFragment presenter) {
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock, so a presenter set during this pass triggers its own
        // rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScoreFragment presenter = this.presenter;
        ScoreClickListener androidxDatabindingViewDataBindingSafeUnboxPresenterOnRetryClickAndroidxDatabindingViewDataBindingSafeUnboxPresenterNullAndroidxDatabindingViewDataBindingSafeUnboxPresenterOnRetryClickNull = null;

        // Mask 0x3 matches a presenter change or a full invalidate. With a null presenter the
        // listener is left alone and the local stays null, so the retry handler is removed below.
        // Otherwise the one cached ScoreClickListener is pointed at the new presenter.
        if ((dirtyFlags & 0x3L) != 0 && presenter != null) {
            if (clickListener == null) {
                clickListener = new ScoreClickListener();
            }
            androidxDatabindingViewDataBindingSafeUnboxPresenterOnRetryClickAndroidxDatabindingViewDataBindingSafeUnboxPresenterNullAndroidxDatabindingViewDataBindingSafeUnboxPresenterOnRetryClickNull = clickListener.setValue(presenter);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.actionText.setOnClickListener(androidxDatabindingViewDataBindingSafeUnboxPresenterOnRetryClickAndroidxDatabindingViewDataBindingSafeUnboxPresenterNullAndroidxDatabindingViewDataBindingSafeUnboxPresenterOnRetryClickNull);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class ScoreClickListener implements android.view.View.OnClickListener {
        private ScoreFragment presenter;
        /**
         * Returns itself only for a non-null presenter, so its result can be handed straight to
         * setOnClickListener.
         */
        public ScoreClickListener setValue(ScoreFragment value) {
            this.presenter = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onRetryClick on the presenter most recently given to
            // setValue.
            this.presenter.onRetryClick(arg0); 
        }
    }
}
