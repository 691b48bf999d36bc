/*
 * Shows Train objects as list rows of the item_train layout, each row a data-binding layout whose
 * Train variable is set whenever BaseQuickAdapter binds that row.
 */
package com.fennerel.baozhi.modules.home.trains;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.TrainItemBinding;
import com.fennerel.baozhi.model.Train;

/**
 * Rows of my trains, each bound through TrainItemBinding.
 */
public class TrainsAdapter extends BaseQuickAdapter<Train, BaseViewHolder> {

    public TrainsAdapter() {
        super(R.layout.item_train);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        // The row is inflated through DataBindingUtil so that a binding is attached to its root
        // view, which convert later fetches with getBinding; false leaves adding the row to the
        // list itself.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        return createBaseViewHolder(binding.getRoot());
    }

    @Override
    protected void convert(BaseViewHolder helper, Train item) {
        TrainItemBinding binding = DataBindingUtil.getBinding(helper.itemView);
        binding.setTrain(item);
        // Applies the new Train at once instead of on the next frame, so a recycled row does not
        // briefly show the previous item's values.
        binding.executePendingBindings();
    }
}
