/*
 * Renders each recharge tier as a grid cell and keeps a single selected position that sets each
 * cell's colours and background. The fragment sets the selection on click, and every rebind
 * compares it with the holder's adapter position.
 */
package com.fennerel.baozhi.modules.my.coin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennerel.baozhi.R;

import java.util.List;

public class CoinRechargeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private Context context;
    /**
     * Defaults to 0, so the first tier is selected before any tap.
     */
    private int selectedPosition;

    public CoinRechargeAdapter(Context context, @Nullable List<Integer> data) {
        super(R.layout.item_coin_recharge, data);
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every cell so the old selection loses its highlight and the new one gains it.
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
        // The same number fills both text views; for example, 68 becomes "68" in each. The
        // selected cell gets white text on the filled background, and other cells get accent and
        // light gray text on the outlined background.
        helper.setText(R.id.tv_coin, item + "")
                .setText(R.id.tv_money, item + "")
                .setTextColor(R.id.tv_coin, selectedPosition == helper.getAdapterPosition() ? 0xFFFFFFFF : ContextCompat.getColor(context, R.color.colorAccent))
                .setTextColor(R.id.tv_money, selectedPosition == helper.getAdapterPosition() ? 0xFFFFFFFF : ContextCompat.getColor(context, R.color.colorGrayLight))
                .setBackgroundRes(R.id.item_parent, selectedPosition == helper.getAdapterPosition() ? R.drawable.rectangle_orange_big : R.drawable.rectangle_stroke_orange_big);
    }
}
