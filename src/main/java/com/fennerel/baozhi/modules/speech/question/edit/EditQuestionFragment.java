/*
 * Edits or creates one question of type 1 (single choice), 2 (multiple selection) or 3 (judgment),
 * as stored in the arguments by newInstance. On activity creation it wires up four answer check
 * boxes, the type caption, and a toolbar save button that validates the form and packs the checked
 * answers into a bit mask for the view model. It also observes the loaded question and the save
 * result. Result codes drive the screen: 2 shows a loading dialog, 0 closes the screen, 1 shows
 * the error message, and other codes are ignored.
 */
package com.fennerel.baozhi.modules.speech.question.edit;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.QuestionEditBinding;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.common.base.BaseFragment;

import me.listenzz.navigation.FragmentHelper;

public class EditQuestionFragment extends BaseFragment<QuestionEditBinding, EditQuestionViewModel> {
  /**
   * Both fields stay 0 when the arguments lack them, since Bundle.getInt returns 0 for a missing
   * key.
   */
  private int questionId;
  private int questionType;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_edit_question;
  }
  
  @Override
  public int getVariableId() {
    return BR.viewModel;
  }
  
  @Override
  public EditQuestionViewModel getViewModel() {
    return getEditQuestionViewModel();
  }
  
  public EditQuestionViewModel getEditQuestionViewModel() {
    return createViewModel(EditQuestionViewModel.class);
  }
  
  public static EditQuestionFragment newInstance(int type, int id) {
    EditQuestionFragment fragment = new EditQuestionFragment();
    Bundle args = FragmentHelper.getArguments(fragment);
    // These keys must match the ones onCreate reads back.
    args.putInt("speech_question_type", type);
    args.putInt("speech_question_id", id);
    return fragment;
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      Bundle args = getArguments();
      this.questionType = args.getInt("speech_question_type");
      this.questionId = args.getInt("speech_question_id");
    }
  }
  
  /**
   * Holds the A to D check boxes in order; it is filled in onActivityCreated and used by
   * setExclusiveOption and the multiple-selection styling.
   */
  private CheckBox[] checkBoxes;
  
  @Override
  public View provideToolbarAnchor() {
    return binding.typeTitle;
  }
  
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    binding.setHandler(this);
    checkBoxes = new CheckBox[]{
            binding.answerACheck,
            binding.answerBCheck,
            binding.answerCCheck,
            binding.answerDCheck
    };

    setTitle("");
    // Validation stops at the first failure and shows a toast. It checks the title, then options A
    // and B, then C and D except for judgment questions, then that at least one answer is checked.
    getAwesomeToolbar().addRightButton(null, getString(R.string.save), ContextCompat.getColor(mainActivity, R.color.colorAccent), true, v -> {
      String title = binding.titleEdit.getText().toString().trim();
      String optionA = binding.answerAText.getText().toString().trim();
      String optionB = binding.answerBText.getText().toString().trim();
      String optionC = binding.answerCText.getText().toString().trim();
      String optionD = binding.answerDText.getText().toString().trim();
      
      if (TextUtils.isEmpty(title)) {
        ToastUtils.showToast(mainActivity, "标题不能为空");
        return;
      }
      
      if (TextUtils.isEmpty(optionA) || TextUtils.isEmpty(optionB)) {
        ToastUtils.showToast(mainActivity, "选项不能为空");
        return;
      }
      
      // judgment questions (type 3) only use the first two options
      if (questionType != 3) {
        if (TextUtils.isEmpty(optionC) || TextUtils.isEmpty(optionD)) {
          ToastUtils.showToast(mainActivity, "选项不能为空");
          return;
        }
      }
      
      if (!binding.answerACheck.isChecked()
              && !binding.answerBCheck.isChecked()
              && !binding.answerCCheck.isChecked()
              && !binding.answerDCheck.isChecked()) {
        ToastUtils.showToast(mainActivity, "");
        return;
      }
      
      // Each checked option sets one bit, A=1, B=2, C=4, D=8, so checking A and C gives 5.
      int answer = 0;
      if (binding.answerACheck.isChecked()) {
        answer |= 1;
      }
      if (binding.answerBCheck.isChecked()) {
        answer |= 1 << 1;
      }
      if (binding.answerCCheck.isChecked()) {
        answer |= 1 << 2;
      }
      if (binding.answerDCheck.isChecked()) {
        answer |= 1 << 3;
      }
      
      viewModel.saveQuestion(questionId, questionType, title, optionA, optionB, optionC, optionD, answer);
    });
    
    // Only multiple selection swaps in square check boxes, and only judgment hides the option
    // label; any other type leaves the caption text from the layout.
    if (1 == questionType) {
      binding.typeTitle.setText("题型：单选题");
    } else if (2 == questionType) {
      binding.typeTitle.setText("题型：多选题");
      for (CheckBox checkBox : checkBoxes) {
        checkBox.setButtonDrawable(R.drawable.checkbox_square_style);
      }
    } else if (3 == questionType) {
      binding.typeTitle.setText("题型：判断题");
      binding.optionLabel.setVisibility(View.GONE);
    }
    
    String title = binding.typeTitle.getText().toString();
    // Colors the caption from index 2 to its end, so a six-character caption gets characters 2 to
    // 5 in the accent color.
    Spannable span = new SpannableString(binding.typeTitle.getText());
    span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mainActivity, R.color.colorAccent))
            , 2, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    binding.typeTitle.setText(span);
    
    viewModel.question.observe(this, (q) -> {
      // Null values are skipped so the form is not cleared.
      if (q != null) {
        binding.setQuestion(q);
      }
    });
    
    viewModel.result.observe(EditQuestionFragment.this, result -> {
      if (result == null) {
        return;
      }
      switch (result.code) {
        case 2:
          showLoadingDialog();
          break;
        case 0:
          dismissLoadingDialog();
          // On success the editor is left by popping this fragment off the navigation stack.
          mainActivity.getNavigation().popFragment();
          break;
        case 1:
          dismissLoadingDialog();
          ToastUtils.showToast(mainActivity, result.message);
          break;
      }
    });
    
    // Loads the question with the id from the arguments; the row reaches the form through the
    // question observer above.
    viewModel.loadQuestion(this.questionId);
  }

  public void onOptionChecked(CompoundButton buttonView, boolean isChecked) {
    // Receives the check-change callback of an answer box and passes on its id.
    setExclusiveOption(buttonView.getId(), isChecked);
  }

  // Only multiple-selection questions (type 2) allow more than one checked answer
  private void setExclusiveOption(@IdRes int viewId, boolean isChecked) {
    // For single choice and judgment questions, checking one box unchecks the other three.
    // Unchecking a box changes nothing, so the unchecked callbacks this triggers end without
    // further work.
    if (2 == questionType) {
      return;
    }

    if (isChecked) {
      for (CheckBox checkBox : checkBoxes) {
        if (checkBox.getId() != viewId) {
          checkBox.setChecked(false);
        }
      }
    }
  }
}
