/*
 * Binds each CoinLog row of the coin history list into item_coin_logs: convert hands the work to
 * bindItem, which fills the title, an optional detail line, the formatted coin amount and the full
 * date and time.
 */
package com.fennerel.baozhi.modules.my.coin.logs;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.helper.NumberFormatter;
import com.fennerel.baozhi.helper.TimeFormatter;
import com.fennerel.baozhi.model.CoinLog;

public class CoinLogsAdapter extends BaseQuickAdapter<CoinLog, BaseViewHolder> {
    public CoinLogsAdapter() {
        super(R.layout.item_coin_logs);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinLog item) {
        bindItem(helper, item);
    }

    /**
     * Protected so a subclass can override the binding alone; setGone gets true only when the
     * detail is non-empty, so an empty detail collapses the content line instead of leaving a
     * blank gap.
     */
    protected void bindItem(BaseViewHolder helper, CoinLog coinLog) {
        helper.setText(R.id.tv_title, coinLog.getName())
                .setGone(R.id.tv_content, !TextUtils.isEmpty(coinLog.getDetail()))
                .setText(R.id.tv_content, coinLog.getDetail())
                .setText(R.id.tv_coin, NumberFormatter.formatFee(coinLog.getCoin()))
                .setText(R.id.tv_date, TimeFormatter.formatDate(coinLog.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
    }
}
