/*
 * Result screen after a test attempt. It shows the score passed in its arguments, then the attempt
 * statistics, and decides whether another attempt is allowed. Chapter-based tasks (type 2) load
 * that chapter's questions to work out the count and the right rate; other tasks take the figures
 * straight from the task. Leaving returns a result bundle to the screen that opened it, flagging
 * under "KEY_TEST_AGAIN" whether a new attempt was granted and, for a retry, carrying the
 * refreshed task.
 */
package com.fennerel.baozhi.modules.preview;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.ScoreBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Extra;
import com.fennerel.baozhi.model.Task;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.FragmentHelper;

public class ScoreFragment extends BaseFragment<ScoreBinding, TestViewModel> {

    private Task task;
    private int chapterId;
    private int score;
    private boolean canRetry;

    public static ScoreFragment newInstance(Task task, int chapterId, int score) {
        ScoreFragment fragment = new ScoreFragment();
        Bundle args = FragmentHelper.getArguments(fragment);
        args.putSerializable("key_object", task);
        args.putInt("key_score", score);
        args.putInt("key_chapter_id", chapterId);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays false until showStats runs, so a click before the stats arrive exits instead of
        // retrying.
        canRetry = false;
        if (getArguments() != null) {
            Bundle args = getArguments();
            task = (Task) args.getSerializable("key_object");
            score = args.getInt("key_score", 0);
            chapterId = args.getInt("key_chapter_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_score;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public AwesomeToolbar provideToolbar() {
        return binding.toolbar;
    }

    public TestViewModel getScoreViewModel() {
        return createViewModel(TestViewModel.class);
    }
    @Override
    public TestViewModel getViewModel() {
        return getScoreViewModel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.setPresenter(this);

        setTitle("得分");

        binding.scoreText.setText(String.valueOf(score));
        binding.progressView.setPercent(score);

        if (task.getTrainableType() == 2) {
            // Type 3 with the chapter id is the same query the test screen makes for a chapter, so
            // the count matches the questions just answered.
            viewModel.getQuestions(3, chapterId).observe(this, questions -> {
                int count = questions.size();
                int usedTimes = 0;
                int rightRate = 0;
                for (Extra.Chapter chapter : task.getExtra().getChapters()) {
                    if (chapter.getId() == chapterId) {
                        usedTimes = chapter.getUsedTimes();
                        // The right rate is the chapter's stored right count as a truncated
                        // percentage: 3 right of 4 questions gives 300 / 4 = 75. If no chapter
                        // matches, used times and rate stay 0.
                        rightRate = chapter.getRightCount() * 100 / count;
                        break;
                    }
                }
                showStats(count, usedTimes, rightRate);
            });
        } else {
            showStats(task.getQuestionCount(), task.getUsedTimes(), task.getScore());
        }
    }

    public void showStats(int count, int usedTimes, int rightRate) {
        binding.testTimesContentText.setText(task.getTestTimes() + "次");
        binding.questionCountContentText.setText(count + "题");
        binding.usedTimesContentText.setText(usedTimes + "次");
        binding.maxScoreContentText.setText(rightRate + "分");
        // A retry is allowed while used attempts are below the allowed count: 2 used of 3 allows
        // one more, while 3 of 3 turns the action text into 'complete'.
        canRetry = usedTimes < task.getTestTimes();

        if (!canRetry) {
            binding.actionText.setText(getString(R.string.complete));
        }
    }

    public void onRetryClick(View view) {
        if (canRetry) {
            // The server must grant a new attempt first. On success the returned task, with its
            // updated attempt count, goes back as the result in this fragment's own argument
            // bundle before the pop.
            viewModel.requestTest(task.getId(), chapterId).observe(this, taskResource -> {
                if (taskResource == null) {
                    return;
                }
                switch (taskResource.code) {
                    case 0:
                        dismissLoadingDialog();
                        task = (Task) taskResource.data;
                        Bundle args = FragmentHelper.getArguments(this);
                        args.putBoolean("KEY_TEST_AGAIN", true);
                        args.putSerializable("key_object", task);
                        setResult(Activity.RESULT_OK, args);
                        mainActivity.getNavigation().popFragment();
                        break;
                    case 1:
                        dismissLoadingDialog();
                        ToastUtils.showToast(mainActivity, taskResource.message);
                        break;
                    case 2:
                        showLoadingDialog();
                }
            });
        } else {
            exitWithResult();
        }
    }

    /**
     * Back presses also land here, so every way out reports a result and the caller can decide
     * whether to close as well.
     */
    public void exitWithResult() {
        Bundle args = FragmentHelper.getArguments(this);
        args.putBoolean("KEY_TEST_AGAIN", false);
        setResult(Activity.RESULT_OK, args);
        mainActivity.getNavigation().popFragment();
    }

    @Override
    protected boolean onBackPressed() {
        exitWithResult();
        return true;
    }
}
