package com.fennerel.baozhi.common.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * FileName: BaseDataBindingAdapter
 * Profile: 使用DataBinding的adapter
 */
public abstract class BaseDataBindingAdapter<T, Binding extends ViewDataBinding> extends BaseQuickAdapter<T, BaseViewHolder> {


    public BaseDataBindingAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public BaseDataBindingAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(BaseViewHolder helper, T item) {
        // These unchecked casts hold only while both createBaseViewHolder overrides return a
        // BaseBindingViewHolder and every item in the data is a T.
        convertBinding((BaseBindingViewHolder) helper, (T) item);
    }

    /**
     * implement this method to bind data
     *
     * @param binding viewDataBinding
     * @param data    data
     */
    protected abstract void bind(Binding binding, T data);

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return createBindingViewHolder(view);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBindingViewHolder(parent, layoutResId);
    }

    /**
     * This holder has no binding set. convertBinding reads the binding, so a holder made here
     * needs setBinding before it binds data.
     */
    protected BaseBindingViewHolder<Binding> createBindingViewHolder(final View view) {
        return new BaseBindingViewHolder<>(view);
    }

    /**
     * if you want to use subclass of BaseViewHolder in the adapter,
     * override this method
     *
     * @param layoutResId layoutResId
     * @param parent      parent
     * @return DataBindingViewHolder
     */
    protected BaseBindingViewHolder<Binding> createBindingViewHolder(ViewGroup parent, int layoutResId) {
        // The holder wraps the view taken from this binding and keeps the binding itself, so view
        // and binding stay paired for convertBinding.
        final ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        final View view = binding.getRoot();
        final BaseBindingViewHolder<Binding> holder = new BaseBindingViewHolder<>(view);
        holder.setBinding((Binding) binding);
        return holder;
    }

    /**
     * BaseQuickAdapter calls this method to bind data to the layout.
     * Not recommend to override this method.
     *
     * @param holder BaseViewHolder
     * @param data   data
     */
    protected void convertBinding(BaseBindingViewHolder<Binding> holder, T data) {
        // The subclass bind runs first, then executePendingBindings() runs on the same binding.
        // Keep this order when overriding.
        bind(holder.getBinding(), data);
        holder.getBinding().executePendingBindings();
    }
}
