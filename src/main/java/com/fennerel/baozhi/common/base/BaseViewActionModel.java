package com.fennerel.baozhi.common.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.g;
import android.arch.lifecycle.p;
import android.arch.lifecycle.t;

import com.fennerel.baozhi.data.DataRepository;

/**
 * FileName: BaseViewActionModel
 * Profile: 用于界面触发的操作
 */

public abstract class BaseViewActionModel extends t implements g {

    protected io.reactivex.b.a disposables = new io.reactivex.b.a();
    protected DataRepository repository = new DataRepository();

    /**
     * This runs on ON_DESTROY of the lifecycle it was registered with, which
     * BaseFragment.createViewModel does. Each instance owns its own repository, so clearing it
     * touches no other model.
     */
    @p(a = Lifecycle.Event.ON_DESTROY)
    public void clear() {
        disposables.b();
        repository.clear();
    }
}
