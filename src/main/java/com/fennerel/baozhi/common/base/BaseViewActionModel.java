/*
 * Base for ViewModels that run user-triggered actions, each owning its own disposables and
 * DataRepository. When registered as a lifecycle observer, ON_DESTROY calls clear() to release
 * both.
 */
package com.fennerel.baozhi.common.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModel;

import com.fennerel.baozhi.data.DataRepository;

/**
 * FileName: BaseViewActionModel
 * Profile: 用于界面触发的操作
 */

public abstract class BaseViewActionModel extends ViewModel implements LifecycleObserver {

    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    protected DataRepository repository = new DataRepository();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clear() {
        // Cancels pending subscriptions; clear() rather than dispose() leaves the container
        // reusable.
        disposables.clear();
        repository.clear();
    }
}
