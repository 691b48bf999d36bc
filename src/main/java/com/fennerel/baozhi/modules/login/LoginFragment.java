/*
 * Login screen that binds itself as handler for the layout and drives LoginViewModel. Text changes
 * toggle the clear icon, the eye toggles password masking and the switch flips loginType. Login
 * observes the request's Resource to show a loading dialog, a toast, or reset to the main screen.
 * Register and forgot-password screens are pushed with the current loginType.
 */
package com.fennerel.baozhi.modules.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.LoginBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.ToastUtils;

import me.listenzz.navigation.AwesomeToolbar;

/**
 * Login screen, the root when no session is stored. It is the presenter of LoginBinding.
 */
public class LoginFragment extends BaseFragment<LoginBinding, LoginViewModel> {

    @Override
    public LoginViewModel getViewModel() {
        return createViewModel(LoginViewModel.class);
    }

    @Override
    protected AwesomeToolbar onCreateAwesomeToolbar(View view) {
        // Returning null leaves this screen without a toolbar.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setHandler(this);
    }

    public void afterTextChanged(Editable editable) {
        // Only username is checked, so the clear icon follows the account field alone.
        viewModel.clearVisible.set(!TextUtils.isEmpty(viewModel.username.get()));
    }

    public void onClearClick(View view) {
        viewModel.username.set("");
    }

    public void onTogglePasswordClick(View view) {
        viewModel.passwordVisible.set(!viewModel.passwordVisible.get());
        // The flag flips before the method is chosen, so true means the password is shown as plain
        // text.
        binding.passwordEditText.setTransformationMethod(viewModel.passwordVisible.get()
                ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Changing the transformation moves the cursor; this puts it back at the end of the text.
        binding.passwordEditText.setSelection(binding.passwordEditText.getText().length());
    }

    /**
     * Switches between personal (1) and institution (2) accounts; the typed account is cleared.
     */
    public void onSwitchAccountClick(View view) {
        viewModel.loginType.set(viewModel.loginType.get() == 1 ? 2 : 1);
        viewModel.username.set("");
    }

    public void onLoginClick(View view) {
        // Either field empty shows a toast and makes no request.
        if (TextUtils.isEmpty(viewModel.username.get()) || TextUtils.isEmpty(viewModel.password.get())) {
            ToastUtils.showToast(mainActivity, getString(R.string.login_empty));
            return;
        }
        viewModel.login().observe(this, resource -> {
            if (resource == null) {
                return;
            }
            // 0 leaves for the main screen, 1 shows the message, 2 keeps the loading dialog up;
            // any other code is ignored.
            switch (resource.code) {
                case 0:
                    dismissLoadingDialog();
                    mainActivity.resetToMain();
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(mainActivity, resource.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
            }
        });
    }

    public void onRegisterClick(View view) {
        // Passes the current type, so the pushed screen opens for the account kind chosen here.
        mainActivity.getNavigation().pushFragment(RegisterFragment.newInstance(viewModel.loginType.get()));
    }

    public void onForgotPasswordClick(View view) {
        mainActivity.getNavigation().pushFragment(ForgotPasswordHandler.newInstance(viewModel.loginType.get()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
