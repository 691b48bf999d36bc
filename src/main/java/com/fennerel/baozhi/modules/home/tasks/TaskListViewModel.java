package com.fennerel.baozhi.modules.home.tasks;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.TaskListBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.modules.home.HomeFragment;
import com.fennerel.baozhi.modules.home.HomeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my tasks" list under HomeFragment (a fragment despite its name). It shows the stored tasks
 * filtered by the home menu's filterType, keeps the unread badge and opens the tapped task.
 */
public class TaskListViewModel extends BaseFragment<TaskListBinding, HomeViewModel> implements BaseQuickAdapter.RequestLoadMoreListener {

    private TasksAdapter adapter;
    private List<Task> tasks = new ArrayList<>();

    @Override
    public HomeViewModel getViewModel() {
        return createViewModel(HomeViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setTaskListViewModel(this);
        adapter = new TasksAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.recyclerView.setAdapter(adapter);
        adapter.enableLoadMoreEndClick(true);
        adapter.setOnLoadMoreListener(this, binding.recyclerView);
        adapter.setOnItemClickListener((adapter1, view, position) -> open(adapter.getItem(position)));
        viewModel.getTasks().observe(this, list -> {
            tasks = list == null ? new ArrayList<>() : list;
            refresh();
        });
    }

    /**
     * filterType 1 keeps content (speech) tasks, 2 courseware (course) tasks, 0 all. The badge
     * counts every unread task.
     */
    public void refresh() {
        HomeFragment home = (HomeFragment) getParentFragment();
        List<Task> shown = new ArrayList<>();
        int unread = 0;
        for (Task task : tasks) {
            if (home.filterType == 0 || task.getTrainableType() == home.filterType) {
                shown.add(task);
            }
            if (task.getReadFlag() == 0) {
                unread++;
            }
        }
        adapter.setNewData(shown);
        home.updateBadge(unread);
    }

    @Override
    public void onLoadMoreRequested() {
        viewModel.syncTasks(2).observe(this, success -> adapter.loadMoreEnd());
    }

    public void onResultSelected(int id) {
        for (Task task : tasks) {
            if (task.getId() == id) {
                open(task);
                return;
            }
        }
    }

    /**
     * An unread task is marked read on the server (and then locally) when it is opened.
     */
    private void open(Task task) {
        if (task == null) {
            return;
        }
        if (task.getReadFlag() == 0) {
            viewModel.markTaskRead(task.getId());
        }
        ((HomeFragment) getParentFragment()).configure(false, task.getId(), task.getTrainableType(), task.getTrainableId(), task);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_list;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
