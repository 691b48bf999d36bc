package com.fennerel.baozhi.modules.my;

import android.arch.lifecycle.t;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.AboutBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.modules.CommonActionModel;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.l;

/**
 * Contact screen with a white-tinted toolbar on the accent colour.
 */
public class SupportFragment extends BaseFragment<CommonActionModel, AboutBinding> {

    @Override
    public t getActionModel() {
        return getCommonActionModel();
    }

    @Override
    protected void configureNavigation(l configuration) {
        super.configureNavigation(configuration);
        configuration.b(Color.WHITE);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public View provideToolbarAnchor() {
        // The toolbar is anchored to topBg, the top background view.
        return binding.topBg;
    }

    public CommonActionModel getCommonActionModel() {
        return createViewModel(CommonActionModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("联系我们");
        // A white back icon with an empty label stays visible on the accent background. Tapping it
        // calls b on the activity's navigation.
        AwesomeToolbar toolbar = Z();
        toolbar.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.colorAccent));
        toolbar.a(ContextCompat.getDrawable(mainActivity, R.drawable.ic_back_white), "", Color.WHITE, true, view -> mainActivity.getNavigation().b());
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
