/*
 * Password change screen: three bound fields feed PasswordViewModel, and onPasswordChanged toggles
 * the toolbar's complete button. The button calls submit. The result LiveData then shows a toast
 * and pops the screen on success, or shows the error message otherwise.
 */
package com.fennerel.baozhi.modules.my.password;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.ChangePasswordBinding;
import com.fennerel.baozhi.common.base.BaseFragment;

import me.listenzz.navigation.ToolbarButtonItem;

/**
 * describe : 修改密码
 */

public class PasswordFragment extends BaseFragment {

    @Override
    public ViewModel getViewModel() {
        return getPasswordViewModel();
    }

    @Override
    public View provideToolbarAnchor() {
        return ((ChangePasswordBinding) binding).etConfirmPassword;
    }

    public PasswordViewModel getPasswordViewModel() {
        viewModel = createViewModel(PasswordViewModel.class);
        return (PasswordViewModel) viewModel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ChangePasswordBinding) binding).setPresenter(this);
        setTitle("");
        // This button is not disabled at creation; its enabled state is first set by the first
        // text change.
        ToolbarButtonItem item = new ToolbarButtonItem(null, 0, getString(R.string.complete), ContextCompat.getColor(mainActivity, R.color.colorAccent), false, view -> {
            ((PasswordViewModel) viewModel).submit();
        });
        setRightBarButtonItem(item);

        ((PasswordViewModel) viewModel).result.observe(this, resource -> {
            if (resource == null) {
                return;
            }
            // Code 0 with data counts as success; code 1 shows the carried message; any other code
            // is ignored.
            switch (resource.code) {
                case 0:
                    if (resource.data != null) {
                        Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                        mainActivity.getNavigation().popFragment();
                    }
                    break;
                case 1:
                    Toast.makeText(getContext(), resource.message, Toast.LENGTH_SHORT).show();
                    break;
            }
        });
    }

    /**
     * Enabled only when all three fields are non-empty and the new password has at least 6
     * characters; the new and confirm values are not compared here. Example: new "abc12" is 5
     * characters, so the button is disabled, while "abc123" enables it.
     */
    public void onPasswordChanged(Editable editable) {
        if (!TextUtils.isEmpty(((PasswordViewModel) viewModel).oldPassword.get()) && !TextUtils.isEmpty(((PasswordViewModel) viewModel).newPassword.get()) && !TextUtils.isEmpty(((PasswordViewModel) viewModel).confirmPassword.get()) && ((PasswordViewModel) viewModel).newPassword.get().length() >= 6) {
            getRightBarButtonItem().setEnabled(true);
        } else {
            getRightBarButtonItem().setEnabled(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_password;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
