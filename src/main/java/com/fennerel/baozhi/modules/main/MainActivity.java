/*
 * Hosts the app's single navigation stack and picks its root screen: the login screen when no
 * token is stored, the main screen otherwise. The navigation field is what getNavigation hands to
 * fragments for pushing and popping. resetToMain and resetToLogin replace it with a fresh stack
 * after login or logout.
 */
package com.fennerel.baozhi.modules.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.modules.login.LoginFragment;

import me.listenzz.navigation.AwesomeActivity;
import me.listenzz.navigation.NavigationFragment;

public class MainActivity extends AwesomeActivity {

    private NavigationFragment navigation;

    public NavigationFragment getNavigation() {
        return navigation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);

        // Only a fresh start builds navigation here. On recreation the restored navigation is
        // looked up instead of being rebuilt.
        if (savedInstanceState == null) {
            SettingsStore.resetIfVersionChanged();

            navigation = new NavigationFragment();

            if (TextUtils.isEmpty(SettingsStore.getToken())) {
                LoginFragment loginFragment = new LoginFragment();
                navigation.setRootFragment(loginFragment);
            } else {
                MainFragment mainFragment = new MainFragment();
                navigation.setRootFragment(mainFragment);
            }

            setActivityRootFragment(navigation);
        } else {
            // After recreation the field starts null, so it is refilled from the restored
            // fragments; if several NavigationFragments exist, the last one found wins.
            for (Object fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof NavigationFragment) {
                    navigation = (NavigationFragment) fragment;
                }
            }
        }
    }

    /**
     * Builds a new stack and also updates the navigation field, so later getNavigation calls push
     * onto the new stack rather than the discarded one.
     */
    public void resetToMain() {
        navigation = new NavigationFragment();

        MainFragment mainFragment = new MainFragment();
        navigation.setRootFragment(mainFragment);

        setActivityRootFragment(navigation);
    }

    public void resetToLogin() {
        navigation = new NavigationFragment();

        LoginFragment loginFragment = new LoginFragment();
        navigation.setRootFragment(loginFragment);

        setActivityRootFragment(navigation);
    }

}
