/*
 * Registration screen for either a personal or an institutional account. newInstance stores the
 * account type in the fragment arguments, onCreate reads it back, and onActivityCreated copies it
 * into the view model. From there the type picks the visible input group, the title and the
 * validation rule in updateButtonState. onNextClick asks the view model for a verification code,
 * and that request's result drives a loading dialog, toasts and a 60-second countdown on the send
 * button. The toolbar's complete button observes the submit result; on success it swaps the whole
 * navigation stack for the main screen.
 */
package com.fennerel.baozhi.modules.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.RegisterBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.CountDownHelper;
import com.fennerel.baozhi.helper.ToastUtils;

import me.listenzz.navigation.FragmentHelper;
import me.listenzz.navigation.ToolbarButtonItem;

public class RegisterFragment extends BaseFragment<RegisterBinding, RegisterViewModel> implements CountDownHelper.CountDownListener {

    private CountDownHelper timer;
    /**
     * If the fragment has no arguments, this keeps Java's default of 0, which every check below
     * treats like any type other than 1.
     */
    private int userType; // 1：个人，2:机构

    @Override
    public RegisterViewModel getViewModel() {
        return getRegisterViewModel();
    }

    /**
     * The "user_type" key must match the one onCreate reads.
     */
    public static RegisterFragment newInstance(int userType) {
        RegisterFragment fragment = new RegisterFragment();
        FragmentHelper.getArguments(fragment).putInt("user_type", userType);
        return fragment;
    }

    /**
     * This also assigns the inherited viewModel field, which onActivityCreated and the click
     * handlers read directly.
     */
    public RegisterViewModel getRegisterViewModel() {
        viewModel = createViewModel(RegisterViewModel.class);
        return viewModel;
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.phoneInput;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When arguments exist but lack the key, the type falls back to 1, the personal
            // account.
            userType = getArguments().getInt("user_type", 1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setPresenter(this);

        // The branch, the title and updateButtonState all read viewModel.userType rather than the
        // field, so it is set here first.
        viewModel.userType.set(userType);
        // The countdown drives submitView, the button whose label onFinish2 restores to the
        // send-code text.
        timer = new CountDownHelper(binding.submitView, 60L);
        timer.setListener(this);

        // Only type 1 shows the phone tip. Any other value, including 2, reveals the account group
        // instead.
        if (viewModel.userType.get() == 1) {
            binding.phoneTipLabel.setVisibility(View.VISIBLE);
        } else {
            binding.accountGroup.setVisibility(View.VISIBLE);
        }

        setTitle(viewModel.userType.get() == 1 ? "注册个人账号" : "注册机构账号");
        // updateButtonState later enables or disables this item through getRightBarButtonItem().
        setRightBarButtonItem(new ToolbarButtonItem(null, 0, getString(R.string.complete), ContextCompat.getColor(mainActivity, R.color.colorAccent), false, view ->
                viewModel.getSubmitResult().observe(this, resource -> {
                    if (resource == null) {
                        return;
                    }

                    // Codes other than 0, 1 and 2 fall through and change nothing.
                    switch (resource.code) {
                        // success
                        case 0:
                            dismissLoadingDialog();
                            // resetToMain installs a new navigation stack rooted at the main
                            // screen, replacing the login and registration flow.
                            mainActivity.resetToMain();
                            break;
                        // error
                        case 1:
                            dismissLoadingDialog();
                            ToastUtils.showToast(getContext(), resource.message);
                            break;
                        // loading
                        case 2:
                            showLoadingDialog();
                            break;
                    }
                })));

        // The countdown starts only on success, so after an error the send button can be tapped
        // again at once.
        viewModel.verifyCodeResult.observe(this, resource -> {
            if (resource == null) {
                return;
            }

            switch (resource.code) {
                // success
                case 0:
                    dismissLoadingDialog();
                    ToastUtils.showToast(getContext(), getString(R.string.verify_code_success));
                    timer.start();
                    break;
                // error
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(getContext(), resource.message);
                    break;
                // loading
                case 2:
                    showLoadingDialog();
                    break;
            }
        });
    }

    public void onNextClick(View v) {
        viewModel.sendVerifyCode();
    }

    /**
     * The complete button stays disabled unless every field is filled and the password has at
     * least 6 characters. Institutions (type 2) also need a code of at least 4 characters. For
     * example, a password of "abc12" (5 characters) keeps it disabled even with all other fields
     * filled.
     */
    public void updateButtonState(Editable editable) {
        if (TextUtils.isEmpty(viewModel.phone.get())
                || (viewModel.userType.get() == 2 && viewModel.code.get().length() < 4)
                || TextUtils.isEmpty(viewModel.name.get())
                || TextUtils.isEmpty(viewModel.againPassword.get())
                || TextUtils.isEmpty(viewModel.password.get())
                || TextUtils.isEmpty(viewModel.verifyCode.get())
                || viewModel.password.get().length() < 6) {
            getRightBarButtonItem().setEnabled(false);
        } else {
            getRightBarButtonItem().setEnabled(true);
        }
    }

    @Override
    public void onFinish2() {
        // Once the countdown ends, the send button shows its original label again.
        binding.submitView.setText(getString(R.string.send_verification_code));
    }

    @Override
    public void onTick2(int tick) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer holds binding.submitView, so it is stopped together with the view.
        timer.stop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

}
