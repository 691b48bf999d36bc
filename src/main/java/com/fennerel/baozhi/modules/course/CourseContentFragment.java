/*
 * Content tab of PlayCourseFragment: it shows the course's chapters as an expanded list through
 * CourseContentAdapter. The parent calls showChapters once the course is known and refreshContent
 * after each progress report changes the task.
 */
package com.fennerel.baozhi.modules.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.CourseListBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.model.Chapter;
import com.fennerel.baozhi.modules.CommonActionModel;

import java.util.ArrayList;
import java.util.List;

public class CourseContentFragment extends BaseFragment<CourseListBinding, CommonActionModel> {

    private CourseContentAdapter contentAdapter;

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

        // the hosting PlayCourseFragment
        contentAdapter = new CourseContentAdapter(null, (PlayCourseFragment) getParentAwesomeFragment());
        binding.recyclerView.setAdapter(contentAdapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
    }

    /**
     * The chapters are copied into a new list before being handed to the adapter, and expandAll
     * opens every chapter so sections are visible at once.
     */
    public void showChapters(List<Chapter> chapters) {
        contentAdapter.notifyDataSetChanged();
        contentAdapter.setNewData(new ArrayList<>(chapters));
        contentAdapter.expandAll();
    }

    /**
     * Only redraws the rows. The adapter keeps its data and re-reads state from the parent
     * fragment it was given.
     */
    public void refreshContent() {
        contentAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_content;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
