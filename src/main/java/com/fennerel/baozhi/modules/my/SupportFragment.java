/*
 * "Contact us" screen pushed from the profile tab. It shows a white title on an accent-coloured
 * toolbar anchored to the top background view. It replaces the default back button with a white
 * one that pops the activity's navigation stack.
 */
package com.fennerel.baozhi.modules.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.AboutBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.modules.CommonActionModel;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.Style;

public class SupportFragment extends BaseFragment<AboutBinding, CommonActionModel> {

    @Override
    public CommonActionModel getViewModel() {
        return getCommonActionModel();
    }

    @Override
    protected void onCustomStyle(Style configuration) {
        super.onCustomStyle(configuration);
        configuration.setTitleTextColor(Color.WHITE);
    }

    @Override
    protected boolean shouldHideBackButton() {
        // The default back button is hidden so the white button added in onActivityCreated is the
        // only one.
        return true;
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.topBg;
    }

    public CommonActionModel getCommonActionModel() {
        return createViewModel(CommonActionModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("联系我们");
        AwesomeToolbar toolbar = getAwesomeToolbar();
        toolbar.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.colorAccent));
        // The left button pops this screen off the activity's navigation stack.
        toolbar.addLeftButton(ContextCompat.getDrawable(mainActivity, R.drawable.ic_back_white), "", Color.WHITE, true, view -> mainActivity.getNavigation().popFragment());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_support;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

}
