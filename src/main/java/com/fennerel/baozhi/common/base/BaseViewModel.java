/*
 * Base ViewModel that also acts as the observer of RxJava Single calls. Each subscription's
 * disposable is collected, and clear() cancels them on ON_DESTROY. Errors keep only their message,
 * and subclasses supply onSuccess.
 */
package com.fennerel.baozhi.common.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModel;

import io.reactivex.SingleObserver;

/**
 * FileName: BaseViewModel
 * Profile: ViewModel父类
 */
public abstract class BaseViewModel<T> extends ViewModel implements LifecycleObserver, SingleObserver<T> {

    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    protected String errorMessage;

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // Tracking each disposable lets clear() cancel requests still pending when the owner is
        // destroyed.
        disposables.add(d);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void clear() {
        disposables.clear();
    }

    @Override
    public void onError(Throwable e) {
        // May be null, for a throwable without a message.
        errorMessage = e.getMessage();
    }
}
