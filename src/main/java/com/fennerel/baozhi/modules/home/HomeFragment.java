/*
 * Runs the home screen, which switches between a trains list and a tasks list kept as child
 * fragments and keeps both in step with the server through HomeViewModel. A swipe or refreshData
 * calls onRefresh, which syncs both lists on the first load and afterwards only the visible one,
 * stopping the spinner when a sync reports back. configure stores where to go next and asks the
 * model to check a speech or course. The answer arrives on ensureResult, and on success
 * openSelectedPage pushes the matching page. SearchFragment sends a chosen id back through
 * onFragmentResult, which passes it to whichever list is showing.
 */
package com.fennerel.baozhi.modules.home;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.HomeBinding;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.modules.course.PlayCourseFragment;
import com.fennerel.baozhi.modules.home.tasks.TaskActionHandler;
import com.fennerel.baozhi.modules.home.tasks.TaskListViewModel;
import com.fennerel.baozhi.modules.home.trains.TrainListViewModel;
import com.fennerel.baozhi.modules.preview.TrainDetailFragment;

import java.io.Serializable;

public class HomeFragment extends BaseFragment<HomeBinding, HomeViewModel> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * previewMode, type and extra are set only by configure and read only by openSelectedPage.
     */
    private boolean previewMode;
    private int type;
    private Serializable extra;

    /**
     * Starts at 0; only the popup menu changes it, and nothing in this class sets it back.
     */
    public int filterType = 0; // 1 仅内容, 2 仅课件

    /**
     * Makes the first onRefresh sync both lists instead of just the visible one.
     */
    private boolean firstLoad = true;
    private TrainListViewModel trainsFragment;
    private TaskListViewModel tasksFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public HomeViewModel getViewModel() {
        return getHomeViewModel();
    }

    public HomeViewModel getHomeViewModel() {
        return createViewModel(HomeViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setPresenter(this);

        // A menu choice sets filterType, then refreshes only the list currently on screen before
        // closing the popup.
        initPopup(R.layout.popup_home_menu, view -> {
            switch (view.getId()) {
                case R.id.tv_just_content:
                    filterType = 1;
                    break;
                case R.id.tv_just_course:
                    filterType = 2;
                    break;
            }
            if (viewModel.isTrainsTab.get()) {
                trainsFragment.refresh();
            } else {
                tasksFragment.refresh();
            }
            dismissPopup();
        }, R.id.tv_just_content, R.id.tv_just_course);
        // Starts on the trains tab; switchTab never reads its view argument, so null is fine here.
        switchTab(null, R.id.rb_trains);

        setupSwipeRefresh(binding.swipeRefresh);
        binding.swipeRefresh.setOnRefreshListener(this);

        viewModel.ensureResult.observe(this, result -> {
            if (result == null) return;
            // This observer treats 0 as success, 1 as an error carrying a message and 2 as still
            // loading.
            switch (result.code) {
                case 0:
                    dismissLoadingDialog();
                    openSelectedPage();
                    // handled once: a recreated screen gets the kept model's state again
                    viewModel.ensureResult.setValue(null);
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

        viewModel.getUser().observe(this, user -> {
            // User type 1 sees the tab group and not the trains view; other users get the trains
            // view, and INVISIBLE keeps the tab group's space in the layout.
            if (user.getUserType() == 1) {
                binding.trainsView.setVisibility(View.GONE);
                binding.tabGroup.setVisibility(View.VISIBLE);
            } else {
                binding.trainsView.setVisibility(View.VISIBLE);
                binding.tabGroup.setVisibility(View.INVISIBLE);
            }
        });

        refreshData();
    }

    public void refreshData() {
        // The spinner is turned on by hand because a call from code, unlike a swipe, does not show
        // it.
        binding.swipeRefresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        boolean trainsFragment = viewModel.isTrainsTab.get();
        // On the first load both syncs run and each one stops the spinner, so it stops as soon as
        // the first of them answers, whether it succeeded or failed.
        if (firstLoad) {
            firstLoad = false;
            viewModel.syncTrains(1).observe(this, success -> binding.swipeRefresh.setRefreshing(false));
            viewModel.syncTasks(1).observe(this, success -> binding.swipeRefresh.setRefreshing(false));
        } else if (trainsFragment) {
            viewModel.syncTrains(1).observe(this, success -> binding.swipeRefresh.setRefreshing(false));
        } else {
            viewModel.syncTasks(1).observe(this, success -> binding.swipeRefresh.setRefreshing(false));
        }
    }

    public void updateBadge(int count) {
        // A count of 0 hides the badge; any other count is shown as its number.
        binding.unreadView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        binding.unreadView.setText(String.valueOf(count));
    }

    private void openSelectedPage() {
        // previewMode takes priority over type. After that, type 1 opens the task handler for
        // selectedId, and any other type plays the course from extra.
        if (previewMode) {
            TrainDetailFragment fragment = TrainDetailFragment.newInstance(viewModel.selectedId.get());
            mainActivity.getNavigation().pushFragment(fragment);
        } else if (type == 1) {
            TaskActionHandler fragment = TaskActionHandler.newInstance(viewModel.selectedId.get());
            mainActivity.getNavigation().pushFragment(fragment);
        } else {
            PlayCourseFragment fragment = PlayCourseFragment.newInstance(extra);
            mainActivity.getNavigation().pushFragment(fragment);
        }
    }

    public void configure(boolean previewMode, int id, int type, int speechId, Serializable extra) {
        this.previewMode = previewMode;
        this.type = type;
        // selectedId is set before the check starts, since openSelectedPage reads it once
        // ensureResult reports success.
        this.viewModel.selectedId.set(id);
        this.extra = extra;
        // The same speechId is passed as a speech id for type 1 and as a course id for every other
        // type.
        if (1 == type) {
            viewModel.ensureSpeech(speechId);
        } else {
            viewModel.ensureCourse(speechId);
        }
    }

    public void onMenuClick(View view) {
        // Anchors the popup half the view's width across and a quarter of its height up, e.g.
        // (100, -20) for a 200 by 80 view.
        showPopup(view, view.getWidth() / 2, -(view.getHeight() / 4));
    }

    public void onSearchClick(View view) {
        SearchFragment fragment = SearchFragment.newInstance(viewModel.isTrainsTab.get());
        mainActivity.getNavigation().pushFragment(fragment);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // -1 is the code SearchFragment sets when an item is chosen; the id goes to the list whose
        // tab is showing at this moment.
        if (resultCode == -1 && data != null) {
            int id = data.getInt("result_code_choose");
            if (viewModel.isTrainsTab.get()) {
                trainsFragment.onResultSelected(id);
            } else {
                tasksFragment.onResultSelected(id);
            }
        }
    }

    public void switchTab(View v, @IdRes int id) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every list created so far is hidden first, then the chosen one is added or shown; an id
        // other than the two tabs leaves both hidden.
        hideFragments(transaction);
        switch (id) {
            case R.id.rb_trains:
                // Looking the fragment up by tag first reuses one the system restored after
                // recreation, instead of adding a second copy on top of it.
                trainsFragment = (TrainListViewModel) fm.findFragmentByTag("TAG_TRAINS");
                if (trainsFragment == null) {
                    trainsFragment = new TrainListViewModel();
                    transaction.add(R.id.content_home, trainsFragment, "TAG_TRAINS");
                } else {
                    transaction.show(trainsFragment);
                }
                // isTrainsTab is what refresh, the popup, search and result handling use to tell
                // which list is active.
                viewModel.isTrainsTab.set(true);
                break;
            case R.id.rb_tasks:
                tasksFragment = (TaskListViewModel) fm.findFragmentByTag("TAG_TASKS");
                if (tasksFragment == null) {
                    tasksFragment = new TaskListViewModel();
                    transaction.add(R.id.content_home, tasksFragment, "TAG_TASKS");
                } else {
                    transaction.show(tasksFragment);
                }
                viewModel.isTrainsTab.set(false);
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Each field is null until its tab has been opened once, so that case is skipped.
        if (trainsFragment != null) {
            transaction.hide(trainsFragment);
        }
        if (tasksFragment != null) {
            transaction.hide(tasksFragment);
        }
    }

}
