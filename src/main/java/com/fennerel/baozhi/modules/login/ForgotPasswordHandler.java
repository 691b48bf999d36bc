/*
 * Fragment for resetting a password. It collects phone, code and the new password through its
 * ForgotPasswordViewModel, sends the code with the submit button and resets the password through
 * the toolbar's right item. Both requests report through Resource LiveData that handle turns into
 * a loading dialog, an error toast or success. A sent code starts a 60-second countdown on the
 * submit button, and a successful reset pops the screen. The account type comes from the arguments
 * written by newInstance.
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
import com.fennerel.baozhi.binding.ForgotPasswordBinding;
import com.fennerel.baozhi.common.Resource;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.CountDownHelper;
import com.fennerel.baozhi.helper.ToastUtils;

import me.listenzz.navigation.FragmentHelper;
import me.listenzz.navigation.ToolbarButtonItem;

/**
 * Forgot-password screen, opened from the login screen with its account type. The submit button
 * sends the verification code; the complete item sets the new password.
 */
public class ForgotPasswordHandler extends BaseFragment<ForgotPasswordBinding, ForgotPasswordViewModel>
        implements CountDownHelper.CountDownListener {

    private CountDownHelper timer;
    private int userType;

    public static ForgotPasswordHandler newInstance(int userType) {
        ForgotPasswordHandler fragment = new ForgotPasswordHandler();
        // Kept in the arguments so the type survives recreation of the fragment; onCreate reads it
        // back under the same key.
        FragmentHelper.getArguments(fragment).putInt("user_type", userType);
        return fragment;
    }

    @Override
    public ForgotPasswordViewModel getViewModel() {
        return createViewModel(ForgotPasswordViewModel.class);
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.phoneEdit;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing key both fall back to type 1.
        userType = getArguments() == null ? 1 : getArguments().getInt("user_type", 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setHandler(this);
        setTitle(getString(R.string.forgot_password));
        // The helper drives submitButton for 60 seconds and reports to this fragment as its
        // listener; onFinish2 restores the button text when it ends.
        timer = new CountDownHelper(binding.submitButton, 60L);
        timer.setListener(this);

        setRightBarButtonItem(new ToolbarButtonItem(null, 0, getString(R.string.complete), ContextCompat.getColor(mainActivity, R.color.colorAccent), false, view ->
                viewModel.submit(userType).observe(this, resource -> {
                    if (handle(resource)) {
                        ToastUtils.showToast(mainActivity, getString(R.string.success));
                        mainActivity.getNavigation().popFragment();
                    }
                })));

        // verifyCodeResult is one field shared by every send, so this single observer sees each
        // request in turn; the countdown starts only on a code-0 result.
        viewModel.verifyCodeResult.observe(this, resource -> {
            if (handle(resource)) {
                ToastUtils.showToast(mainActivity, getString(R.string.verify_code_success));
                timer.start();
            }
        });
    }

    /**
     * Shows the loading dialog or the error; true on success.
     */
    private boolean handle(Resource<Object> resource) {
        if (resource == null) {
            return false;
        }
        // Code 2 is treated as in progress: the dialog shows and false is returned, so the caller
        // waits for the next value. Any other code dismisses the dialog first, and only code 1
        // shows its message.
        if (resource.code == 2) {
            showLoadingDialog();
            return false;
        }
        dismissLoadingDialog();
        if (resource.code == 1) {
            ToastUtils.showToast(mainActivity, resource.message);
        }
        return resource.code == 0;
    }

    public void onSubmitClick(View view) {
        // An empty phone sends nothing and shows no message.
        if (TextUtils.isEmpty(viewModel.phone.get())) {
            return;
        }
        viewModel.sendVerifyCode();
    }

    /**
     * The complete item is on when every field is filled and the new password has at least 6
     * characters.
     */
    public void afterTextChanged(Editable editable) {
        // Called from the layout on each text change. Example: with phone, code and confirmation
        // filled and the password at five characters the item stays off; a sixth character turns
        // it on.
        getRightBarButtonItem().setEnabled(!TextUtils.isEmpty(viewModel.phone.get())
                && !TextUtils.isEmpty(viewModel.code.get())
                && !TextUtils.isEmpty(viewModel.passwordAgain.get())
                && viewModel.password.get().length() >= 6);
    }

    @Override
    public void onFinish2() {
        binding.submitButton.setText(getString(R.string.send_verification_code));
    }

    @Override
    public void onTick2(int tick) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown with the view, because the helper holds submitButton from that view.
        timer.stop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
