/*
 * Detail screen for one stored task: it loads the task by id from HomeViewModel, binds it into the
 * layout and acts on three buttons. The id travels through the fragment arguments from newInstance
 * to onCreate. The task itself arrives later through a LiveData observer, and the click handlers
 * do nothing until it has arrived. Starting a test goes through a confirm dialog and a server
 * request whose progress codes drive the loading dialog.
 */
package com.fennerel.baozhi.modules.home.tasks;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.HomeTaskBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;
import com.fennerel.baozhi.modules.home.HomeViewModel;
import com.fennerel.baozhi.modules.preview.PlaySpeechFragment;
import com.fennerel.baozhi.modules.preview.TestFragment;

import me.listenzz.navigation.FragmentHelper;

/**
 * Card of one speech task: study it, take its test, or delete it.
 */
public class TaskActionHandler extends BaseFragment<HomeTaskBinding, HomeViewModel> {

    private int taskId;
    private Task task;

    public static TaskActionHandler newInstance(int taskId) {
        TaskActionHandler fragment = new TaskActionHandler();
        // The key must match the one read in onCreate.
        FragmentHelper.getArguments(fragment).putInt("task_id", taskId);
        return fragment;
    }

    @Override
    public HomeViewModel getViewModel() {
        return createViewModel(HomeViewModel.class);
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.scrollView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, taskId stays 0 and the task lookup uses that id.
        if (getArguments() != null) {
            taskId = getArguments().getInt("task_id");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the layout's click bindings call onReviewClick and onUseTestClick on this fragment.
        binding.setTaskListener(this);
        getAwesomeToolbar().addRightButton(null, "删除", ContextCompat.getColor(mainActivity, R.color.colorAccent), true, v -> onDeleteClick());
        // Null emissions are ignored, so the last loaded task stays shown and stays in use by the
        // handlers.
        viewModel.getTask(taskId).observe(this, task -> {
            if (task == null) {
                return;
            }
            this.task = task;
            setTitle(task.getName());
            binding.setTask(task);
        });
    }

    public void onReviewClick(View view) {
        if (task == null) {
            return;
        }
        mainActivity.getNavigation().pushFragment(PlaySpeechFragment.newInstance(task));
    }

    /**
     * Asks first with the attempts left, then requests a test attempt and opens the test with the
     * task the server returned.
     */
    public void onUseTestClick(View view) {
        if (task == null) {
            return;
        }
        // Attempts left are testTimes minus usedTimes: with 3 allowed and 1 used, the dialog
        // reports 2.
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.test_tips, task.getTestTimes() - task.getUsedTimes()));
        confirmDialog.setTitle(getString(R.string.begin_test));
        confirmDialog.show(getChildFragmentManager(), "confirmDialog");
        // Each confirmation starts a new request and a new observer. Code 2 means the request is
        // in progress and shows the loading dialog. Code 0 closes the dialog and opens the test
        // with the returned data and 0. Code 1 closes the dialog and shows the server message.
        confirmDialog.setConfirmListener(() -> viewModel.requestTest(task.getId(), 0).observe(this, it -> {
            if (it == null) {
                return;
            }
            switch (it.code) {
                case 0:
                    dismissLoadingDialog();
                    mainActivity.getNavigation().pushFragment(TestFragment.newInstance(it.data, 0));
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(mainActivity, it.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
            }
        }));
    }

    private void onDeleteClick() {
        ConfirmDialog dialog = ConfirmDialog.newInstance("确定要删除吗？");
        dialog.show(getChildFragmentManager(), "deleteDialog");
        dialog.setConfirmListener(() -> {
            // The screen is popped right after the delete is requested, without waiting for its
            // result.
            viewModel.deleteTask(taskId);
            mainActivity.getNavigation().popFragment();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_detail;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
