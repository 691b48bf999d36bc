/*
 * Screen for publishing a new training (id 0) or editing an existing one. It reads the Train from
 * its arguments and fills the form from it. When the trainable type is not 1, it first waits for
 * the Course to load, because the unit price comes from it. Trainee selection is handed to
 * SelectTraineeFragment, and the list it returns is compared with the Train's original trainees to
 * get added and removed mobiles. That difference drives the price shown and the back-press
 * confirmation. Publishing copies switch states onto the Train, passes the Train, the price and
 * the difference to PublishViewModel, and reacts to each resource state it returns.
 */
package com.fennerel.baozhi.modules.speech.release;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.PublishSpeechBinding;
import com.fennerel.baozhi.helper.NumberFormatter;
import com.fennerel.baozhi.helper.TimeFormatter;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.model.Course;
import com.fennerel.baozhi.model.Train;
import com.fennerel.baozhi.model.User;
import com.fennerel.baozhi.modules.dialog.ConfirmDialog;
import com.fennerel.baozhi.modules.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.NavigationFragment;

public class PublishFragment extends BaseFragment<PublishSpeechBinding, PublishViewModel> {

    /**
     * Mobiles in the current selection that were not among the Train's original trainees. Both
     * this list and removedMobiles are rebuilt on every selection result and sent as the
     * difference when publishing.
     */
    private List<String> addedMobiles = new ArrayList<>();
    private List<String> removedMobiles = new ArrayList<>();
    /**
     * Smallest trainee count charged for a new release whose type is not 1. It also fills both
     * placeholders of the price tips text.
     */
    private int minTraineeCount = 10;
    /**
     * Loaded only when the trainable type is not 1, and read for its unit price.
     */
    private Course course;
    private User user;
    /**
     * Last value passed to updatePrice; it is sent as the total coin when publishing.
     */
    private Integer price;
    private Train train;
    /**
     * Values offered by the response-time and test-times pickers; the index a picker returns is
     * looked up in these arrays.
     */
    private int[] responseTimeOptions = {};
    private int[] testTimeOptions = {};
    /**
     * Current selection of trainee mobiles. It starts from the Train's trainees and is replaced by
     * each selection result; publishing is refused while it is empty.
     */
    private ArrayList<String> mobileList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_publish;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public PublishViewModel getViewModel() {
        return getPublishViewModel();
    }

