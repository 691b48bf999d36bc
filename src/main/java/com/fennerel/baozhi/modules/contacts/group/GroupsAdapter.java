/*
 * Binds each group to an item_groups row with its name, its member count in parentheses and a
 * check icon. The icon's image follows the group's checked flag and its visibility follows edit
 * mode.
 */
package com.fennerel.baozhi.modules.contacts.group;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.model.Group;

public class GroupsAdapter extends BaseQuickAdapter<Group, BaseViewHolder> {
    /**
     * Read only when a row is bound, so rows already drawn keep their old look until the adapter
     * is notified.
     */
    private boolean editMode;

    public GroupsAdapter() {
        super(R.layout.item_groups);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, Group item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, final Group item) {
        int resId = item.isChecked() ? R.drawable.ic_oval_checked : R.drawable.ic_oval_nor;
        // A group with 3 member ids shows "(3)"; the check icon is visible only when editMode is
        // true.
        helper.setText(R.id.tv_group_name, item.getName())
                .setText(R.id.tv_group_size, "(" + item.getContactIds().size() + ")")
                .setGone(R.id.iv_check, editMode)
                .setImageResource(R.id.iv_check, resId);
    }
}
