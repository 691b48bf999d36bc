/*
 * Runs one recharge. It shows the tier chosen on CoinFragment, lets the user pick a payment
 * method, asks RechargeViewModel for an order, and then confirms the payment with the server. The
 * item-1 path hands its order to WxApiManager and learns the outcome from a "pay_action"
 * broadcast. The Alipay path runs PayTask on a worker thread and reports back through payHandler.
 * Both paths call checkPayResult with the selected adapter item, and a successful payResult shows
 * a toast and pops back. The receiver is registered in onActivityCreated and unregistered in
 * onDestroyView, so those two calls must stay paired.
 */
package com.fennerel.baozhi.modules.my.coin;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.RechargeBinding;
import com.fennerel.baozhi.api.response.AliPayResponse;
import com.fennerel.baozhi.helper.WxApiManager;
import com.fennerel.baozhi.helper.ToastUtils;
import com.fennerel.baozhi.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.listenzz.navigation.FragmentHelper;

public class RechargeFragment extends BaseFragment {

    private RechargeAdapter rechargeAdapter;
    /**
     * The tier amount from the "value" argument. It stays 0 if the fragment has no arguments at
     * all.
     */
    private int coinValue;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public ViewModel getViewModel() {
        return getRechargeViewModel();
    }

    /**
     * Passing the tier through the arguments bundle means onCreate reads it back whenever the
     * framework creates this fragment again.
     */
    public static RechargeFragment newInstance(int value) {
        RechargeFragment rechargeFragment = new RechargeFragment();
        FragmentHelper.getArguments(rechargeFragment).putInt("value", value);
        return rechargeFragment;
    }

    public RechargeViewModel getRechargeViewModel() {
        viewModel = createViewModel(RechargeViewModel.class);
        return (RechargeViewModel) viewModel;
    }

    @Override
    public View provideToolbarAnchor() {
        return ((RechargeBinding) binding).goodsText;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to 6, the smallest tier, when the key is missing.
            coinValue = getArguments().getInt("value", 6);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((RechargeBinding) binding).setHandler(this);
        ((RechargeBinding) binding).goodsLabelText.setText(getString(R.string.coin_value, coinValue));
        ((RechargeBinding) binding).feeLabelText.setText(getString(R.string.fee_value, coinValue));

        setTitle(getString(R.string.recharge));

        // This is the broadcast action that payReceiver listens for on the item-1 payment path.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay_action");
        // Registered on the activity, so it must be unregistered from the same activity in
        // onDestroyView.
        mainActivity.registerReceiver(payReceiver, intentFilter);

        ((RechargeBinding) binding).recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Payment method codes: 1 for the wechatpay row and 2 for the alipay row. RechargeAdapter
        // and onPayClick both branch on the value 1.
        List<Integer> datas = new ArrayList<>();
        datas.add(1);
        datas.add(2);
        rechargeAdapter = new RechargeAdapter(datas);
        ((RechargeBinding) binding).recyclerView.setAdapter(rechargeAdapter);
        rechargeAdapter.setOnItemClickListener((adapter, view, position) -> {
            rechargeAdapter.setSelectedPosition(position);
        });

        ((RechargeViewModel) viewModel).wechatPayResult.observe(this, response -> {
            if (response == null) {
                return;
            }
            // Code 2 shows the loading dialog set by requestWechatPay. Code 0 dismisses it and
            // starts the payment with the returned order, and code 1 dismisses it and shows the
            // message.
            switch (response.code) {
                case 0:
                    dismissLoadingDialog();
                    WxApiManager.getInstance().pay(response.data);
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(getContext(), response.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
            }
        });

        ((RechargeViewModel) viewModel).aliPayResult.observe(this, response -> {
            if (response == null) {
                return;
            }
            // The same states as the other request, but success passes the order to payWithAliPay.
            switch (response.code) {
                case 0:
                    dismissLoadingDialog();
                    payWithAliPay(response.data);
                    break;
                case 1:
                    dismissLoadingDialog();
                    ToastUtils.showToast(getContext(), response.message);
                    break;
                case 2:
                    showLoadingDialog();
                    break;
            }
        });

        ((RechargeViewModel) viewModel).payResult.observe(this, response -> {
            if (response == null) {
                return;
            }
            // Success with data shows a toast and pops this fragment, and an error shows the
            // message. The loading state set by checkPayResult is ignored here.
            switch (response.code) {
                case 0:
                    if (response.data != null) {
                        Toast.makeText(getContext(), getString(R.string.success), Toast.LENGTH_SHORT).show();
                        mainActivity.getNavigation().popFragment();
                    }
                    break;
                case 1:
                    Toast.makeText(getContext(), response.message, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        });
    }

    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("pay_action".equals(intent.getAction())) {
                // A missing extra reads as 0 and takes the confirmation path. Any non-zero value
                // shows the failure toast without asking the server.
                int error = intent.getIntExtra("pay_action_value", 0);
                if (error == 0) {
                    ((RechargeViewModel) viewModel).checkPayResult(rechargeAdapter.getItem(rechargeAdapter.getSelectedPosition()));
                } else {
                    ToastUtils.showToast(context, getString(R.string.pay_fail));
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated. Without it, the activity would keep
        // delivering broadcasts to this fragment after its view is destroyed.
        mainActivity.unregisterReceiver(payReceiver);
    }

    public void onPayClick(View view) {
        Integer item = rechargeAdapter.getItem(rechargeAdapter.getSelectedPosition());
        // The selection defaults to 0, so the first method is used without a tap. The fee is
        // coinValue times 100, computed as an int and widened to long; for the 68 tier, the
        // request carries 6800.
        if (item == 1) {
            ((RechargeViewModel) viewModel).requestWechatPay(coinValue * 100);
        } else {
            ((RechargeViewModel) viewModel).requestAliPay(coinValue * 100);
        }
    }

    /**
     * Takes the order string from the server response and opens the payment flow with it.
     */
    private void payWithAliPay(AliPayResponse aliPayResponse) {
        final String orderInfo = aliPayResponse.getOrderInfo();

        // PayTask blocks, so it runs off the main thread and reports back through payHandler
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mainActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // what = 1 is the only case payHandler handles, and the result map travels in obj.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment.
     * handleMessage, and the viewModel call inside it, therefore run on that thread rather than on
     * the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultStatus = result.get("resultStatus");
                    // These result codes are confirmed with the server, others count as failed
                    if (resultStatus.equals("9000") || resultStatus.equals("8000") || resultStatus.equals("6004")) {
                        ((RechargeViewModel) viewModel).checkPayResult(rechargeAdapter.getItem(rechargeAdapter.getSelectedPosition()));
                    } else {
                        ToastUtils.showToast(mainActivity, getString(R.string.pay_fail));
                    }
                    break;
                }
            }
        }
    };
}
