/*
 * Profile tab. It observes the user from the view model, keeps the latest value and binds it,
 * picking a badge from the account type and VIP type. refreshUser asks the server for a fresh copy
 * and writes it to the local database. Clicks on the profile rows are dispatched by view id to
 * pushed screens, sharing or logout, and are ignored until a user has arrived.
 */
package com.fennerel.baozhi.modules.my;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.MyProfileBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.helper.WxApiManager;
import com.fennerel.baozhi.model.User;
import com.fennerel.baozhi.modules.my.coin.CoinFragment;
import com.fennerel.baozhi.modules.my.edit.EditNameFragment;
import com.fennerel.baozhi.modules.my.password.PasswordFragment;
import com.fennerel.baozhi.modules.my.vip.VipFragment;

public class MyFragment extends BaseFragment<MyProfileBinding, MyViewModel> {

    /**
     * Null until the observer receives a user; onItemClick returns early while it is null.
     */
    private User user;

    @Override
    public MyViewModel getViewModel() {
        return getMyViewModel();
    }

    public MyViewModel getMyViewModel() {
        viewModel = createViewModel(MyViewModel.class);
        return viewModel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setPresenter(this);
        showVersion(binding.tvVersion);

        viewModel.getUser2().observe(this, user -> {
            if (user != null) {
                this.user = user;
                // Type 1 uses the personal icons and every other type uses the institution icons.
                // Within each pair, VIP type 0 shows the agency drawable and any other value shows
                // the member one.
                if (user.getUserType() == 1) {
                    setVipBadge(user, R.drawable.ic_user_agency, R.drawable.ic_user_member);
                } else {
                    // 机构用户
                    setVipBadge(user, R.drawable.ic_institution_agency, R.drawable.ic_institution_member);
                }

                binding.setUser(user);
                binding.scrollView.setBackgroundResource(R.color.colorGrayBg);
            }
        });

        // The observer is attached before the refresh starts, which writes the fetched user into
        // the local database.
        viewModel.refreshUser();
    }

    private void setVipBadge(@NonNull User user, @DrawableRes int agency, @DrawableRes int member) {
        if (user.getVipType() == 0) {
            binding.ivVip.setImageResource(agency);
        } else {
            binding.ivVip.setImageResource(member);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    public void onItemClick(View view) {
        if (user == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_edit_name: {
                // The edit screen is seeded with the current name, which is why clicks wait for a
                // loaded user.
                EditNameFragment editNameFragment = EditNameFragment.newInstance(user.getName());
                mainActivity.getNavigation().pushFragment(editNameFragment);
            }
            break;
            case R.id.tv_zhi_bean: {
                CoinFragment coinFragment = new CoinFragment();
                mainActivity.getNavigation().pushFragment(coinFragment);
            }
            break;
            case R.id.tv_reset_password: {
                PasswordFragment passwordFragment = new PasswordFragment();
                mainActivity.getNavigation().pushFragment(passwordFragment);
            }
            break;
            case R.id.tv_member_tip: {
                VipFragment vipFragment = new VipFragment();
                mainActivity.getNavigation().pushFragment(vipFragment);
            }
            break;
            case R.id.tv_share: {
                // Shares a fixed page link titled with the app name and description, with the
                // launcher icon as thumbnail.
                WxApiManager.getInstance().shareWebpage("https://www.app-share.example/index.html", getString(R.string.app_name), getString(R.string.app_detail), R.mipmap.ic_launcher);
            }
            break;
            case R.id.tv_customer_service: {
                SupportFragment supportFragment = new SupportFragment();
                mainActivity.getNavigation().pushFragment(supportFragment);
            }
            break;
            case R.id.tv_logout: {
                // The session is cleared before the login stack replaces the current one.
                SettingsStore.clearSession();
                mainActivity.resetToLogin();
            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * Shows "V" plus the package's versionName, e.g. versionName "2.3" gives "V2.3". If the
     * package lookup fails, it shows "V1.0.0".
     */
    public void showVersion(TextView versionTextView) {
        try {
            versionTextView.setText("V" + mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionTextView.setText("V1.0.0");
        }
    }

}
