package com.fennerel.baozhi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennerel.baozhi.helper.WxApiManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this activity by name (package.wxapi.WXPayEntryActivity) with the pay result. The
 * result is broadcast as "pay_action" with "pay_action_value" (0 = paid), which RechargeFragment
 * listens for, and the activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiManager.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WxApiManager.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("pay_action");
            intent.putExtra("pay_action_value", resp.errCode);
            sendBroadcast(intent);
        }
        finish();
    }
}
