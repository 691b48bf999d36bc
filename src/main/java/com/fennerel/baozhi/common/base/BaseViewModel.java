package com.fennerel.baozhi.common.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.g;
import android.arch.lifecycle.p;
import android.arch.lifecycle.t;

import io.reactivex.m;

/**
 * FileName: BaseViewModel
 * Profile: ViewModel父类
 */
public abstract class BaseViewModel<T> extends t implements g, m<T> {

    protected io.reactivex.b.a disposables = new io.reactivex.b.a();

    protected String errorMessage;

    @Override
    public void onSubscribe(io.reactivex.b.b d) {
        // Every subscription this observer receives is added here, so clear() on ON_DESTROY covers
        // all of them.
        disposables.a(d);
    }

    @p(a = Lifecycle.Event.ON_DESTROY)
    public void clear() {
        disposables.b();
    }

    @Override
    public void onError(Throwable e) {
        // Only the message is kept, and it can be null. A later error overwrites an earlier one.
        errorMessage = e.getMessage();
    }
}
