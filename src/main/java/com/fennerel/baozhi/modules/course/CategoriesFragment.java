/*
 * Runs a two-level course category browser: the left list shows top categories and the right list
 * shows the expanded children of the chosen one. Picking a course on the right stores its id in
 * selectedCourseId and asks viewModel.courseViewModel to request it. The request's state then
 * comes back through courseState. When that state reports success, postSelectedCourse looks the
 * course up by the stored id and pushes a PlayCourseFragment. Both observers are registered before
 * loadCache and fetchCategories run, so anything those calls post reaches the lists and the dialog
 * handling.
 */
package com.fennerel.baozhi.modules.course;

import android.arch.lifecycle.LiveData;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.CategoriesBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.CategoriesBean;
import com.fennerel.baozhi.model.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类切换, 右侧二级分类展开对应数据
 */

public class CategoriesFragment extends BaseFragment<CategoriesBinding, CategoriesViewModel> {

    private CategoriesLeftAdapter leftAdapter;
    private CategoriesRightAdapter rightAdapter;

    /**
     * Written by the course click listener and read later by postSelectedCourse, which bridges the
     * asynchronous request and the lookup. It stays 0 until a course is clicked.
     */
    private int selectedCourseId;

    @Override
    public CategoriesViewModel getViewModel() {
        return getCategoriesViewModel();
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.optionList;
    }

    /**
     * Both getViewModel and this accessor go through createViewModel, so there is one shared entry
     * point for the model.
     */
    public CategoriesViewModel getCategoriesViewModel() {
        return createViewModel(CategoriesViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setCategoryHandler(this);
        setTitle("");
        leftAdapter = new CategoriesLeftAdapter();

        binding.optionList.setHasFixedSize(true);
        binding.optionList.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.optionList.setAdapter(leftAdapter);

        rightAdapter = new CategoriesRightAdapter(null);
        binding.contentList.setHasFixedSize(true);
        binding.contentList.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.contentList.setAdapter(rightAdapter);

        // Null entities are ignored. An empty category list also clears the right side, so no
        // stale children remain. Otherwise the first category's children are shown expanded, which
        // matches a fresh screen with nothing selected yet.
        viewModel.categories.observe(this, entity -> {
            if (entity == null) return;
            List<CategoriesBean> categoriesBeans = entity.getCategoriesBeans();
            leftAdapter.setNewData(categoriesBeans);
            if (categoriesBeans.isEmpty()) {
                rightAdapter.setNewData(new ArrayList<>());
                return;
            }
            CategoriesBean first = categoriesBeans.get(0);
            // The children are copied into a new ArrayList, so the adapter gets its own list
            // object rather than the bean's list.
            rightAdapter.setNewData(new ArrayList<>(first.getChildren()));
            rightAdapter.expandAll();
        });

        // Codes handled: 2 shows the loading dialog, 1 hides it and toasts resource.message, and 0
        // hides it and opens the chosen course. Any other code is ignored.
        viewModel.courseViewModel.courseState.observe(this, resource -> {
            if (resource == null) return;
            switch (resource.code) {
                case 2: {
                    showLoadingDialog();
                    break;
                }
                case 1: {
                    dismissLoadingDialog();
                    ToastUtils.showToast(mainActivity, resource.message);
                    break;
                }
                case 0: {
                    dismissLoadingDialog();
                    postSelectedCourse();
                    // handled once: a recreated screen gets the kept model's state again
                    viewModel.courseViewModel.courseState.setValue(null);
                    break;
                }
            }
        });

        viewModel.loadCache();
        viewModel.fetchCategories();

        // Switching categories marks the new row as selected and shows that category's children. A
        // null item is ignored.
        leftAdapter.setOnItemClickListener((adapter, view, position) -> {
            CategoriesBean bean = leftAdapter.getItem(position);
            if (bean == null) return;
            leftAdapter.setSelectedPosition(position);
            // Every child is collapsed before expandAll, so the expansion starts from a known
            // state even if the same category was shown before.
            for (CategoriesBean.Child child : bean.getChildren()) {
                child.setExpanded(false);
            }
            rightAdapter.setNewData(new ArrayList<>(bean.getChildren()));
            rightAdapter.expandAll();
        });

        // The id is kept in selectedCourseId because the success callback in the state observer
        // has no access to the clicked child.
        rightAdapter.setOnCourseClickListener(child -> {
            if (child == null) return;
            selectedCourseId = child.getId();
            viewModel.courseViewModel.requestCourse(child.getId());
        });
    }

    /**
     * The observer removes itself on its first delivery, so later emissions from the same LiveData
     * cannot push a second PlayCourseFragment.
     */
    public void postSelectedCourse() {
        LiveData<Course> selectedCourse = viewModel.observeCourse(selectedCourseId);
        selectedCourse.observe(this, course -> {
            selectedCourse.removeObservers(this);
            PlayCourseFragment fragment = PlayCourseFragment.newInstance(course);
            mainActivity.getNavigation().pushFragment(fragment);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_categories;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
