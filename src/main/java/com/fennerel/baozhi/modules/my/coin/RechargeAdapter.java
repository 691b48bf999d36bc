/*
 * Lists the payment methods on the recharge screen, drawing each row from its integer code and a
 * shared selected position. Code 1 gets the wechatpay logo and strings, and every other value gets
 * the alipay ones, so only these two row looks exist. Strings come from the application context,
 * so the constructor takes no Context.
 */
package com.fennerel.baozhi.modules.my.coin;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.App;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is checked until the user taps another one.
     */
    private int selectedPosition;

    public RechargeAdapter(@Nullable List data) {
        super(R.layout.item_recharge, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh, so only one row shows the checked oval.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, Integer item) {

        // The comparison unboxes the Integer item. RechargeFragment supplies 1 and 2, giving one
        // row of each kind.
        if (item == 1) {
            helper.setBackgroundRes(R.id.iv_logo, R.drawable.ic_wechat)
                    .setText(R.id.tv_name, App.getAppContext().getString(R.string.wechatpay))
                    .setText(R.id.tv_detail, App.getAppContext().getString(R.string.wechatpay_detail))
                    .setBackgroundRes(R.id.iv_select, selectedPosition == helper.getAdapterPosition() ? R.drawable.ic_oval_checked : R.drawable.ic_oval_nor);
        } else {
            helper.setBackgroundRes(R.id.iv_logo, R.drawable.ic_alipay)
                    .setText(R.id.tv_name, App.getAppContext().getString(R.string.alipay))
                    .setText(R.id.tv_detail, App.getAppContext().getString(R.string.alipay_detail))
                    .setBackgroundRes(R.id.iv_select, selectedPosition == helper.getAdapterPosition() ? R.drawable.ic_oval_checked : R.drawable.ic_oval_nor);
        }
    }
}
