/*
 * One row per chapter test on the play screen. The see-question button carries the chapter id as
 * its tag and sends taps to the host's onSeeQuestionClick, and it is visible only when the host
 * has a task or training. In training mode the button offers a preview. In task mode a chapter's
 * toggle and stats panel appear only once host.isChapterCompleted returns true, and the panel's
 * figures come from the task and the matching Extra.Chapter.
 */
package com.fennerel.baozhi.modules.course;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.model.Chapter;
import com.fennerel.baozhi.model.Extra;

import java.util.List;

public class CourseTestAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
    private PlayCourseFragment host;

    public CourseTestAdapter(PlayCourseFragment host) {
        super(R.layout.item_course_test);
        this.host = host;
    }

    @Override
    protected void convert(BaseViewHolder helper, Chapter item) {
        byte usedTimes = 0;
        byte bestScore = 0;
        helper.setText(R.id.tv_title, item.getName());
        // Reset to hidden on every bind so a recycled row does not keep another chapter's panel
        // open.
        helper.setGone(R.id.layout_test, false);
        helper.setVisible(R.id.tv_see_question, host.task != null || host.train != null);
        helper.getView(R.id.tv_see_question).setTag(item.getId());
        helper.getView(R.id.tv_see_question).setOnClickListener(host::onSeeQuestionClick);
        if (host.train != null) {
            helper.setText(R.id.tv_see_question, App.getAppContext().getString(R.string.preview_test));
        } else if (host.task != null) {
            //测试是否完成
            boolean completed = host.isChapterCompleted(item);
            // Incomplete chapters hide the toggle and disable the button.
            helper.setGone(R.id.iv_toggle, completed);
            helper.getView(R.id.tv_see_question).setEnabled(completed);
            if (completed) {
                helper.setImageResource(R.id.iv_toggle, item.isExpanded() ? R.drawable.ic_course_down : R.drawable.ic_course_up);
                helper.setGone(R.id.layout_test, item.isExpanded());
                helper.getView(R.id.iv_toggle).setOnClickListener(view -> {
                    if (item.isExpanded()) {
                        // The expanded flag is kept on the Chapter itself, so it survives
                        // rebinding.
                        item.setExpanded(false);
                    } else {
                        item.setExpanded(true);
                    }
                    notifyItemChanged(helper.getAdapterPosition());
                });
                helper.setBackgroundRes(R.id.tv_see_question, R.drawable.rectangle_orange_big);
                boolean isTest = host.isChapterInUse(item);
                // host.isChapterInUse decides whether the label offers a retake or a first
                // attempt.
                helper.setText(R.id.tv_see_question, App.getAppContext().getString(isTest ? R.string.test_again : R.string.begin_test));
                int examCount = item.getQuestions().size();
                List<Extra.Chapter> chapters = host.task.getExtra().getChapters();
                int accuracy = 0;
                for (Extra.Chapter chapter : chapters) {
                    // When no Extra entry matches, the used times and the score stay 0.
                    if (chapter.getId() == item.getId()) {
                        usedTimes = chapter.getUsedTimes();
                        bestScore = chapter.getRightCount();
                        // Right answers as a truncated percentage of the chapter's questions, e.g.
                        // 7 right out of 9 gives 77; the byte is promoted to int, so no overflow
                        // occurs. examCount must be nonzero here.
                        accuracy = bestScore*100 / examCount;
                        break;
                    }
                }
                helper.setText(R.id.tv_test_times_content, host.task.getTestTimes() + "次");
                helper.setText(R.id.tv_question_count_content, examCount + "题");
                helper.setText(R.id.tv_used_times_content, usedTimes + "次");
                helper.setText(R.id.tv_best_score_content, accuracy + "分");
            } else {
                helper.setBackgroundRes(R.id.tv_see_question, R.drawable.rectangle_gray);
            }
        }
    }
}
