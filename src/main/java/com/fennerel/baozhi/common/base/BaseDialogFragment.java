/*
 * Base dialog whose content comes from a data-binding layout chosen by the subclass. Attaching
 * stores the host as MainActivity, so it must be shown from that activity or the cast fails.
 * onCreate applies cancelability and a title-less DialogTheme before any view exists. onCreateView
 * inflates getLayoutId() and keeps the binding for subclasses.
 */
package com.fennerel.baozhi.common.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennerel.baozhi.R;
import com.fennerel.baozhi.modules.main.MainActivity;

/**
 * FileName: BaseDialogFragment
 */

public abstract class BaseDialogFragment<V extends ViewDataBinding> extends DialogFragment {

    /**
     * Null until onCreateView runs, so subclasses may use it only from that point on.
     */
    protected V binding;

    protected MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isDialogCancelable() is read once, here in onCreate, so changing its answer later has no
        // effect on this instance.
        setCancelable(isDialogCancelable());
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract boolean isDialogCancelable();
}
