/*
 * Binds each Page to an item_speech row and passes one shared selectable flag to every row.
 */
package com.fennerel.baozhi.modules.speech;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.PageItemBinding;
import com.fennerel.baozhi.common.base.BaseDataBindingAdapter;
import com.fennerel.baozhi.model.Page;

public class SpeechPageAdapter extends BaseDataBindingAdapter<Page, PageItemBinding> {
    public SpeechPageAdapter() {
        super(R.layout.item_speech);
    }

    private boolean selectable;

    /**
     * Takes effect only when rows are next bound, because the setter does not refresh them.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    protected void bind(PageItemBinding binding, Page item) {
        binding.setCheckedState(selectable);
        binding.setPage(item);
    }
}
