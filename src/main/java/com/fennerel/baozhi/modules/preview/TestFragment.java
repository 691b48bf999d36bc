/*
 * Runs a timed quiz, or a timer-free answer preview, over the questions of a task or of another
 * object passed in. The object's response time, trainable type and id are read by reflection and
 * the matching questions are loaded. startTest resets the counters, then showQuestion renders each
 * question with its options. onSubmitClick checks the answer as a bit mask and advances; on the
 * last question it either submits the score and opens the score screen or, in preview, leaves. The
 * score screen's result decides whether the test restarts with a refreshed task or this screen
 * closes too.
 */
package com.fennerel.baozhi.modules.preview;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.PreviewItemBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Question;
import com.fennerel.baozhi.model.Task;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.listenzz.navigation.FragmentHelper;

public class TestFragment extends BaseFragment<PreviewItemBinding, TestViewModel> {

    /**
     * Non-null only when the argument object is a Task. This separates a real test (timer,
     * scoring, submit) from a preview that shows the answers.
     */
    private Task task;
    private Serializable taskObject;
    private int chapterId;

    private List<Question> questions;
    private int responseTime;
    private int disorder;
    private int score;
    private int correctCount;
    /**
     * Index of the shown question. startTest sets it to -1 because showQuestion increments it
     * before reading.
     */
    private int questionIndex;

    private CountDownTimer timer;
    private CheckBox[] options;

