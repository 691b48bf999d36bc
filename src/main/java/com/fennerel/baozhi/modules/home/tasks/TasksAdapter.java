/*
 * Binds each Task into a row of item_task through data binding. The holder is built around the
 * root of an inflated binding, so convert can fetch that same binding back from the row view and
 * push the task into it.
 */
package com.fennerel.baozhi.modules.home.tasks;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.TaskItemBinding;
import com.fennerel.baozhi.model.Task;

/**
 * Rows of my tasks, each bound through TaskItemBinding.
 */
public class TasksAdapter extends BaseQuickAdapter<Task, BaseViewHolder> {

    public TasksAdapter() {
        super(R.layout.item_task);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        // Inflating through DataBindingUtil attaches a binding to the root view, and getBinding in
        // convert depends on that. attachToParent is false because the RecyclerView adds the row
        // itself.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        return createBaseViewHolder(binding.getRoot());
    }

    @Override
    protected void convert(BaseViewHolder helper, Task item) {
        TaskItemBinding binding = DataBindingUtil.getBinding(helper.itemView);
        binding.setTask(item);
        // Runs the bindings now instead of on the next frame, so a recycled row does not briefly
        // show the previous task.
        binding.executePendingBindings();
    }
}
