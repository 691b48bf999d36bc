/*
 * Left-hand category list in which a single highlighted row is chosen by position through
 * setSelectedPosition.
 */
package com.fennerel.baozhi.modules.course;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.model.CategoriesBean;

public class CategoriesLeftAdapter extends BaseQuickAdapter<CategoriesBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row is highlighted until another position is set.
     */
    private int selectedPosition;

    public CategoriesLeftAdapter() {
        super(R.layout.item_category_left);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh is needed because both the old and the new highlighted rows change
        // appearance.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoriesBean item) {
        // The selected row gets dark text, a visible line and a white background; other rows get
        // middle-gray text, a hidden line and the gray background.
        helper.setText(R.id.tv_title, item.getName())
                .setTextColor(R.id.tv_title, ContextCompat.getColor(helper.getAdapterPosition() == selectedPosition ? App.getAppContext() : App.getAppContext(), helper.getAdapterPosition() == selectedPosition ? R.color.colorGrayDark :
                        R.color.colorGrayMiddle))
                .setVisible(R.id.line, helper.getAdapterPosition() == selectedPosition)
                .setBackgroundColor(R.id.parent_view, helper.getAdapterPosition() == selectedPosition ? Color.WHITE : ContextCompat.getColor(App.getAppContext(), R.color.colorGrayBg));
    }
}
