/*
 * Binds contacts to item_contacts rows: the name, an optional phone number, and a check mark whose
 * icon follows the contact's checked flag.
 */
package com.fennerel.baozhi.modules.contacts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.model.Contact;

public class EditContactsAdapter extends BaseQuickAdapter<Contact, BaseViewHolder> {

    /**
     * Both flags start false, so the phone and the check mark stay hidden; the setters change only
     * the field, so rows already bound update on their next bind.
     */
    private boolean checkable;
    private boolean phoneVisible;

    public EditContactsAdapter() {
        super(R.layout.item_contacts);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setPhoneVisible(boolean visible) {
        this.phoneVisible = visible;
    }

    @Override
    protected void convert(BaseViewHolder helper, Contact item) {
        int resId = item.isChecked() ? R.drawable.ic_oval_checked : R.drawable.ic_oval_nor;
        // setGone with true makes the view visible and false hides it, so each flag directly
        // controls whether its view is shown.
        helper.setText(R.id.tv_name, item.getName())
                .setGone(R.id.tv_phone, phoneVisible)
                .setText(R.id.tv_phone, item.getMobile())
                .setGone(R.id.iv_check, checkable)
                .setImageResource(R.id.iv_check, resId);

    }

}
