/*
 * Search screen over the draft that works in one of two modes chosen by newInstance: pages through
 * SpeechPageAdapter or questions through QuestionAdapter. Each edit of the field, trimmed, and one
 * empty search at start ask the shared SpeechViewModel to search; its pages or questions LiveData
 * then refills the list and the count label. A tapped result goes back as result_id with RESULT_OK
 * and the screen pops; the text beside the field pops without a result.
 */
package com.fennerel.baozhi.modules.speech;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.SpeechSearchBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.modules.speech.question.QuestionAdapter;

import me.listenzz.navigation.FragmentHelper;

/**
 * Searches the draft: its pages (isSpeech) by remarks, or its questions by title. Tapping a result
 * hands its id back as result_id, and the list it came from opens the editor for it.
 */
public class SpeechModeFragment extends BaseFragment<SpeechSearchBinding, SpeechViewModel> implements SpeechSearchPresenter {
    /**
     * Read once in onCreate; without arguments it stays false, the question mode.
     */
    private boolean isSpeech;
    /**
     * Raw type because it holds either adapter; its element type follows isSpeech.
     */
    private BaseQuickAdapter adapter;

    public static SpeechModeFragment newInstance(boolean isSpeech) {
        SpeechModeFragment fragment = new SpeechModeFragment();
        FragmentHelper.getArguments(fragment).putBoolean("is_speech", isSpeech);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            isSpeech = getArguments().getBoolean("is_speech");
    }

    @Override
    public SpeechViewModel getViewModel() {
        return createViewModel(SpeechViewModel.class);
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.tvPage;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setPresenter(this);
        setTitle("搜索");
        // The adapter choice and the casts in the click listener both follow isSpeech, so items
        // are Page in page mode and Question otherwise.
        adapter = isSpeech ? new SpeechPageAdapter() : new QuestionAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Object item = adapter.getItem(position);
            if (item == null) return;
            // The bundle comes from the same FragmentHelper.getArguments call that newInstance
            // wrote is_speech through, and it carries result_id back to the caller.
            Bundle result = FragmentHelper.getArguments(this);
            result.putInt("result_id", isSpeech ? ((Page) item).getId() : ((Question) item).getId());
            setResult(Activity.RESULT_OK, result);
            mainActivity.getNavigation().popFragment();
        });
        // Both LiveData feed showResult; search only ever calls the view model method that matches
        // isSpeech.
        viewModel.speechPages.observe(this, this::showResult);
        viewModel.speechQuestions.observe(this, this::showResult);
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every keystroke; surrounding spaces are trimmed, so a key typed with
                // leading or trailing spaces searches its bare text.
                search(s.toString().trim());
            }
        });
        // Starts with an empty key, so the list shows whatever the view model returns for it
        // before any typing.
        search("");
    }

    private void search(String key) {
        if (isSpeech) viewModel.searchPages(key);
        else viewModel.searchQuestions(key);
    }

    private void showResult(java.util.List<?> items) {
        adapter.setNewData(items);
        // A null list counts as 0. Example: three results show 3 followed by the page suffix in
        // page mode or the question suffix otherwise.
        binding.tvPageCount.setText((items == null ? 0 : items.size()) + (isSpeech ? "页" : "题"));
    }

    /**
     * The text beside the search field cancels the search.
     */
    @Override
    public void onPageClick(View view) {
        mainActivity.getNavigation().popFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speech_search;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
