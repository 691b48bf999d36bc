/*
 * Binds each ListDialog.DialogListBean to one item_dialog_list row by setting it as that row
 * binding's dialogBean variable. ListDialog uses this adapter to show its choices.
 */
package com.fennerel.baozhi.modules.dialog;

import android.support.annotation.Nullable;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.DialogListItemBinding;
import com.fennerel.baozhi.common.base.BaseDataBindingAdapter;

import java.util.List;

public class DialogListAdapter extends BaseDataBindingAdapter<ListDialog.DialogListBean, DialogListItemBinding> {

    public DialogListAdapter(@Nullable List<ListDialog.DialogListBean> data) {
        super(R.layout.item_dialog_list, data);
    }

    @Override
    protected void bind(DialogListItemBinding binding, ListDialog.DialogListBean item) {
        binding.setDialogBean(item);
    }

}
