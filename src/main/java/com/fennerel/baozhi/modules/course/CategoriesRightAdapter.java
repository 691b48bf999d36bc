/*
 * Expandable list of course categories. Type 0 rows are CategoriesBean.Child groups that expand
 * and collapse, and type 1 rows are CategoriesBean.Course entries that report clicks to
 * OnCourseClickListener. Each entity's item type must be 0 or 1 to match the layouts registered in
 * the constructor and the casts in convert.
 */
package com.fennerel.baozhi.modules.course;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.model.CategoriesBean;

import java.util.List;

public class CategoriesRightAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public OnCourseClickListener listener;
    /**
     * -1 means no course row has been clicked yet.
     */
    private int selectedPosition = -1;

    public CategoriesRightAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_category0);
        addItemType(1, R.layout.item_category1);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                CategoriesBean.Child bigChild = (CategoriesBean.Child) item;
                // The toggle shows the down icon while the group is expanded and the up icon while
                // it is collapsed.
                helper.setText(R.id.tv_title, bigChild.getName())
                        .setImageResource(R.id.iv_toggle, bigChild.isExpanded()
                                ? R.drawable.ic_course_down : R.drawable.ic_course_up);
                helper.getView(R.id.iv_toggle).setOnClickListener((view) -> {
                    // Position is read at click time rather than at bind time, because expanding
                    // or collapsing earlier groups shifts the rows.
                    int pos = helper.getAdapterPosition();
                    if (bigChild.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case 1:
                CategoriesBean.Course course = (CategoriesBean.Course) item;
                helper.setText(R.id.tv_title, course.getName());
                helper.itemView.setOnClickListener(view -> {
                    // Without a listener the click does nothing, not even recording the selection.
                    if (listener != null) {
                        selectedPosition = helper.getAdapterPosition();
                        // Only the clicked row is rebound.
                        notifyItemChanged(selectedPosition);
                        listener.onCourseClick(course);
                    }
                });
                break;
        }
    }

    public void setOnCourseClickListener(OnCourseClickListener listener) {
        this.listener = listener;
    }

    public interface OnCourseClickListener {
        void onCourseClick(CategoriesBean.Course course);
    }
}
