/*
 * Contract for a screen that supplies its layout resource, its data-binding variable id and its
 * ViewModel.
 */
package com.fennerel.baozhi.common;

import android.arch.lifecycle.ViewModel;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

public interface ViewLayout<V extends ViewDataBinding, VM extends ViewModel> {

    @LayoutRes
    int getLayoutId();

    int getVariableId();

    VM getViewModel();

}
