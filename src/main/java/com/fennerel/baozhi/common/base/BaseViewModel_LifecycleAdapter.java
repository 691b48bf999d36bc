package com.fennerel.baozhi.common.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.d;
import android.arch.lifecycle.h;
import android.arch.lifecycle.m;

/**
 * FileName: BaseViewModel_LifecycleAdapter
 * Profile: 生命周期适配
 */
public class BaseViewModel_LifecycleAdapter implements d {
    final BaseViewModel mReceiver;

    BaseViewModel_LifecycleAdapter(BaseViewModel mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void a(h owner, Lifecycle.Event event, boolean onAny, m logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.a("clear", 1)) {
                mReceiver.clear();
            }
        }
    }
}
