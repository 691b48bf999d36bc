/*
 * Binds one question row to a Question, plus a nullable Boolean that shows or hides the check
 * icon. setCheckedState sets dirty bit 0x1, setQuestion sets 0x2 and invalidateAll sets 0x4.
 * executeBindings takes and clears the bits under the lock, handling the checked state when 0x5
 * overlaps and the question when 0x6 overlaps. The question part picks the check drawable from
 * isChecked, hides the content group for type 3, and passes the whole question to ViewBindings
 * helpers for the index and four other text views. The option views A to D and the divider are
 * only located here and never written.
 */
package com.fennerel.baozhi.binding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.common.ViewBindings;
import com.fennerel.baozhi.model.Question;

public class QuestionItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The option texts and divider are found by id into slots 8 to 12, so they keep their tags
        // and receive no bound values.
        sViewsWithIds.put(R.id.tv_a, 8);
        sViewsWithIds.put(R.id.tv_b, 9);
        sViewsWithIds.put(R.id.tv_c, 10);
        sViewsWithIds.put(R.id.tv_d, 11);
        sViewsWithIds.put(R.id.line, 12);
    }

    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final View divider;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final Group contentGroup;
    @NonNull
    public final TextView optionAText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView optionBText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView optionCText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView optionDText;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final TextView indexText;
    @Nullable
    private Boolean checkedState;
    @Nullable
    private Question question;
    /**
     * Bit 0x1 is the checked state, 0x2 the question and 0x4 a full refresh. The higher bits set
     * in executeBindings record which side each condition took.
     */
    private long dirtyFlags = -1L;

    public QuestionItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Thirteen slots: 0 is the root, 1 to 7 are the tagged views (the content group is 4), and
        // 8 to 12 are the views from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.checkIcon = (ImageView) bindings[7];
        this.checkIcon.setTag(null);
        this.divider = (View) bindings[12];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentGroup = (Group) bindings[4];
        this.contentGroup.setTag(null);
        this.optionAText = (TextView) bindings[8];
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.optionBText = (TextView) bindings[9];
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.optionCText = (TextView) bindings[10];
        this.hintText = (TextView) bindings[5];
        this.hintText.setTag(null);
        this.optionDText = (TextView) bindings[11];
        this.scoreText = (TextView) bindings[6];
        this.scoreText.setTag(null);
        this.indexText = (TextView) bindings[1];
        this.indexText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Id 6 is the checked state and id 8 the question; other ids return false.
        if (6 == variableId) {
            setCheckedState((Boolean) variable);
            variableSet = true;
        } else if (8 == variableId) {
            setQuestion((Question) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCheckedState(@Nullable Boolean checkedState) {
        this.checkedState = checkedState;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setQuestion(@Nullable Question question) {
        this.question = question;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock lets a setter called during this pass schedule another pass.
            this.dirtyFlags = 0L;
        }
        final Boolean checkedState = this.checkedState;
        final Question question = this.question;
        Drawable checkedStateImageViewAndroidDrawableCheckIcon = null;
        int questionType = 0;
        boolean questionChecked = false;
        long dirtyFlagsSum = dirtyFlags & 0x5L;
        int checkedStateVisibility = 0;
        if (dirtyFlagsSum != 0) {
            // A null checked state unboxes to false, which hides the icon.
            boolean booleanCheckedStateInt1 = ViewDataBinding.safeUnbox(checkedState);
            if (dirtyFlagsSum != 0) {
                dirtyFlags |= booleanCheckedStateInt1 ? 0x100L : 0x80L;
            }
            checkedStateVisibility = booleanCheckedStateInt1 ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null question, the type stays 0 and checked stays false, so the content group
            // is shown with the unchecked square, and the helpers receive null.
            if (question != null) {
                questionType = question.getType();
                questionChecked = question.isChecked();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= questionChecked ? 0x40L : 0x20L;
            }
            // Example: a type 3 question ends with the group GONE, while any other type, including
            // 0 from a null question, leaves it VISIBLE. The int variable is then reused to hold
            // that visibility value instead of the type.
            boolean questionTypeInt3 = questionType == 3;
            checkedStateImageViewAndroidDrawableCheckIcon = getDrawableFromResource(this.checkIcon, questionChecked ? R.drawable.ic_square_checked : R.drawable.ic_square_nor);
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags = questionTypeInt3 ? dirtyFlags | 0x10L : dirtyFlags | 0x8L;
            }
            // questions of type 3 hide the content group
            questionType = questionTypeInt3 ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x6) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.checkIcon, checkedStateImageViewAndroidDrawableCheckIcon);
            // questionType now holds a visibility constant, not the question's type.
            this.contentGroup.setVisibility(questionType);
            // Four views get setQuestionAnswer with the same question and the index view gets
            // setQuestionTitle; those helpers decide the text shown.
            ViewBindings.setQuestionAnswer(this.titleText, question);
            ViewBindings.setQuestionAnswer(this.subtitleText, question);
            ViewBindings.setQuestionAnswer(this.hintText, question);
            ViewBindings.setQuestionAnswer(this.scoreText, question);
            ViewBindings.setQuestionTitle(this.indexText, question);
        }
        // Runs only on checked-state changes and full refreshes, so a new question keeps the
        // icon's current visibility.
        if ((dirtyFlags & 0x5L) != 0) {
            this.checkIcon.setVisibility(checkedStateVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
