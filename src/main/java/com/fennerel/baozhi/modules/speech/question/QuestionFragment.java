/*
 * Shows the current speech's questions in a refreshable list and sends the user to the screens
 * that create, edit or batch-edit them. A popup menu picks the type for a new question, a row
 * click opens that question's editor, and a fragment result carrying an id reopens the editor for
 * the matching row. The list is fed by the view model's questions LiveData, which loadQuestions
 * fills from the local database. A pull to refresh asks the view model to update the draft and
 * stops the spinner when that call reports back.
 */
package com.fennerel.baozhi.modules.speech.question;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.SpeechQuestionBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.modules.speech.SpeechModeFragment;
import com.fennerel.baozhi.modules.speech.batch.BatchEditFragment;
import com.fennerel.baozhi.modules.speech.question.edit.EditQuestionFragment;

public class QuestionFragment extends BaseFragment<SpeechQuestionBinding, QuestionViewModel> implements SwipeRefreshLayout.OnRefreshListener {
  private QuestionAdapter adapter;
  
  @Override
  public int getLayoutId() {
    return R.layout.fragment_question;
  }
  
  @Override
  public int getVariableId() {
    return BR.viewModel;
  }
  
  @Override
  public QuestionViewModel getViewModel() {
    return getQuestionViewModel();
  }
  
  public QuestionViewModel getQuestionViewModel() {
    return createViewModel(QuestionViewModel.class);
  }
  
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    binding.setHandler(this);
    setTitle("");
    
    initPopup(R.layout.popup_question_menu, (view) -> {
      // 1: single choice, 2: multiple selection, 3: judgment
      int type = 1;
      // Any clicked id not matched below, which here is only tv_single_selection, keeps the
      // default type 1.
      switch (view.getId()) {
        case R.id.tv_multiple_selection:
          type = 2;
          break;
        case R.id.tv_judgment_question:
          type = 3;
          break;
      }
      // A new question is opened with id 0 instead of an existing question's id.
      EditQuestionFragment fragment = EditQuestionFragment.newInstance(type, 0);
      mainActivity.getNavigation().pushFragment(fragment);
      dismissPopup();
    }, new int[]{R.id.tv_single_selection, R.id.tv_multiple_selection, R.id.tv_judgment_question});
    
    setupSwipeRefresh(binding.swipeRefreshLayout);
    adapter = new QuestionAdapter();
    
    binding.recyclerView.setHasFixedSize(true);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
    binding.recyclerView.setAdapter(adapter);
    adapter.setEmptyView(R.layout.empty_view_question, binding.recyclerView);
    binding.swipeRefreshLayout.setOnRefreshListener(this);
    
    // The null check skips positions the adapter has no item for.
    adapter.setOnItemClickListener((adapter, view, position) -> {
      Question question = (Question) adapter.getItem(position);
      if (question == null) {
        return;
      }
      openEditQuestion(question);
    });
    
    // Each emission replaces the whole list and rewrites the header with the count, so three
    // questions give the my_question string followed by "(3)". The group view is hidden while the
    // list is empty.
    viewModel.questions.observe(this, (questions) -> {
      adapter.setNewData(questions);
      binding.addSpeechText.setText(getString(R.string.my_question) + "(" + questions.size() + ")");
      binding.group.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    });
    // Starts the database query; its results arrive through the observer registered above.
    viewModel.loadQuestions();
  }
  
  @Override
  public View provideToolbarAnchor() {
    return binding.clickableText;
  }
  
  public void showPopupMenu(View anchor) {
    // Offsets are integer pixels: a 200 by 80 anchor gives x 100 and y -20.
    showPopup(anchor, anchor.getWidth() / 2, -(anchor.getHeight() / 4));
  }
  
  private void openEditQuestion(Question question) {
    EditQuestionFragment fragment = EditQuestionFragment.newInstance(question.getType(), question.getId());
    mainActivity.getNavigation().pushFragment(fragment);
  }
  
  @Override
  public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
    super.onFragmentResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && data != null) {
      int resultId = data.getInt("result_id");
      for (Question question : (java.util.List<Question>) adapter.getData()) {
        if (resultId != question.getId()) {
          continue;
        }
        openEditQuestion(question);
        break;
      }
    }
  }
  
  public void onAddSpeechClick(View view) {
    SpeechModeFragment fragment = SpeechModeFragment.newInstance(false);
    mainActivity.getNavigation().pushFragment(fragment);
  }
  
  @Override
  public void onRefresh() {
    // The emitted value is ignored; any emission turns the refresh spinner off.
    viewModel.updateDraft().observe(this, ignore -> {
      binding.swipeRefreshLayout.setRefreshing(false);
    });
  }
  
  public void onBatchClick(View view) {
    BatchEditFragment fragment = BatchEditFragment.newInstance(false);
    mainActivity.getNavigation().pushFragment(fragment);
  }
}
