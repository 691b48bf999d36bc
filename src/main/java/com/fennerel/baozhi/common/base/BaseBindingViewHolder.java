/*
 * Holds an optional data-binding object next to the row view so adapter code can reach the
 * binding. The binding is only present when a caller sets it after construction.
 */
package com.fennerel.baozhi.common.base;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * FileName: BaseBindingViewHolder
 * Profile: 使用DataBinding的ViewHolder
 */
public class BaseBindingViewHolder<Binding extends ViewDataBinding> extends BaseViewHolder {

    private Binding binding;

    public BaseBindingViewHolder(View view) {
        super(view);
    }

    public Binding getBinding() {
        return binding;
    }

    public void setBinding(Binding binding) {
        this.binding = binding;
    }
}