    /**
     * Stores the Train as a Serializable under the key that onCreate reads back.
     */
    public static PublishFragment newInstance(Train train) {
        PublishFragment fragment = new PublishFragment();
        Bundle arguments = me.listenzz.navigation.FragmentHelper.getArguments(fragment);
        arguments.putSerializable("key_object",train);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            train = (Train) getArguments().getSerializable("key_object");
        }
    }


    @Override
    public AwesomeToolbar provideToolbar() {
        return binding.toolbar;
    }

    public PublishViewModel getPublishViewModel() {
        return createViewModel(PublishViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setHandler(this);
        // Id 0 marks a Train not yet published, so the title switches between publish and edit;
        // the price starts at 0 until trainees are added.
        setTitle(getString(train.getId() == 0 ? R.string.publish : R.string.edit_publish));
        updatePrice(0);

        // Copied, and later replaced rather than changed, so the Train's own trainee list stays
        // the baseline for comparing selections.
        mobileList = new ArrayList<>(train.getTrainee());
        updateTraineeCount();

        viewModel.getUserData().observe(this, user -> this.user = user);

        // Type 1 needs no course, so the form is filled at once; other types wait for the course,
        // because bindTrainInfo reads its price.
        if (train.getTrainableType() == 1) {
            bindTrainInfo();
        } else {
            viewModel.loadCourse(train.getTrainableId())
                    .observe(this, course -> {
                        this.course = course;
                        bindTrainInfo();
                    });
        }
    }


    /**
     * Type 1 shows an editable SMS switch for a new Train and only yes or no when editing. Other
     * types show the unit price and, for type 2, the popup switch; price tips appear only on new
     * releases. Name and detail can be edited only for type 1, and the test section appears only
     * when there are questions.
     */
    private void bindTrainInfo() {
        if (train.getId() == 0 && train.getTrainableType() == 1) {
            binding.smsContentText.setVisibility(View.GONE);
            binding.enableSwitch.setVisibility(View.VISIBLE);
            binding.enableSwitch.setChecked(train.getSms() == 1);
        } else if (train.getTrainableType() == 1) {
            binding.smsContentText.setText(getString(train.getSms() == 1 ? R.string.yes : R.string.no));
        }

        if (train.getTrainableType() == 2) {
            binding.unitPriceText.setVisibility(View.VISIBLE);
            binding.unitPriceContentText.setVisibility(View.VISIBLE);
            binding.unitPriceContentText
                    .setText(String.format("%s%s", NumberFormatter.formatFee(course.getPrice()), getString(R.string.coin)));

            if (train.getId() == 0) {
                binding.tipsText
                        .setText(getString(R.string.price_tips, minTraineeCount, minTraineeCount));
            } else {
                binding.tipsText.setVisibility(View.GONE);
            }

        } else {
            // The SMS tips quote a fee formatted from 10, the same per-mobile charge that
            // onSmsChecked and onFragmentResult apply.
            binding.tipsText
                    .setText(getString(R.string.sms_tips, NumberFormatter.formatFee(10)));
        }

        binding.contentNameEdit.setText(train.getName());
        binding.contentEdit.setText(train.getDetail());

        if (train.getTrainableType() != 1) {
            binding.contentNameEdit.setEnabled(false);
            binding.contentEdit.setEnabled(false);
        }

        binding.timeContentText.setText(TimeFormatter.formatDuration(train.getDuration()));
        if (train.getTrainableType() == 2) {
            binding.randomWindowGroup.setVisibility(View.VISIBLE);
            binding.randomWindowSwitch.setChecked(train.getPopup() == 1);

        }

        if (train.getQuestionCount() > 0) {
            binding.testLayout.setVisibility(View.VISIBLE);

            binding.questionNumberContentText
                    .setText(getString(R.string.question_detail_value, train.getTestCount(), train.getQuestionCount()));
            binding.examsNumberContentText
                    .setText(getString(R.string.test_times_value, train.getTestTimes()));
            binding.answerTimeContentText
                    .setText(getString(R.string.response_time_value, train.getResponseTime()));

            binding.orderSwitch.setChecked(train.getDisorder() == 1);
        }
    }


    @Override
    protected boolean onBackPressed() {
        // editing with changed trainees asks for confirmation before leaving
        if (train.getId() != 0 && (addedMobiles.size() > 0 || removedMobiles.size() > 0)) {
            // Returning true keeps the page open; it is left only if the dialog is confirmed, when
            // QuitDialogCallback pops the navigation.
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.publish_quit_tips));
            dialog.setTitle(getString(R.string.confirm));
            dialog.show(getChildFragmentManager(), ConfirmDialog.class.getSimpleName());
            NavigationFragment navigation = mainActivity.getNavigation();
            dialog.setConfirmListener(QuitDialogCallback.create(navigation));
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Opens trainee selection with the current selection; the chosen list comes back through
     * onFragmentResult.
     */
    public void onNextClick(View view) {
        SelectTraineeFragment fragment;
        if (train.getId() == 0) {
            fragment = SelectTraineeFragment.newInstance(mobileList);
            mainActivity.getNavigation().pushFragment(fragment);
        } else {
            fragment = SelectTraineeFragment.newInstance(mobileList);
            mainActivity.getNavigation().pushFragment(fragment);
        }
    }

    /**
     * Shows the picker with the current value checked; choosing an entry writes the option at that
     * index into the Train and refreshes the label.
     */
    public void onTestTimesClick(View view) {
        ListDialog dialog = showListDialog(testTimeOptions, "", train.getTestTimes(), getString(R.string.test_times));
        dialog.setItemListener(index -> {
            train.setTestTimes(testTimeOptions[index]);
            binding.examsNumberContentText
                    .setText(getString(R.string.test_times_value, train.getTestTimes()));
        });
    }

    public void onResponseTimeClick(View view) {
        ListDialog dialog = showListDialog(responseTimeOptions, "", train.getResponseTime(), getString(R.string.answer_time));
        dialog.setItemListener(index -> {
            train.setResponseTime(responseTimeOptions[index]);
            binding.answerTimeContentText
                    .setText(getString(R.string.response_time_value, train.getResponseTime()));
        });
    }

    /**
     * Makes one entry per option, labelled with the value plus unit and checked when it equals
     * value, and shows the dialog; callers attach the item listener afterwards.
     */
    private ListDialog showListDialog(int[] options, String unit, int value, String title) {
        ArrayList<ListDialog.DialogListBean> list = new ArrayList<>();
        for (int i : options) {
            list.add(new ListDialog.DialogListBean(i + unit, value == i));
        }
        ListDialog dialog = ListDialog.newInstance(list, title);
        dialog.show(getChildFragmentManager(), "listDialog");
        return dialog;
    }


    /**
     * Refuses to publish when the trimmed name is empty or no trainee is selected. Otherwise it
     * copies the popup switch, and the order switch when there are questions, onto the Train, then
     * observes the request.
     */
    public void onPublishClick(View view) {
        String nameValue = binding.contentNameEdit.getText().toString().trim();
        String contentValue = binding.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nameValue)) {
            ToastUtils.showToast(mainActivity, "内容名称不能为空");
            return;
        }

        if (mobileList.size() == 0) {
            ToastUtils.showToast(mainActivity, "接收人不能为空");
            return;
        }

        train.setPopup(binding.randomWindowSwitch.isChecked() ? 1 : 0);

        if (train.getQuestionCount() > 0) {
            train.setDisorder(binding.orderSwitch.isChecked() ? 1 : 0);
        }

        viewModel
                .publishSpeech(train, price, addedMobiles, removedMobiles, nameValue, contentValue)
                .observe(this, resource -> {
                    if (resource == null) {
                        return;
                    }
                    switch (resource.code) {
                        case 2: // loading
                            showLoadingDialog();
                            break;
                        case 1: // error
                            dismissLoadingDialog();
                            ToastUtils.showToast(mainActivity, resource.message);
                            break;
                        case 0: // success
                            dismissLoadingDialog();
                            ToastUtils.showToast(mainActivity, getString(R.string.success));
                            // On success, the fragment's own arguments bundle carries the
                            // show-home flag back as the result before the stack is popped to its
                            // root.
                            Bundle result = me.listenzz.navigation.FragmentHelper.getArguments(this);
                            result.putBoolean("KEY_SHOW_HOME", true);
                            setResult(Activity.RESULT_OK,result);

                            mainActivity.getNavigation().popToRootFragment();
                            break;
                        default:
                            break;
                    }
                });
    }

    /**
     * Bound to the SMS switch. With SMS on, each newly added mobile costs 10, so 3 added mobiles
     * give 30; turning SMS off sets the price to 0.
     */
    public void onSmsChecked(CompoundButton buttonView, boolean isChecked) {
        train.setSms(isChecked ? 1 : 0);
        if (train.getSms() == 1) {
            updatePrice(addedMobiles.size() * 10);
        } else {
            updatePrice(0);
        }
    }

    /**
     * Stores the total that publishing sends, shows it formatted, and labels the button
     * pay-and-publish whenever the total is above zero.
     */
    private void updatePrice(Integer price) {
        this.price = price;
        binding.allCoinContentText.setText(NumberFormatter.formatFee(price));
        binding.clickTextFour.setText(price > 0 ? R.string.pay_and_publish : R.string.publish);
    }

    /**
     * Shows the selected count, or the choose prompt when the selection is empty.
     */
    private void updateTraineeCount() {
        int count = mobileList.size();
        binding.selectReceiverText
                .setText(count > 0 ? getString(R.string.trainee_count, count) : getString(R.string.choose_trainee));
    }

    /**
     * Handles the list returned by SelectTraineeFragment. Example: original trainees [a, b] and
     * new selection [b, c] give added [c] and removed [a].
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            mobileList = data.getStringArrayList("KEY_MOBILE_LIST");
            // compare the new selection with the original trainees
            addedMobiles = new ArrayList<>(mobileList);
            removedMobiles = new ArrayList<>(train.getTrainee());

            if (addedMobiles.size() > 0) {
                removedMobiles.removeAll(addedMobiles);
            }

            if (train.getTrainee().size() > 0) {
                addedMobiles.removeAll(train.getTrainee());
            }

            if (addedMobiles.size() > 0 || removedMobiles.size() > 0) {
                // Highlights the receiver text once the selection differs from the original
                // trainees.
                binding.selectReceiverText.setTextColor(ContextCompat.getColor(mainActivity, R.color.colorAccent));
            }

            // Only newly added mobiles are charged.
            int traineeCount = addedMobiles.size();

            // Type 1 charges 10 per added mobile, and only with SMS on. Other types charge the
            // course price per added mobile: with a price of 5, a new release adding 4 mobiles is
            // charged for 10 (50), while an edit adding 4 costs 20.
            if (train.getTrainableType() == 1) {
                if (train.getSms() == 1) {
                    updatePrice(traineeCount * 10);
                } else {
                    updatePrice(0);
                }
            } else {
                // a new course release is charged for at least the minimum trainee count
                if (train.getId() == 0 && traineeCount < minTraineeCount) {
                    traineeCount = minTraineeCount;
                }
                updatePrice(course.getPrice() * traineeCount);
            }

            updateTraineeCount();
        }
    }
}
