/*
 * Binds the question-editing layout one way to a Question and an EditQuestionFragment. setQuestion
 * and setHandler store their object and set a dirty bit. executeBindings then copies the
 * question's title, four option texts and answer into the title field, the option EditTexts and
 * the four answer CheckBoxes. It also attaches one shared checked-change listener that forwards to
 * the fragment's onOptionChecked. No edit in these views is written back into the Question by this
 * class, and the view model is stored but never read.
 */
package com.fennerel.baozhi.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.common.ViewBindings;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.modules.speech.question.edit.EditQuestionFragment;
import com.fennerel.baozhi.modules.speech.question.edit.EditQuestionViewModel;

public class QuestionEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids to slots 10–14 for the views found by id; slots 0–9 are the tagged views that the
     * binding pass writes to.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_type_title, 10);
        sViewsWithIds.put(R.id.line, 11);
        sViewsWithIds.put(R.id.tv_answer, 12);
        sViewsWithIds.put(R.id.tv_option, 13);
        sViewsWithIds.put(R.id.group, 14);
    }

    /**
     * Dirty bits are 0x1 for a question change, 0x2 for a handler change and 0x8 for a full
     * refresh. The initial -1 marks every bit pending.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final EditText titleEdit;
    @NonNull
    public final CheckBox answerACheck;
    @NonNull
    public final CheckBox answerBCheck;
    @NonNull
    public final CheckBox answerCCheck;
    @NonNull
    public final CheckBox answerDCheck;
    @NonNull
    public final EditText answerAText;
    @NonNull
    public final EditText answerBText;
    @NonNull
    public final EditText answerCText;
    @NonNull
    public final EditText answerDText;
    @NonNull
    public final TextView answerLabel;
    @NonNull
    public final TextView optionLabel;
    @NonNull
    public final TextView typeTitle;
    @NonNull
    public final View divider;
    @NonNull
    public final Group optionGroup;
    @NonNull
    private final ConstraintLayout rootLayout;

    @Nullable
    private Question question;
    @Nullable
    private EditQuestionFragment handler;
    @Nullable
    private EditQuestionViewModel viewModel;
    private QuestionCheckedListener checkedListener;

    public QuestionEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 15-slot array. Checkboxes sit at the even slots 2, 4, 6 and 8, each followed by
        // its option EditText at slots 3, 5, 7 and 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        answerACheck = (CheckBox) bindings[2];
        answerACheck.setTag(null);
        answerBCheck = (CheckBox) bindings[4];
        answerBCheck.setTag(null);
        answerCCheck = (CheckBox) bindings[6];
        answerCCheck.setTag(null);
        answerDCheck = (CheckBox) bindings[8];
        answerDCheck.setTag(null);
        answerAText = (EditText) bindings[3];
        answerAText.setTag(null);
        answerBText = (EditText) bindings[5];
        answerBText.setTag(null);
        answerCText = (EditText) bindings[7];
        answerCText.setTag(null);
        answerDText = (EditText) bindings[9];
        answerDText.setTag(null);
        titleEdit = (EditText) bindings[1];
        titleEdit.setTag(null);
        optionGroup = (Group) bindings[14];
        divider = (View) bindings[11];
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        answerLabel = (TextView) bindings[12];
        optionLabel = (TextView) bindings[13];
        typeTitle = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 (0x8) falls inside both tested masks, 0x9 and 0xa, so the question views and the
            // listeners are refreshed together.
            mDirtyFlags = 8;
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

        // Ids 9, 5 and 14 go to the question, handler and view-model setters; any other id returns
        // false.
        if (9 == variableId) {
            setQuestion((Question) variable);
        } else if (5 == variableId) {
            setHandler((EditQuestionFragment) variable);
        } else if (14 == variableId) {
            setViewModel((EditQuestionViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setQuestion(@Nullable Question question) {
        this.question = question;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setHandler(@Nullable EditQuestionFragment handler) {
        this.handler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setViewModel(@Nullable EditQuestionViewModel viewModel) {
        // Only the field is stored: no dirty bit is set and no rebind is requested.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the lock, so a setter call during this pass
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditQuestionFragment handler = this.handler;
        // These defaults are what the views receive when the question is null: empty texts and an
        // answer of 0 passed to setCheckedOptions.
        int questionAnswer = 0;
        String questionA = null;
        String questionD = null;
        String questionTitle = null;
        android.widget.CompoundButton.OnCheckedChangeListener handlerOnOptionCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener0 = null;
        Question question = this.question;
        String questionC = null;
        String questionB = null;

        // 0x9 is the question bit 0x1 plus 0x8. For example, setHandler alone leaves 0x2, and 0x2
        // & 0x9 = 0, so the question is not re-read.
        if ((dirtyFlags & 0x9L) != 0) {

            if (question != null) {
                // read question.A
                questionA = question.getA();
                // read question.D
                questionD = question.getD();
                // read question.title
                questionTitle = question.getTitle();
                // read question.answer
                questionAnswer = question.getAnswer();
                // read question.C
                questionC = question.getC();
                // read question.B
                questionB = question.getB();
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // A null handler leaves the listener null, and setListeners below then removes
            // checked-change handling from all four boxes.
            if (handler != null) {
                // read handler::onOptionChecked
                if (checkedListener == null) {
                    // The listener is created once and rebound on later passes.
                    checkedListener = new QuestionCheckedListener();
                }
                handlerOnOptionCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener0 = checkedListener.bind(handler);
            }
        }

        if ((dirtyFlags & 0x9L) != 0) {

            // Each box receives the same questionAnswer and false, so any difference between the
            // boxes can come only from the view passed in.
            ViewBindings.setCheckedOptions(this.answerACheck, questionAnswer, false);
            ViewBindings.setCheckedOptions(this.answerBCheck, questionAnswer, false);
            ViewBindings.setCheckedOptions(this.answerCCheck, questionAnswer, false);
            ViewBindings.setCheckedOptions(this.answerDCheck, questionAnswer, false);
            TextViewBindingAdapter.setText(this.answerAText, questionA);
            TextViewBindingAdapter.setText(this.answerBText, questionB);
            TextViewBindingAdapter.setText(this.answerCText, questionC);
            TextViewBindingAdapter.setText(this.answerDText, questionD);
            TextViewBindingAdapter.setText(this.titleEdit, questionTitle);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // A single listener instance is shared by the four boxes, so onOptionChecked must tell
            // them apart by the button argument. The null inverse listener means checked state is
            // never pushed back into the Question here.
            CompoundButtonBindingAdapter.setListeners(this.answerACheck, handlerOnOptionCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener0, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.answerBCheck, handlerOnOptionCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener0, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.answerCCheck, handlerOnOptionCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener0, (InverseBindingListener) null);
            CompoundButtonBindingAdapter.setListeners(this.answerDCheck, handlerOnOptionCheckedAndroidWidgetCompoundButtonOnCheckedChangeListener0, (InverseBindingListener) null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given 0 observable slots, so there are no field changes to
        // react to.
        return false;
    }


    /**
     * Forwards each checked change, as the button and its new state, to the fragment's
     * onOptionChecked.
     */
    public static class QuestionCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
        private EditQuestionFragment handler;

        public QuestionCheckedListener bind(EditQuestionFragment value) {
            this.handler = value;
            // Returns null for a null fragment, so no listener is installed. onCheckedChanged has
            // no null check and relies on this.
            return (value == null) ? null : this;
        }

        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.handler.onOptionChecked(arg0, arg1);
        }
    }
}
