/*
 * Main tabbed screen with four content tabs and a separate add action. Tab fragments are created
 * lazily in the content container and switched by hiding all known tabs and then showing or adding
 * the chosen one. Each is found again by tag, so fragments restored by the child manager are
 * reused. A version check runs at most once a day: an available version opens a dialog, otherwise
 * the check date is recorded. Other screens push onto the activity's navigation stack, and a
 * result flag can send the user back to the home tab and refresh it.
 */
package com.fennerel.baozhi.modules.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.MainBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.helper.SettingsStore;
import com.fennerel.baozhi.modules.CommonActionModel;
import com.fennerel.baozhi.modules.contacts.ContactsFragment;
import com.fennerel.baozhi.modules.course.CourseFragment;
import com.fennerel.baozhi.modules.dialog.VersionDialog;
import com.fennerel.baozhi.modules.home.HomeFragment;
import com.fennerel.baozhi.modules.my.MyFragment;
import com.fennerel.baozhi.modules.speech.SpeechFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import me.listenzz.navigation.AwesomeToolbar;

public class MainFragment extends BaseFragment<MainBinding, CommonActionModel> implements BottomNavigationView.OnNavigationItemSelectedListener {

    private HomeFragment homeFragment;
    private CourseFragment courseFragment;
    private ContactsFragment contactsFragment;
    private MyFragment myFragment;

    @Nullable
    @Override
    protected AwesomeToolbar onCreateAwesomeToolbar(View contentView) {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setHandler(this);
        binding.bottomNavigation.setOnNavigationItemSelectedListener(this);
        // The listener is attached first so that selecting item 0 goes through
        // onNavigationItemSelected and showTab, which adds the home tab.
        binding.bottomNavigation.setCurrentItem(0);
        // A version above 0 means an update is offered and the dialog is shown. Only a version of
        // 0 or less records the check date. While an update stays pending, the check therefore
        // repeats on each creation of this screen.
        viewModel.version.observe(this, entity -> {
            if (entity == null) return;
            if (entity.getVersion() > 0) {
                VersionDialog versionDialog = VersionDialog.newInstance(entity.getVersion(), entity.getUrl());
                versionDialog.show(getChildFragmentManager(), "dialog");
            } else {
                SettingsStore.updateVersionDate();
            }
        });

        long lastDate = SettingsStore.getLastVersionDate();
        // One day is 24 × 60 × 60 × 1000 = 86,400,000 ms. A check recorded at time T runs again
        // once the clock reaches T + 86,400,000.
        long oneDayMils = 24 * 60 * 60 * 1000L;
        if (System.currentTimeMillis() >= lastDate + oneDayMils) {
            viewModel.checkVersion();
        }

        setupBottomNavigation();
    }

    @Override
    public CommonActionModel getViewModel() {
        return getCommonActionModel();
    }

    public CommonActionModel getCommonActionModel() {
        return createViewModel(CommonActionModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When a screen is pushed over this one, both directions use nav_delay. When it closes,
        // the leaving fragment slides down with nav_slide_down. Other transitions defer to the
        // base class.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                return AnimationUtils.loadAnimation(getContext(), R.anim.nav_delay);
            } else {
                return AnimationUtils.loadAnimation(getContext(), R.anim.nav_delay);
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter) {
                return AnimationUtils.loadAnimation(getContext(), R.anim.nav_delay);
            } else {
                return AnimationUtils.loadAnimation(getContext(), R.anim.nav_slide_down);
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * The speech screen goes onto the activity's stack, so it covers the whole tabbed screen
     * rather than a tab.
     */
    public void onAddClick(View view) {
        SpeechFragment speechFragment = new SpeechFragment();
        mainActivity.getNavigation().pushFragment(speechFragment);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false keeps the add item from becoming the selected tab and leaves the current
        // tab showing.
        if (item.getItemId() == R.id.tab_add) {
            return false;
        }

        showTab(item.getItemId());
        return true;
    }

    /**
     * The fields start null after recreation, so they are refilled by tag first. That way
     * hideAllTabs also hides restored tabs. Example: choosing the course tab for the first time
     * hides home and adds a new CourseFragment tagged "TAG_COURSE". Choosing it again only shows
     * the existing one.
     */
    private void showTab(@IdRes int tag) {
        FragmentManager fm = getChildFragmentManager();
        if (homeFragment == null) homeFragment = (HomeFragment) fm.findFragmentByTag("TAG_HOME");
        if (courseFragment == null) courseFragment = (CourseFragment) fm.findFragmentByTag("TAG_COURSE");
        if (contactsFragment == null) contactsFragment = (ContactsFragment) fm.findFragmentByTag("TAG_CONTACTS");
        if (myFragment == null) myFragment = (MyFragment) fm.findFragmentByTag("TAG_MY");
        FragmentTransaction transaction = fm.beginTransaction();
        hideAllTabs(transaction);
        switch (tag) {
            case R.id.tab_home:
                homeFragment = (HomeFragment) fm.findFragmentByTag("TAG_HOME");
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.content, homeFragment, "TAG_HOME");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case R.id.tab_course:
                courseFragment = (CourseFragment) fm.findFragmentByTag("TAG_COURSE");
                if (courseFragment == null) {
                    courseFragment = new CourseFragment();
                    transaction.add(R.id.content, courseFragment, "TAG_COURSE");
                } else {
                    transaction.show(courseFragment);
                }
                break;
            case R.id.tab_contacts:
                contactsFragment = (ContactsFragment) fm.findFragmentByTag("TAG_CONTACTS");
                if (contactsFragment == null) {
                    contactsFragment = new ContactsFragment();
                    transaction.add(R.id.content, contactsFragment, "TAG_CONTACTS");
                } else {
                    transaction.show(contactsFragment);
                }
                break;
            case R.id.tab_my:
                myFragment = (MyFragment) fm.findFragmentByTag("TAG_MY");
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.content, myFragment, "TAG_MY");
                } else {
                    transaction.show(myFragment);
                }
                break;
            // An unknown id commits a transaction that only hides tabs.
            default:
                break;
        }
        // Hiding and the show or add are committed together as one transaction.
        transaction.commit();
    }

    /**
     * Only tabs opened or restored so far are non-null, and the null ones are skipped.
     */
    private void hideAllTabs(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (courseFragment != null) {
            transaction.hide(courseFragment);
        }
        if (contactsFragment != null) {
            transaction.hide(contactsFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    private void setupBottomNavigation() {
        disableShiftMode();
        // Item index 2 gets a larger 48×48 icon and a 4 dp top margin, unlike the other items.
        binding.bottomNavigation.setIconSizeAt(2, 48.0F, 48.0F);
        binding.bottomNavigation.setIconMarginTop(2, BottomNavigationViewEx.dp2px(mainActivity, 4f));
    }

    private void disableShiftMode() {
        binding.bottomNavigation.enableAnimation(false);
        binding.bottomNavigation.enableShiftingMode(false);
        binding.bottomNavigation.enableItemShiftingMode(false);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A pushed screen can return RESULT_OK with KEY_SHOW_HOME set to true. That switches to
        // the first tab and refreshes the home content.
        if (resultCode == Activity.RESULT_OK && data != null && data.getBoolean("KEY_SHOW_HOME")) {
            binding.bottomNavigation.setCurrentItem(0);
            homeFragment.refreshData();
        }
    }

}
