/*
 * Shows a saved training's settings and offers preview, delete, publish and report actions. The
 * train id comes from the arguments, and the view model's train stream fills the bound views. The
 * toolbar button and the click handlers read the latest train value to choose and build the next
 * screen. Deletion is confirmed in a dialog, and its outcome arrives through the view model's
 * deleteResult stream, which closes this screen on success.
 */
package com.fennerel.baozhi.modules.preview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.ShowTrainBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.TimeFormatter;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Train;
import com.fennerel.baozhi.modules.course.PlayCourseFragment;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;
import com.fennerel.baozhi.modules.speech.release.PublishFragment;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.FragmentHelper;

public class TrainDetailFragment extends BaseFragment<ShowTrainBinding, ShowTrainViewModel> {

    private int trainId;

    public static TrainDetailFragment newInstance(int trainId) {
        TrainDetailFragment fragment = new TrainDetailFragment();
        Bundle args = FragmentHelper.getArguments(fragment);
        args.putInt("key_id", trainId);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            trainId = args.getInt("key_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_show_train;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public AwesomeToolbar provideToolbar() {
        return binding.toolbar;
    }

    public ShowTrainViewModel getShowTrainViewModel() {
        return createViewModel(ShowTrainViewModel.class);
    }

    @Override
    public ShowTrainViewModel getViewModel() {
        return getShowTrainViewModel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.setPreview(this);

        setTitle(getString(R.string.train));

        // The right toolbar button opens a playback preview from the latest cached train: type 1
        // trains go to the speech player, every other type to the course player.
        getAwesomeToolbar().addRightButton(null, "预览", ContextCompat.getColor(mainActivity, R.color.colorAccent), true, view -> {
            Train train = viewModel.getTrain(trainId).getValue();
            if (train.getTrainableType() == 1) {
                PlaySpeechFragment fragment = PlaySpeechFragment.newInstance(train);
                mainActivity.getNavigation().pushFragment(fragment);
            } else {
                PlayCourseFragment fragment = PlayCourseFragment.newInstance(train);
                mainActivity.getNavigation().pushFragment(fragment);
            }
        });

        viewModel.getTrain(trainId).observe(this, train -> {
            // The receiver button shows the trainee count through a formatted string resource.
            binding.selectReceiverButton.setText(getString(R.string.trainee_count, train.getTrainee().size()));
            if (train.getTrainableType() == 1) {
                binding.smsText.setText(train.getSms() == 1 ? getString(R.string.yes) : getString(R.string.no));
            } else {
                binding.smsText.setText(getString(R.string.contain));
            }
            binding.contentNameText.setText(train.getName());
            binding.contentDetailsText.setText(train.getDetail());
            binding.timeText.setText(TimeFormatter.formatDuration(train.getDuration()));

            // The random-window row is made visible only for type 2 trains, with popup == 1 shown
            // as yes.
            if (train.getTrainableType() == 2) {
                binding.randomWindowGroup.setVisibility(View.VISIBLE);
                binding.randomWindowText.setText(train.getPopup() == 1 ? getString(R.string.yes) : getString(R.string.no));
            }
            // Test settings appear only when the train has questions: test count against question
            // count, allowed attempts, response time, and whether order is shuffled (disorder ==
            // 1).
            if (train.getQuestionCount() > 0) {
                binding.testGroup.setVisibility(View.VISIBLE);
                binding.questionNumberText.setText(getString(R.string.question_detail_value, train.getTestCount(), train.getQuestionCount()));
                binding.examsNumberText.setText(getString(R.string.test_times_value, train.getTestTimes()));
                binding.answerTimeText.setText(getString(R.string.response_time_value, train.getResponseTime()));
                binding.orderText.setText(train.getDisorder() == 1 ? getString(R.string.yes) : getString(R.string.no));
            }
        });

        viewModel.deleteResult.observe(this, booleanResource -> {
            if (booleanResource == null) {
                return;
            }
            // Code 0 means deleted (toast, then pop), code 1 carries an error message, and code 2
            // means deletion is in progress, shown with the loading dialog.
            switch (booleanResource.code) {
                case 0:
                    dismissLoadingDialog();
                    ToastUtils.showToast(mainActivity, "删除成功");
                    mainActivity.getNavigation().popFragment();
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(mainActivity, booleanResource.message);
                    break;
                case 2:
                    showLoadingDialog();
            }
        });
    }

    public void onDeleteClick(View view) {
        ConfirmDialog dialog = ConfirmDialog.newInstance("确定要删除吗？");
        dialog.show(getChildFragmentManager(), "dialog");
        // Confirming only starts the deletion; the outcome is handled by the deleteResult observer
        // set up in onActivityCreated.
        dialog.setConfirmListener(() -> {
            viewModel.deleteTrain(trainId);
        });
    }

    /**
     * Publishing and reporting both use the latest loaded train: the publish screen gets the whole
     * object, while the report screen gets only its id and loads the train itself.
     */
    public void onReleaseClick(View view) {
        Train train = viewModel.getTrain(trainId).getValue();
        PublishFragment fragment = PublishFragment.newInstance(train);
        mainActivity.getNavigation().pushFragment(fragment);
    }

    public void onReportClick(View view) {
        Train train = viewModel.getTrain(trainId).getValue();
        ReportFragment fragment = ReportFragment.newInstance(train.getId());
        mainActivity.getNavigation().pushFragment(fragment);
    }
}
