/*
 * Course outline for the play screen: type 0 rows are expandable Chapter headers and type 1 rows
 * are Section entries. Each section row reads the host PlayCourseFragment's task and train fields
 * to choose between a progress label, no badge, or a free/paid badge. The same fields decide
 * whether a tap plays the section or shows a purchase toast. selectedPosition marks the tapped
 * section, which is drawn in the accent color.
 */
package com.fennerel.baozhi.modules.course;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Chapter;
import com.fennerel.baozhi.model.Section;

import java.util.List;

public class CourseContentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private PlayCourseFragment host;
    /**
     * -1 leaves every section in the normal color until one is tapped.
     */
    private int selectedPosition = -1;

    public CourseContentAdapter(List<MultiItemEntity> data, PlayCourseFragment host) {
        super(data);
        addItemType(0, R.layout.item_chapter);
        addItemType(1, R.layout.item_section);
        this.host = host;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                Chapter chapter = (Chapter) item;
                helper.setText(R.id.tv_title, chapter.getName())
                        .setImageResource(R.id.iv_toggle, chapter.isExpanded()
                                ? R.drawable.ic_course_down : R.drawable.ic_course_up);
                helper.getView(R.id.iv_toggle).setOnClickListener((view) -> {
                    // Position is taken at click time because expand and collapse move the later
                    // rows.
                    int pos = helper.getAdapterPosition();
                    if (chapter.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case 1:
                Section section = (Section) item;
                helper.setText(R.id.tv_title, section.getName())
                        .setTextColor(R.id.tv_title,
                                ContextCompat.getColor(selectedPosition == helper.getAdapterPosition() ?
                                        App.getAppContext() : App.getAppContext(), selectedPosition == helper.getAdapterPosition() ? R.color.colorAccent :
                                        R.color.colorGrayDark));
                if (host.task != null) {
                    // With BaseViewHolder.setGone, false hides the view and true shows it.
                    helper.setGone(R.id.tv_is_free, false);
                    short progress = host.task.getSectionProgress(section.getId());
                    helper.setGone(R.id.tv_progress, true);
                    // The stored progress is divided by 100 before display, so a value of 5000
                    // shows as "50%".
                    helper.setText(R.id.tv_progress, String.format("%d%%", progress / 100));
                } else if (host.train != null) {
                    // Training mode hides the free badge and shows no progress.
                    helper.setGone(R.id.tv_is_free, false);
                } else {
                    // Without a task or training, the badge is shown only for sections flagged 1,
                    // and its icon uses the paid image for 0 and the free image otherwise.
                    helper.setGone(R.id.tv_is_free, section.getIsFree() == 1);
                    helper.setImageResource(R.id.iv_is_free,
                            section.getIsFree() == 0 ? R.drawable.ic_un_free : R.drawable.ic_free);
                }
                helper.itemView.setOnClickListener(view -> {
                    // A task or training unlocks every section; otherwise only sections with a
                    // nonzero free flag play.
                    if (host.task != null || host.train != null || section.getIsFree() != 0) {
                        selectedPosition = helper.getAdapterPosition();
                        // A full refresh repaints both the previously selected row and the newly
                        // selected row.
                        notifyDataSetChanged();
                        host.playSection(section, true);
                    } else {
                        ToastUtils.showToast(App.getAppContext(), "请先购买该课程");
                    }
                });
                break;
        }
    }
}
