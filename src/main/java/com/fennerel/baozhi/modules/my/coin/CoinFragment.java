/*
 * Shows the user's coin balance and a grid of fixed recharge tiers, and hands the chosen tier to
 * RechargeFragment for payment. onActivityCreated sets things up in this order: the binding
 * handler, a toolbar button that pushes the transaction log, the tier adapter, and two observers
 * on CoinViewModel. The balance text comes from the local user record returned by getUser, while
 * coinResult only produces toasts. The selection lives in CoinRechargeAdapter, and onPayClick
 * reads it back when payment starts.
 */
package com.fennerel.baozhi.modules.my.coin;

import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.CoinBinding;
import com.fennerel.baozhi.helper.DensityUtils;
import com.fennerel.baozhi.helper.NumberFormatter;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.modules.my.coin.logs.CoinLogsFragment;
import com.fennerel.baozhi.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.listenzz.navigation.AwesomeToolbar;

public class CoinFragment extends BaseFragment {

    private CoinRechargeAdapter coinRechargeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coin;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public ViewModel getViewModel() {
        return getCoinViewModel();
    }

    @Override
    public View provideToolbarAnchor() {
        return ((CoinBinding) binding).zhiBeanText;
    }

    /**
     * Stores the created model in the inherited viewModel field, which onActivityCreated and its
     * observers cast back to CoinViewModel instead of calling this again.
     */
    public CoinViewModel getCoinViewModel() {
        viewModel = createViewModel(CoinViewModel.class);
        return (CoinViewModel) viewModel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((CoinBinding) binding).setCoinHandler(this);

        AwesomeToolbar toolbar = getAwesomeToolbar();
        // The title is set empty, so the only toolbar content added here is the right-hand
        // transaction record button.
        setTitle("");
        toolbar.addRightButton(null, getString(R.string.transaction_record), ContextCompat.getColor(mainActivity, R.color.colorAccent), true, v -> {
            CoinLogsFragment logsFragment = new CoinLogsFragment();
            mainActivity.getNavigation().pushFragment(logsFragment);
        });

        // Recharge tiers are shown as they are. With three columns, the six values fill two rows:
        // 6, 68, 208, then 698, 998, 1998.
        List<Integer> datas = new ArrayList<>();
        datas.add(6);
        datas.add(68);
        datas.add(208);
        datas.add(698);
        datas.add(998);
        datas.add(1998);

        coinRechargeAdapter = new CoinRechargeAdapter(getContext(), datas);
        ((CoinBinding) binding).recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ((CoinBinding) binding).recyclerView.setHasFixedSize(true);
        ((CoinBinding) binding).recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dpToPx(mainActivity, 8.0F), false));
        ((CoinBinding) binding).recyclerView.setAdapter(coinRechargeAdapter);
        // A tap only moves the highlight. Payment starts from onPayClick with whichever cell is
        // selected at that time.
        coinRechargeAdapter.setOnItemClickListener((adapter, view, position) -> {
            coinRechargeAdapter.setSelectedPosition(position);
        });

        ((CoinViewModel) viewModel).coinResult.observe(this, response -> {
            if (response == null) {
                return;
            }
            // Code 0 shows the success toast only when data is present, code 1 shows the response
            // message, and any other code, such as a loading state, is ignored.
            switch (response.code) {
                case 0:
                    if (response.data != null) {
                        Toast.makeText(getContext(), getString(R.string.success), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    Toast.makeText(getContext(), response.message, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        });
        ((CoinViewModel) viewModel).getUser().observe(this, user -> {
            // The balance is read from the local user record for the stored user id, which is the
            // same record that CoinViewModel and RechargeViewModel rewrite after a successful coin
            // response.
            if (user != null) {
                ((CoinBinding) binding).zhiBeanText.setText(NumberFormatter.formatFee(user.getCoin()));
            }
        });
    }

    public void onPayClick(View view) {
        // Before any tap the adapter's selection is 0, so the first tier (6) is used. A null item
        // ends the method without navigating.
        Integer value = coinRechargeAdapter.getItem(coinRechargeAdapter.getSelectedPosition());
        if (value == null) {
            return;
        }
        // The tier value reaches RechargeFragment as its "value" argument.
        RechargeFragment rechargeFragment = RechargeFragment.newInstance(value);
        mainActivity.getNavigation().pushFragment(rechargeFragment);
    }
}