    public static TestFragment newInstance(Serializable object, int chapterId) {
        TestFragment fragment = new TestFragment();
        Bundle args = FragmentHelper.getArguments(fragment);
        args.putSerializable("key_object", object);
        args.putInt("key_chapter_id", chapterId);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            taskObject = args.getSerializable("key_object");
            chapterId = args.getInt("key_chapter_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.pageTextView;
    }

    public TestViewModel getTestViewModel() {
        return createViewModel(TestViewModel.class);
    }

    @Override
    public TestViewModel getViewModel() {
        return getTestViewModel();
    }

    /**
     * During a real test the back press is consumed and a confirm dialog is shown; confirming pops
     * this screen through QuitConfirmListener.
     */
    @Override
    protected boolean onBackPressed() {
        if (task != null) {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.quit_test_tips));
            dialog.setTitle(getString(R.string.confirm));
            dialog.show(getChildFragmentManager(), ConfirmDialog.class.getSimpleName());
            dialog.setConfirmListener(QuitConfirmListener.of(mainActivity.getNavigation()));
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.setPreviewPresenter(this);

        setTitle("测试中");

        int trainableType = 0;
        int trainableId = 0;
        if (taskObject instanceof Task) {
            task = (Task) taskObject;
        }
        options = new CheckBox[4];
        options[0] = binding.optionCheckBox1;
        options[1] = binding.optionCheckBox2;
        options[2] = binding.optionCheckBox3;
        options[3] = binding.optionCheckBox4;
        try {
            // 传入对象类型不定，通过反射读取参数
            Method getResponseTime = taskObject.getClass().getDeclaredMethod("getResponseTime");
            responseTime = (int) getResponseTime.invoke(taskObject);

            Method getTrainableType = taskObject.getClass().getDeclaredMethod("getTrainableType");
            trainableType = (int) getTrainableType.invoke(taskObject);

            Method getTrainableId = taskObject.getClass().getDeclaredMethod("getTrainableId");
            trainableId = (int) getTrainableId.invoke(taskObject);

            if (trainableType == 2) {  //  微课，该参数表示章节ID
                // 章节ID
                trainableId = chapterId;
                // Type 3 plus the chapter id is also the query the score screen repeats for its
                // statistics.
                trainableType = 3;
            }

            // Questions and options are shuffled only for a Task with disorder 1; other objects
            // keep the loaded order.
            disorder = task != null ? task.getDisorder() : 0;

            viewModel.getQuestions(trainableType, trainableId).observe(this, questions -> {
                this.questions = questions;
                startTest();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void startTest() {
        // With no questions, nothing is shown and no timer starts.
        if (questions.isEmpty()) {
            return;
        }
        if (disorder == 1) {
            // The shuffle reorders the loaded list in place, so each restart after a retry draws a
            // new order.
            Collections.shuffle(questions);   // 随机排序
        }
        score = 0;
        correctCount = 0;
        questionIndex = -1;

        showQuestion(responseTime);
    }

    private void showQuestion(int time) {
        questionIndex ++;
        // On the last question the title text switches to the result label.
        if (questionIndex == questions.size() - 1) {
            binding.titleTextView.setText(R.string.test_result);
        } else {
            binding.titleTextView.setText(R.string.next_question);
        }
        Question question  = questions.get(questionIndex);

        binding.pageTextView.setText(String.format("%d/%d", questionIndex + 1, questions.size()));
        // Question types are 1-based indexes into the question_type string array, so type 2 reads
        // entry 1.
        binding.optionTextView.setText(getResources().getStringArray(R.array.question_type)[question.getType() - 1]);

        cancelTimer();
        if (task == null) {
            // In preview no timer runs and the time is shown as a fixed value. The expression
            // reduces to the time itself, so 30 shows "30".
            binding.timeTextView.setText(String.format("%d", Math.round((float) time * 1000 / 1000)));
        } else {
            // Counts down the given number of seconds with a tick every 500 ms and shows rounded
            // seconds: 29 400 ms left shows 29. On expiry the current selection is submitted as if
            // submit were pressed.
            timer = new CountDownTimer(time * 1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.timeTextView.setText(String.format("%d", Math.round((float) millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    timer = null;
                    onSubmitClick(null);
                }
            };
            timer.start();
        }
        binding.subtitleTextView.setText(question.getTitle());
        for (CheckBox checkBox : options) {
            checkBox.setChecked(false);
            // Tags are reset to 0 so a hidden or unused box adds nothing to the answer sum.
            checkBox.setTag(0);
            if (question.getType() == 2) {
                checkBox.setButtonDrawable(R.drawable.checkbox_square_style);
            } else {
                checkBox.setButtonDrawable(R.drawable.checkbox_ring_style);
            }
        }

        // Type 3 questions use only the first two boxes, holding options A and B.
        if (question.getType() == 3) {
            binding.optionCheckBox3.setVisibility(View.GONE);
            binding.optionCheckBox4.setVisibility(View.GONE);
        } else {
            binding.optionCheckBox3.setVisibility(View.VISIBLE);
            binding.optionCheckBox4.setVisibility(View.VISIBLE);
        }
        // 随机选项
        List<Integer> options = new ArrayList<>();
        // Each option carries a bit value: A = 1, B = 2, C = 4, D = 8. The box at position i gets
        // the text of whichever option landed there, with its bit as the tag.
        options.add(1);
        options.add(2);
        if (question.getType() != 3) {
            options.add(4);
            options.add(8);
        }

        if (disorder == 1) {
            Collections.shuffle(options);  // 随机选项
        }
        for (int i = 0; i < options.size(); i ++) {
            int value = options.get(i);
            String textStr;
            if (value == 1) {
                textStr = question.getA();
            } else if (value == 2) {
                textStr = question.getB();
            } else if (value == 4) {
                textStr = question.getC();
            } else {
                textStr = question.getD();
            }
            this.options[i].setTag(value);

            this.options[i].setText(textStr);
        }
        if (task == null) {
            int answer = question.getAnswer();
            for (CheckBox checkBox : this.options) {
                // Preview pre-checks every box whose bit is in the answer. Answer 5 checks the
                // boxes tagged 1 and 4, wherever shuffling put them.
                checkBox.setChecked(((int) checkBox.getTag() & answer) > 0);
            }
        }
    }

    public void onOptionClick(View view) {
        if (task == null) {
            CheckBox checkBox = (CheckBox) view;
            checkBox.setChecked(!checkBox.isChecked());
            return;
        } else {
            Question question = questions.get(questionIndex);
            // For type 2 the other boxes are left as they are. For other types only the box whose
            // id matches the clicked view stays checked, which makes the choice exclusive.
            if (question.getType() == 2) {
                return;
            }
            for (CheckBox checkBox : options) {
                checkBox.setChecked(checkBox.getId() == view.getId());
            }
        }
    }

    public void onSubmitClick(View view) {
        // 选中选项的位值组合成答案
        int selectedAnswer = 0;
        for (CheckBox checkBox : options) {
            if (checkBox.isChecked()) {
                // Summing the bit tags gives the answer mask: A and C checked gives 1 + 4 = 5.
                // This must equal the stored answer exactly, so a partial multiple-choice answer
                // counts as wrong.
                selectedAnswer += (int) checkBox.getTag();
            }
        }
        if (questions.get(questionIndex).getAnswer() == selectedAnswer) {
            correctCount += 1;
        }

        // The timer is cancelled before leaving. A timed-out last question reaches here from
        // onFinish with the timer already cleared.
        if (questionIndex == questions.size() - 1) {  // 结果页
            cancelTimer();
            if (task != null) {
                submitScore();
            } else {
                mainActivity.getNavigation().popFragment();
            }
            return;
        }

        showQuestion(responseTime);
    }

    public void submitScore() {
        // The score is an integer percentage, truncated: 7 right of 9 gives 700 / 9 = 77.
        score = correctCount * 100 / questions.size();

        // Chapter tasks (type 2) send the raw right count, and only when it beats the chapter's
        // stored count. Other tasks send the percentage, and only when it beats the task's stored
        // score. In every other case the score screen opens without a request.
        if (task.getTrainableType() == 2) {
            if (correctCount > task.getChapterRightCount(chapterId)) {
                viewModel.submitScore(task.getId(), chapterId, correctCount).observe(this, taskResource -> {
                    if (taskResource == null) {
                        return;
                    }
                    switch (taskResource.code) {
                        case 0:
                            dismissLoadingDialog();
                            task = (Task) taskResource.data;
                            taskObject = task;
                            break;
                        case 1:
                            dismissLoadingDialog();
                            ToastUtils.showToast(mainActivity, taskResource.message);
                            // A failed submit shows the message and passes score 0 to the score
                            // screen.
                            score = 0;
                            break;
                        case 2:
                            showLoadingDialog();
                    }
                    // Loading (code 2) waits. The score screen opens only once a success or an
                    // error arrives, and on success it gets the task returned by the server.
                    if (taskResource.code != 2) {
                        finishTest();
                    }
                });
            } else {
                finishTest();
            }
        } else {
            if (score > task.getScore()) {
                viewModel.submitScore(task.getId(), 0, score).observe(this, taskResource -> {
                    if (taskResource == null) {
                        return;
                    }
                    switch (taskResource.code) {
                        case 0:
                            dismissLoadingDialog();
                            task = (Task) taskResource.data;
                            taskObject = task;
                            break;
                        case 1:
                            dismissLoadingDialog();
                            ToastUtils.showToast(mainActivity, taskResource.message);
                            score = 0;
                            break;
                        case 2:
                            showLoadingDialog();
                    }
                    if (taskResource.code != 2) {
                        finishTest();
                    }
                });
            } else {
                finishTest();
            }
        }
    }

    public void finishTest() {
        // The score screen receives the current task, which after a successful submit is the
        // server's updated one.
        ScoreFragment scoreFragment = ScoreFragment.newInstance(task, chapterId, score);
        mainActivity.getNavigation().pushFragment(scoreFragment);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so onFinish cannot submit after the views are gone.
        cancelTimer();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBoolean("KEY_TEST_AGAIN")) {
                // The retry's attempt count comes back with the task the server answered.
                task = (Task) data.getSerializable("key_object");
                startTest();
            } else {
                // When no retry was granted, this screen is popped too, 20 ms after the score
                // screen's own pop.
                new Handler().postDelayed(() -> {
                    mainActivity.getNavigation().popFragment();
                }, 20);
            }
        }
    }
}
