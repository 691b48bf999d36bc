/*
 * Sends lifecycle events to a BaseViewModel, calling clear() on ON_DESTROY and doing nothing for
 * other events or the catch-all pass. The receiver is set once in the constructor.
 */
package com.fennerel.baozhi.common.base;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * FileName: BaseViewModel_LifecycleAdapter
 * Profile: 生命周期适配
 */
public class BaseViewModel_LifecycleAdapter implements GeneratedAdapter {
    final BaseViewModel mReceiver;

    BaseViewModel_LifecycleAdapter(BaseViewModel mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // A null logger means clear runs directly; otherwise the logger's approveCall decides.
            if (!hasLogger || logger.approveCall("clear", 1)) {
                mReceiver.clear();
            }
        }
    }
}
