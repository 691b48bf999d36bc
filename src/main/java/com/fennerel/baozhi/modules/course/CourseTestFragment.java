/*
 * Test tab of PlayCourseFragment: it lists the course's chapters through CourseTestAdapter. The
 * parent calls showTestDetail to write a summary and refreshTests when a section's progress
 * completes. A tip is shown when the parent plays a task or a train rather than a bare course.
 */
package com.fennerel.baozhi.modules.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.PlayCourseBinding2;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.model.Chapter;
import com.fennerel.baozhi.model.Course;

import java.util.List;

public class CourseTestFragment extends BaseFragment<PlayCourseBinding2, PlayCourseViewModel> {
    private CourseTestAdapter testAdapter;
    private PlayCourseFragment playCourseFragment;

    @Override
    public PlayCourseViewModel getViewModel() {
        return getPlayCourseViewModel();
    }

    public PlayCourseViewModel getPlayCourseViewModel() {
        return createViewModel(PlayCourseViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setHandler(this);

        // The parent must be a PlayCourseFragment. It is kept because the adapter and the tip
        // check both read its state.
        playCourseFragment = (PlayCourseFragment) getParentAwesomeFragment();
        testAdapter = new CourseTestAdapter(playCourseFragment);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        binding.recyclerView.setAdapter(testAdapter);

        // The parent's task and train are read here, while this fragment's activity is being
        // created. Only one of the two needs to be set for the tip to show.
        if (playCourseFragment.task != null || playCourseFragment.train != null) {
            binding.tvTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the content tab, the list is passed straight to the adapter without copying or
     * expanding.
     */
    public void showChapters(List<Chapter> chapters) {
        testAdapter.setNewData(chapters);
    }

    public void showTestDetail(Course course) {
        // R.string.test_detail is filled with the chapter count and the course's question count,
        // in that order.
        binding.tvTitle.setText(getString(R.string.test_detail, course.getChapters().size(), course.getQuestionCount()));
    }

    public void refreshTests() {
        testAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_test;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
