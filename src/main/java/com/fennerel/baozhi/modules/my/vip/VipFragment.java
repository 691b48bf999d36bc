/*
 * Shows the signed-in user's membership state and lets them join. On activity creation it binds
 * itself as the layout's presenter and sets up a transparent toolbar. The toolbar's back button
 * pops the navigation stack, and its right button opens a web page. It then observes two streams
 * of VipViewModel: userLiveData fills the observable fields the layout reads, and joinResult turns
 * a join attempt into a toast. Both observers are registered before loadUser runs, and
 * onJoinClick, wired from the layout, starts joinVip.
 */
package com.fennerel.baozhi.modules.my.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.VipBinding;
import com.fennerel.baozhi.helper.TimeFormatter;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.modules.web.WebPageFragment;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.Style;

public class VipFragment extends BaseFragment<VipBinding, VipViewModel>{
    @Override
    public VipViewModel getViewModel() {
        // Each call creates the model through createViewModel and also stores it in the inherited
        // viewModel field, which the observers in onActivityCreated read.
        return getVipViewModel();
    }

    @Override
    public AwesomeToolbar provideToolbar() {
        return binding.toolbar;
    }

    public VipViewModel getVipViewModel() {
        viewModel = createViewModel(VipViewModel.class);
        return viewModel;
    }

    @Override
    protected void onCustomStyle(Style navigation) {
        super.onCustomStyle(navigation);
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white, matching the white toolbar buttons added
        // later.
        navigation.setTitleTextColor(-1);
    }

    // data binding variable id
    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lets the layout's click bindings reach onJoinClick on this fragment.
        binding.setVipPresenter(this);

        AwesomeToolbar toolbar = getAwesomeToolbar();
        setTitle("会员权限");
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        // Custom white back arrow with empty text that pops the current fragment off the
        // navigation stack.
        toolbar.addLeftButton(ContextCompat.getDrawable(mainActivity, R.drawable.ic_back_white),
                "",
                Color.WHITE,
                true,
                v -> mainActivity.getNavigation().popFragment());

        toolbar.addRightButton(null, getString(R.string.vip_logs), Color.WHITE, true, view -> {
            // Pushes a web page fragment that loads the relative path given here under the
            // membership description title.
            WebPageFragment webPage = WebPageFragment.newInstance("会员说明", "/app/vipdetail.html");
            mainActivity.getNavigation().pushFragment(webPage);
        });

        viewModel.joinResult.observe(this, result -> {
            // Ignores a null result so the switch never reads fields of a missing Resource.
            if (result == null) {
                return;
            }

            // Code 0 shows a fixed toast only when data is non-null, code 1 shows the message
            // carried by the Resource, and every other code is ignored.
            switch (result.code) {
                case 0:
                    if (result.data != null) {
                        Toast.makeText(getContext(), "操作成功", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1:
                    Toast.makeText(getContext(), result.message, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        });

        viewModel.userLiveData.observe(this, user -> {
            if (user != null){
                // Only vipType 1 counts as membership; any other value, such as 0 or 2, leads to
                // the non-member prompt below.
                viewModel.isVip.set(user.getVipType() == 1);
                viewModel.userName.set(user.getName());

                if (viewModel.isVip.get()) {
                    // Expiry is shown as the fixed prefix followed by the date formatted as
                    // yyyy-MM-dd.
                    viewModel.expireText.set("有效期至" + TimeFormatter.formatDate(user.getVipExpiredAt(), "yyyy-MM-dd"));
                } else {
                    viewModel.expireText.set("VIP可享更多权限，详见会员说明");
                }
            }
        });

        // Called last so both observers are attached before the user source is added.
        viewModel.loadUser();
    }

    /**
     * Reached from the layout through the presenter binding; the outcome arrives later through
     * joinResult.
     */
    public void onJoinClick(View sender) {
        viewModel.joinVip();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    protected boolean shouldHideBackButton() {
        return true;
    }
}
