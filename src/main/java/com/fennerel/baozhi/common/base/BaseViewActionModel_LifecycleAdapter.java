/*
 * Dispatches lifecycle events to a BaseViewActionModel, calling its clear() on ON_DESTROY and
 * ignoring every other event. The receiver is fixed at construction. An optional MethodCallsLogger
 * can decide whether the call is made for a given owner.
 */
package com.fennerel.baozhi.common.base;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * FileName: BaseViewActionModel_LifecycleAdapter
 * Profile: 生命周期适配
 */
public class BaseViewActionModel_LifecycleAdapter implements GeneratedAdapter {
    final BaseViewActionModel mReceiver;

    BaseViewActionModel_LifecycleAdapter(BaseViewActionModel mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // clear is bound to ON_DESTROY only, so the catch-all pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Without a logger, clear always runs. With one, it runs only when
            // logger.approveCall("clear", 1) returns true.
            if (!hasLogger || logger.approveCall("clear", 1)) {
                mReceiver.clear();
            }
        }
    }
}
