/*
 * Shows one RecyclerView of mixed items, with a row layout for each item type, and can let the
 * user check rows. bindItem fills contact and group rows. While check mode is on, it picks a check
 * icon from two maps keyed by position: disabledPositions, which the caller supplies, and
 * checkedPositions, which toggleChecked flips on each click. getCheckedItems reads the checked map
 * back against the current data. The two factory methods build sticky-header decorations that
 * label headers from this adapter's data, either by first letter or by item type.
 */
package com.fennerel.baozhi.modules.custom;

import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.DensityUtils;
import com.fennerel.baozhi.model.BaseItem;
import com.fennerel.baozhi.model.Contact;
import com.fennerel.baozhi.model.Group;

import java.util.ArrayList;
import java.util.List;

import qdx.stickyheaderdecoration.NormalDecoration;

public class MultiItemAdapter extends BaseMultiItemQuickAdapter {
    private boolean checkMode;
    /**
     * Positions here get a gray icon, and toggleChecked refuses to flip them. A key that is absent
     * reads as false, so by default nothing is disabled.
     */
    private SparseBooleanArray disabledPositions = new SparseBooleanArray();
    /**
     * Checked state is keyed by adapter position, not by item. An absent key reads as unchecked.
     */
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public MultiItemAdapter(List data) {
        super(data);
        // These view type numbers must match each item's getItemType(): 1 is a contact, 2 is a
        // group, and 3 and 4 use the speech and question layouts.
        addItemType(1, R.layout.item_contacts);
        addItemType(2, R.layout.item_groups);
        addItemType(3, R.layout.item_speech);
        addItemType(4, R.layout.item_question);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every data element is cast to BaseItem, so the list given to the constructor may hold
        // only BaseItem subclasses.
        bindItem(helper, (BaseItem) item);
    }

    protected void bindItem(BaseViewHolder helper, BaseItem baseItem) {
        // Only contact and group rows get text here. Types 3 and 4 pass through with only the
        // check icon handled below.
        switch (helper.getItemViewType()) {
            case 1:
                Contact contact = (Contact) baseItem;
                helper.setText(R.id.tv_name, contact.getName())
                        .setGone(R.id.tv_phone, false)
                        .setText(R.id.tv_phone, contact.getMobile());
                break;
            case 2:
                Group group = (Group) baseItem;
                helper.setText(R.id.tv_group_name, group.getName())
                        .setText(R.id.tv_group_size, "(" + group.getContactIds().size() + ")");
                break;
        }

        if (checkMode) {
            // checkMode is true inside this block, so the call makes the check view visible.
            // Outside check mode the view keeps whatever the layout defines.
            helper.setGone(R.id.iv_check, checkMode);
            // Disabled wins over checked. Types 3 and 4 use square icons and the others use ovals.
            // For example, a checked question row shows ic_square_checked, a checked contact shows
            // ic_oval_checked, and a disabled row shows ic_oval_gray whatever its check state.
            helper.setImageResource(R.id.iv_check,
                    disabledPositions.get(helper.getAdapterPosition()) ? R.drawable.ic_oval_gray :
                            helper.getItemViewType() == 3 || helper.getItemViewType() == 4 ?
                                    checkedPositions.get(helper.getAdapterPosition()) ? R.drawable.ic_square_checked : R.drawable.ic_square_nor :
                                    checkedPositions.get(helper.getAdapterPosition()) ? R.drawable.ic_oval_checked : R.drawable.ic_oval_nor);
        }
    }

    @Override
    public void setOnItemClick(View v, int position) {
        // The check flips before the listener runs, so a listener that calls getCheckedItems
        // already sees the new state.
        toggleChecked(position);
        getOnItemClickListener().onItemClick(this, v, position);
    }

    /**
     * Does nothing outside check mode or on a disabled position. Otherwise it flips the flag and
     * redraws that row. For example, an unset position becomes true on the first click and false
     * on the second.
     */
    public void toggleChecked(int position) {
        if (checkMode) {
            if (disabledPositions.get(position))
                return;
            checkedPositions.put(position, !checkedPositions.get(position));
            notifyItemChanged(position);
        }
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        // An existing child-click listener is kept. An empty one is installed only when none is
        // set.
        if (checkMode && getOnItemChildClickListener() == null) {
            setOnItemChildClickListener((adapter2, view, position) -> { });
        }
    }

    public void setDisabledPositions(SparseBooleanArray disabledPositions) {
        // The map is replaced by reference. Rows already on screen keep their old icons until they
        // are bound again.
        this.disabledPositions = disabledPositions;
    }

    public List<BaseItem> getCheckedItems() {
        List<BaseItem> checkedItems = new ArrayList<>();
        // Scans every data index in order, so the result follows list order. With three items and
        // positions 0 and 2 checked, it returns items 0 and 2. Flags at positions beyond the data
        // size are ignored.
        for (int i = 0; i < getData().size(); i++) {
            if (checkedPositions.get(i)) {
                checkedItems.add((BaseItem) getData().get(i));
            }
        }
        return checkedItems;
    }

    public NormalDecoration createLetterDecoration() {
        NormalDecoration decoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int position) {
                // Returns null for an empty list instead of indexing into it.
                if (getData().size() == 0) return null;
                return ((BaseItem) getData().get(position)).getFirstLetter();
            }
        };
        // Both factories apply the same styling. The sp and dp values are converted to pixels for
        // the current screen.
        decoration.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.colorGrayDark));//设置字体颜色
        decoration.setHeaderContentColor(ContextCompat.getColor(App.getAppContext(), R.color.colorGrayBg));//设置背景颜色
        decoration.setTextSize(DensityUtils.sp2px(App.getAppContext(), 14.0f));//设置字体大小
        decoration.setHeaderHeight(DensityUtils.dpToPx(App.getAppContext(), 24.0f));//设置高度
        return decoration;
    }

    public NormalDecoration createTypeDecoration() {
        NormalDecoration decoration = new NormalDecoration() {
            @Override
            public String getHeaderName(int position) {
                if (getData().size() == 0) return null;
                // The label depends only on the item's type. For example, a type 3 item gets the
                // R.string.page text, and an unknown type gets an empty string.
                int itemType = ((BaseItem) getData().get(position)).getItemType();
                String label = "";
                switch (itemType) {
                    case 1:
                        label = App.getAppContext().getString(R.string.contact);
                        break;
                    case 2:
                        label = App.getAppContext().getString(R.string.group);
                        break;
                    case 3:
                        label = App.getAppContext().getString(R.string.page);
                        break;
                    case 4:
                        label = App.getAppContext().getString(R.string.question);
                        break;
                }
                return label;
            }
        };
        decoration.setTextColor(ContextCompat.getColor(App.getAppContext(), R.color.colorGrayDark));//设置字体颜色
        decoration.setHeaderContentColor(ContextCompat.getColor(App.getAppContext(), R.color.colorGrayBg));//设置背景颜色
        decoration.setTextSize(DensityUtils.sp2px(App.getAppContext(), 14.0f));//设置字体大小
        decoration.setHeaderHeight(DensityUtils.dpToPx(App.getAppContext(), 24.0f));//设置高度
        return decoration;
    }
}
