/*
 * Binds each Question into an item_question row through data binding, together with an edit-mode
 * flag that all rows share and read when they are bound.
 */
package com.fennerel.baozhi.modules.speech.question;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.QuestionItemBinding;
import com.fennerel.baozhi.common.base.BaseDataBindingAdapter;
import com.fennerel.baozhi.model.Question;

public class QuestionAdapter extends BaseDataBindingAdapter<Question, QuestionItemBinding> {
    private boolean editMode;

    public QuestionAdapter() {
        super(R.layout.item_question);
    }

    /**
     * Only stores the flag; rows already on screen keep their old state until they are bound
     * again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void bind(QuestionItemBinding helper, Question item) {
        helper.setCheckedState(editMode);
        helper.setQuestion(item);
    }
}
