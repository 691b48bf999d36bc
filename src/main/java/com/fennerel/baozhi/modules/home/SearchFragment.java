/*
 * Runs a search over either trains or tasks, chosen by the boolean passed to newInstance. Each
 * change to the input filters the local database through HomeViewModel, replaces the list and
 * shows submitView; clearing the input empties the list and hides submitView. onSearchClick asks
 * the server, and its hits are appended to a list that has items or fill an empty one. Choosing an
 * item returns its id under "result_code_choose" with result code -1 and pops this screen, and
 * HomeFragment's onFragmentResult reads that id.
 */
package com.fennerel.baozhi.modules.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.HomeSearchBinding;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.model.Train;
import com.fennerel.baozhi.modules.home.tasks.TasksAdapter;
import com.fennerel.baozhi.modules.home.trains.TrainsAdapter;

import java.util.ArrayList;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.FragmentHelper;

public class SearchFragment extends BaseFragment<HomeSearchBinding, HomeViewModel> {

    private boolean speechMode; // true 学习内容，false 任务列表

    /**
     * Only the adapter matching speechMode is created; every use checks speechMode first, so the
     * other adapter is never touched.
     */
    private TrainsAdapter trainsAdapter;
    private TasksAdapter tasksAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_search;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public HomeViewModel getViewModel() {
        return getHomeViewModel();
    }

    @Override
    protected AwesomeToolbar onCreateAwesomeToolbar(View toolbar) {
        return null;
    }

    public static SearchFragment newInstance(boolean speechMode) {
        SearchFragment fragment = new SearchFragment();
        // The flag goes into the bundle FragmentHelper gives for this fragment, under the same key
        // onCreate reads.
        Bundle args = FragmentHelper.getArguments(fragment);
        args.putBoolean("speech_type", speechMode);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments speechMode stays false, which selects the tasks list.
        if (getArguments() != null) {
            speechMode = getArguments().getBoolean("speech_type");
        }
    }

    public HomeViewModel getHomeViewModel() {
        return createViewModel(HomeViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setPresenter(this);

        // The lists are set up before the watcher is added, since the watcher uses the adapter
        // they create.
        if (speechMode) {
            initTrainsList();
        } else {
            initTasksList();
        }
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input clears the list without running a query and hides submitView.
                if (TextUtils.isEmpty(s)) {
                    if (speechMode) {
                        trainsAdapter.setNewData(new ArrayList<>());
                    } else {
                        tasksAdapter.setNewData(new ArrayList<>());
                    }
                    binding.submitView.setVisibility(View.GONE);
                } else {
                    // Every keystroke starts a new local query, whose list arrives through
                    // trainsResult or tasksResult.
                    if (speechMode) {
                        viewModel.filterTrains(s.toString());
                    } else {
                        viewModel.filterTasks(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initTrainsList() {
        trainsAdapter = new TrainsAdapter();
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.recyclerView.setAdapter(trainsAdapter);
        // Local filter results replace whatever list is shown.
        viewModel.trainsResult.observe(this, data -> {
            trainsAdapter.setNewData(data);
            binding.submitView.setVisibility(View.VISIBLE);
        });
        viewModel.searchTrainsResult.observe(this, result -> {
            if (result == null) return;
            switch (result.code) {
                case 0:
                    dismissLoadingDialog();
                    if (result.data != null) {
                        // Remote hits are added after what is already shown, e.g. 3 local matches
                        // and 5 hits give 8 rows; an empty list is filled instead.
                        if (trainsAdapter.getItemCount() > 0) {
                            trainsAdapter.addData(result.data);
                        } else {
                            trainsAdapter.setNewData(result.data);
                        }
                    }
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(mainActivity, result.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
            }
        });
        trainsAdapter.setOnItemClickListener((adapter1, view, position) -> {
            Train train = trainsAdapter.getItem(position);
            // A null item is ignored and no result is returned.
            if (train == null) {
                return;
            }
            finishWithResult(train.getId());
        });
    }

    private void initTasksList() {
        tasksAdapter = new TasksAdapter();
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.recyclerView.setAdapter(tasksAdapter);
        viewModel.tasksResult.observe(this, data -> {
            tasksAdapter.setNewData(data);
            binding.submitView.setVisibility(View.VISIBLE);
        });
        viewModel.searchTasksResult.observe(this, result -> {
            if (result == null) return;
            switch (result.code) {
                case 0:
                    dismissLoadingDialog();
                    if (result.data != null) {
                        if (tasksAdapter.getItemCount() > 0) {
                            tasksAdapter.addData(result.data);
                        } else {
                            tasksAdapter.setNewData(result.data);
                        }
                    }
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(mainActivity, result.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
            }
        });
        tasksAdapter.setOnItemClickListener((adapter1, view, position) -> {
            Task item = tasksAdapter.getItem(position);
            if (item == null) {
                return;
            }
            finishWithResult(item.getId());
        });
    }

    private void finishWithResult(int id) {
        // The result reuses this fragment's own argument bundle, so it also carries "speech_type"
        // next to the chosen id.
        Bundle bundle = FragmentHelper.getArguments(this);
        bundle.putInt("result_code_choose", id);
        // -1 is the code HomeFragment checks before it reads the id.
        setResult(-1, bundle);
        mainActivity.getNavigation().popFragment();
    }

    public void onSearchClick(View view) {
        // The text is trimmed, so input of only spaces sends no search.
        String text = binding.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (speechMode) {
            viewModel.searchTrains(text);
        } else {
            viewModel.searchTasks(text);
        }
    }

    public void onBackClick(View view) {
        // Leaves the screen without setting a result.
        mainActivity.getNavigation().popFragment();
    }
}
