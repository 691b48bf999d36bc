/*
 * Detail tab of PlayCourseFragment: it shows a course by binding it into the layout when the
 * parent calls showCourse.
 */
package com.fennerel.baozhi.modules.course;

import android.os.Bundle;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.CourseDetailBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.model.Course;
import com.fennerel.baozhi.modules.CommonActionModel;

public class CourseDetailFragment extends BaseFragment<CourseDetailBinding, CommonActionModel> {

    @Override
    public CommonActionModel getViewModel() {
        return getActionModel();
    }

    public CommonActionModel getActionModel() {
        return createViewModel(CommonActionModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.setHandler(this);
    }

    /**
     * Rendering relies on data binding, so the layout updates from the Course set here. Calling it
     * again with another course replaces the displayed one.
     */
    public void showCourse(Course course) {
        binding.setCourse(course);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_detail;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
