/*
 * Batch operations on the draft's pages or questions, chosen by isSpeech at creation. The checked
 * flag lives on the model objects themselves: taps toggle it, and every action recomputes the
 * checked positions from the adapter's data before calling SpeechBatchViewModel with those rows'
 * ids. Moves and swaps go through swap, deletions through delete after a ConfirmDialog, and
 * editResult drives a loading dialog or an error toast. The list is refilled from the view model's
 * items, which are loaded once when the view is created.
 */
package com.fennerel.baozhi.modules.speech.batch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.SpeechBatchBinding;
import com.fennerel.baozhi.common.base.BaseDataBindingAdapter;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Page;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;
import com.fennerel.baozhi.modules.speech.SpeechPageAdapter;
import com.fennerel.baozhi.modules.speech.question.QuestionAdapter;

import java.util.ArrayList;
import java.util.List;

import me.listenzz.navigation.FragmentHelper;

/**
 * Batch editing of the draft's pages (isSpeech) or questions: tapping rows checks them; the title
 * checks all or none, edit and play move the one checked row up or down, share swaps the two
 * checked rows, delete removes the checked rows after a confirmation.
 */
public class BatchEditFragment extends BaseFragment<SpeechBatchBinding, SpeechBatchViewModel> {
    /**
     * Read in onCreate; without arguments it stays false, the question mode.
     */
    private boolean isSpeech;
    /**
     * Holds either SpeechPageAdapter or QuestionAdapter; the static helpers below tell the items
     * apart by their type.
     */
    private BaseDataBindingAdapter adapter;

    public static BatchEditFragment newInstance(boolean isSpeech) {
        BatchEditFragment fragment = new BatchEditFragment();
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
    public SpeechBatchViewModel getViewModel() {
        return createViewModel(SpeechBatchViewModel.class);
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.tvTitle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setPresenter(this);
        setTitle("批量编辑");
        if (isSpeech) {
            SpeechPageAdapter pageAdapter = new SpeechPageAdapter();
            // The two adapters are switched into their checking mode by different setters.
            pageAdapter.setSelectable(true);
            adapter = pageAdapter;
        } else {
            QuestionAdapter questionAdapter = new QuestionAdapter();
            questionAdapter.setEditMode(true);
            adapter = questionAdapter;
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Object item = adapter.getItem(position);
            if (item == null) return;
            // Toggles the flag on the model and redraws only this row.
            setChecked(item, !isChecked(item));
            adapter.notifyItemChanged(position);
        });
        // A new list replaces the data, so the checks shown are whatever flags the new objects
        // carry.
        viewModel.items.observe(this, items -> adapter.setNewData(items));
        viewModel.editResult.observe(this, result -> {
            if (result == null) return;
            // 2 keeps the loading dialog up, 0 dismisses it, 1 dismisses it and shows the message;
            // any other code is ignored.
            switch (result.code) {
                case 0:
                    dismissLoadingDialog();
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(getContext(), result.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
            }
        });
        viewModel.loadItems(isSpeech);
    }

    private static boolean isChecked(Object item) {
        // Anything that is not a Page is cast to Question, so an item of another type throws
        // ClassCastException here and in the two helpers below.
        return item instanceof Page ? ((Page) item).isChecked() : ((Question) item).isChecked();
    }

    private static void setChecked(Object item, boolean checked) {
        if (item instanceof Page) ((Page) item).setChecked(checked);
        else ((Question) item).setChecked(checked);
    }

    private static int idOf(Object item) {
        return item instanceof Page ? ((Page) item).getId() : ((Question) item).getId();
    }

    /**
     * Positions of the checked rows, in list order.
     */
    private List<Integer> checkedPositions() {
        // Example: flags false, true, false, true give positions [1, 3].
        List<Integer> positions = new ArrayList<>();
        List<?> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (isChecked(data.get(i))) positions.add(i);
        }
        return positions;
    }

    public void onTitleClick(View view) {
        List<?> data = adapter.getData();
        // When every row is checked all are cleared, otherwise all become checked. An empty list
        // counts as all checked (0 == 0) and simply stays empty.
        boolean all = checkedPositions().size() == data.size();
        for (Object item : data) setChecked(item, !all);
        adapter.notifyDataSetChanged();
    }

    public void onEditClick(View view) {
        // An offset of -1 moves the single checked row up by one place.
        moveChecked(-1);
    }

    public void onPlayClick(View view) {
        moveChecked(1);
    }

    /**
     * Swaps the checked row with its neighbour; the first row cannot move up nor the last down.
     */
    private void moveChecked(int offset) {
        List<Integer> positions = checkedPositions();
        // Zero or several checked rows show a toast and do nothing.
        if (positions.size() != 1) {
            ToastUtils.showToast(mainActivity, "请选择一项");
            return;
        }
        int target = positions.get(0) + offset;
        // Example: with 5 rows, the row at 0 moved by -1 gives -1 and the row at 4 moved by +1
        // gives 5; both are ignored without a message.
        if (target < 0 || target >= adapter.getData().size()) return;
        // swap receives the ids of the two rows, not their positions.
        viewModel.swap(isSpeech, idOf(adapter.getData().get(positions.get(0))), idOf(adapter.getData().get(target)));
    }

    public void onShareClick(View view) {
        List<Integer> positions = checkedPositions();
        // Exactly two checked rows are needed, and they need not be neighbours: with positions 0
        // and 3 checked, swap receives the ids of those two rows.
        if (positions.size() != 2) {
            ToastUtils.showToast(mainActivity, "请选择两项");
            return;
        }
        viewModel.swap(isSpeech, idOf(adapter.getData().get(positions.get(0))), idOf(adapter.getData().get(positions.get(1))));
    }

    public void onDeleteClick(View view) {
        List<Integer> ids = new ArrayList<>();
        // The ids are collected before the dialog opens, so the confirmed delete uses the
        // selection at tap time even if checks change while it is showing.
        for (int position : checkedPositions()) ids.add(idOf(adapter.getData().get(position)));
        if (ids.size() == 0) {
            ToastUtils.showToast(mainActivity, "选择不能为空");
            return;
        }
        // The only text given to the dialog is the count of rows to delete.
        ConfirmDialog dialog = ConfirmDialog.newInstance("" + ids.size() + "");
        dialog.setConfirmListener(() -> viewModel.delete(isSpeech, ids));
        dialog.show(getChildFragmentManager(), "deleteDialog");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_batch_edit;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
