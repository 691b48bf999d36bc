/*
 * Data-binding adapter for course tabs: each row inflates item_course and binds its CourseTabBean
 * to the layout's tab variable.
 */
package com.fennerel.baozhi.modules.course;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.CourseTabItemBinding;
import com.fennerel.baozhi.common.base.BaseDataBindingAdapter;
import com.fennerel.baozhi.model.CourseTabBean;

public class CourseAdapter extends BaseDataBindingAdapter<CourseTabBean, CourseTabItemBinding> {

    public CourseAdapter() {
        super(R.layout.item_course);
    }

    @Override
    protected void bind(CourseTabItemBinding binding, CourseTabBean data) {
        binding.setTab(data);
    }
}
