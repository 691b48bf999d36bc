/*
 * Drives the course home screen: a banner carousel and a list of course tabs. The courseTab
 * observer fills both from viewModel; loadCache and fetchCourseTab are called after it is
 * registered. Tapping a tab stores its id in selectedTabId and requests the course. The
 * courseState observer shows loading, shows the error, or calls openSelectedCourse, which looks up
 * the stored id and pushes PlayCourseFragment. Any banner click opens CategoriesFragment.
 */
package com.fennerel.baozhi.modules.course;

import android.arch.lifecycle.LiveData;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.CourseBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Course;
import com.fennerel.baozhi.model.CourseTabBean;
import com.youth.banner.listener.OnBannerListener;

public class CourseFragment extends BaseFragment<CourseBinding, CourseViewModel> implements OnBannerListener {
    private CourseAdapter courseAdapter;
    /**
     * Set by the list click listener and read later by openSelectedCourse once the request
     * succeeds. It stays 0 before any tab is tapped.
     */
    private int selectedTabId;

    @Override
    public CourseViewModel getViewModel() {
        return getCourseViewModel();
    }

    public CourseViewModel getCourseViewModel() {
        return createViewModel(CourseViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.setHandler(this);

        // The banner changes image every 3000 ms and reports clicks to OnBannerClick on this
        // fragment.
        binding.banner.setImageLoader(new BannerImageLoader())
                .setDelayTime(3000).setOnBannerListener(this);

        courseAdapter = new CourseAdapter();

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.recyclerView.setAdapter(courseAdapter);

        courseAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseTabBean item = courseAdapter.getItem(position);
            if (item == null) return;
            selectedTabId = item.getId();
            viewModel.requestCourse(item.getId());
        });

        // Code 2 shows the loading dialog, 1 hides it and toasts resource.message, and 0 hides it
        // and opens the course. Other codes are ignored.
        viewModel.courseState.observe(this, resource -> {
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
                    openSelectedCourse();
                    // handled once: a recreated screen gets the kept model's state again
                    viewModel.courseState.setValue(null);
                    break;
                }
            }
        });

        // Each new entity replaces the banner images (restarting the banner) and the list data.
        // Null is ignored.
        viewModel.courseTab.observe(this, courseTabEntity -> {
            if (courseTabEntity == null) return;
            binding.banner
                    .setImages(courseTabEntity.getImageList())
                    .start();
            courseAdapter.setNewData(courseTabEntity.getCourseTabBeans());
        });
        viewModel.loadCache();
        viewModel.fetchCourseTab();
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        binding.banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        binding.banner.stopAutoPlay();
    }

    @Override
    public void OnBannerClick(int position) {
        // The clicked position is not used; every banner opens the same category browser.
        CategoriesFragment fragment = new CategoriesFragment();
        mainActivity.getNavigation().pushFragment(fragment);
    }

    /**
     * The observer removes itself on the first value, so only one PlayCourseFragment is pushed per
     * success.
     */
    public void openSelectedCourse() {
        LiveData<Course> selectedCourse = viewModel.observeCourse(selectedTabId);
        selectedCourse.observe(this, course -> {
            selectedCourse.removeObservers(this);
            PlayCourseFragment fragment = PlayCourseFragment.newInstance(course);
            mainActivity.getNavigation().pushFragment(fragment);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
