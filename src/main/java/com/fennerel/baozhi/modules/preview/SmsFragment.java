/*
 * Lets the user choose a group of trainees from a report and pay to send them an SMS.
 * onActivityCreated splits the trainees' mobiles into three lists and subscribes to the user and
 * to the send result. The radio group calls onScopeChanged, which picks a list and a template and
 * sets the fee. onSendClick then passes the matching list, scope and fee to the view model, and
 * the coinResult observer closes the screen on success.
 */
package com.fennerel.baozhi.modules.preview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioGroup;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.SmsPreviewBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.NumberFormatter;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.model.Report;
import com.fennerel.baozhi.model.User;

import java.util.ArrayList;

import me.listenzz.navigation.FragmentHelper;

public class SmsFragment extends BaseFragment<SmsPreviewBinding, SmsViewModel> {

    private ArrayList<String> allMobiles = new ArrayList<>();
    private ArrayList<String> undoneMobiles = new ArrayList<>();
    private ArrayList<String> failedMobiles = new ArrayList<>();
    private ArrayList<Report.Trainee> trainees;
    /**
     * Holds the fee, not the number of people: ten per recipient, as set by onScopeChanged.
     */
    private Integer recipientCount;
    /**
     * 1 selects all mobiles, 2 those not yet complete, and 3 those whose score is below 60.
     * onSendClick uses the same numbers to choose the list.
     */
    private int recipientScope = 1;
    private int reportId;
    private String trainingName;
    private int testCount;

    public static SmsFragment newInstance(int reportId, ArrayList<Report.Trainee> phones, String name, int testCount) {
        SmsFragment fragment = new SmsFragment();
        Bundle bundle = FragmentHelper.getArguments(fragment);
        bundle.putInt("key_id", reportId);
        bundle.putSerializable("key_phones", phones);
        bundle.putString("key_name", name);
        bundle.putInt("KEY_TEST_COUNT", testCount);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            reportId = bundle.getInt("key_id");
            trainees = (ArrayList<Report.Trainee>) bundle.getSerializable("key_phones");
            trainingName = bundle.getString("key_name");
            testCount = bundle.getInt("KEY_TEST_COUNT");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_sms;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public SmsViewModel getViewModel() {
        return obtainViewModel();
    }

    public SmsViewModel obtainViewModel() {
        return createViewModel(SmsViewModel.class);
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.tvReceiver;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setPreview(this);
        this.setTitle("短信服务");

        // A trainee can appear in both the undone and the failed lists.
        for (Report.Trainee trainee : trainees) {
            allMobiles.add(trainee.getMobile());
            if (trainee.getProgress() < 10000) {
                undoneMobiles.add(trainee.getMobile());
            }
            if (trainee.getScore() < 60) {
                failedMobiles.add(trainee.getMobile());
            }
        }
        // With no test, the failed-score option is hidden, so scope 3 cannot be chosen.
        if (testCount == 0) { // 无测试隐藏选项
            binding.testFailedRadio.setVisibility(View.GONE);
        }

        binding.tvTip.setText(getString(R.string.sms_tip, NumberFormatter.formatFee(10)));

        // Until a scope is picked, the fee is 0 and the send button is disabled.
        updateCount(0);
        binding.tvReceiverContent.setText("0人");

        // The observer does nothing, but it keeps the user LiveData active so onScopeChanged can
        // read its value. A null user gives an empty name in the template.
        viewModel.getUser().observe(this, user -> {
            // 仅保持用户数据的订阅
        });


        // Code 0 confirms the send and closes the screen, 1 shows the error message, and 2 shows
        // the loading dialog.
        viewModel.coinResult.observe(this, it -> {
            if (it == null) {
                return;
            }

            switch (it.code) {
                case 0:
                    dismissLoadingDialog();
                    ToastUtils.showToast(mainActivity, "发送成功");
                    mainActivity.getNavigation().popFragment();
                    break;

                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(mainActivity, it.message);
                    break;

                case 2:
                    showLoadingDialog();
                    break;
            }
        });

    }

    public void onScopeChanged(RadioGroup group, int checkedId) {
        int count = 0;
        int template = R.string.sms1;
        // An unrecognised id leaves the count at 0 and the first template, and leaves
        // recipientScope unchanged.
        switch (checkedId) {
            case R.id.rb_all:
                recipientScope = 1;
                count = allMobiles.size();
                break;
            case R.id.rb_undone:
                recipientScope = 2;
                count = undoneMobiles.size();
                template = R.string.sms2;
                break;
            case R.id.rb_test_failed:
                recipientScope = 3;
                count = failedMobiles.size();
                template = R.string.sms3;
                break;
        }
        binding.tvReceiverContent.setText(count + "人");
        User user = viewModel.getUser().getValue();
        binding.tvTemplateContent.setText(getString(template, user == null ? "" : user.getName(), trainingName));
        // The fee is ten per recipient: 7 recipients give updateCount(70).
        updateCount(count * 10);
    }

    public void onSendClick(View view) {
        ArrayList<String> recipient = recipientScope == 1 ? allMobiles :
                (recipientScope == 2 ? undoneMobiles : failedMobiles);
        viewModel.payAndSendSms(recipientCount, reportId, recipientScope, recipient);
    }


    private void updateCount(Integer count) {
        recipientCount = count;
        binding.tvAllCoinContent.setText(NumberFormatter.formatFee(count));
        // The send button is enabled only when the fee is positive, so an empty group cannot be
        // sent.
        if (count > 0) {
            binding.tvSelectAll.setEnabled(true);
            binding.tvSelectAll.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.colorAccent));
        } else {
            binding.tvSelectAll.setEnabled(false);
            binding.tvSelectAll.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.colorGrayLight));
        }
    }
}
