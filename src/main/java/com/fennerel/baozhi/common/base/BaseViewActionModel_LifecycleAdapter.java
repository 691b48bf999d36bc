package com.fennerel.baozhi.common.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.d;
import android.arch.lifecycle.h;
import android.arch.lifecycle.m;

/**
 * FileName: BaseViewActionModel_LifecycleAdapter
 * Profile: 生命周期适配
 */
public class BaseViewActionModel_LifecycleAdapter implements d {
    final BaseViewActionModel mReceiver;

    BaseViewActionModel_LifecycleAdapter(BaseViewActionModel mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void a(h owner, Lifecycle.Event event, boolean onAny, m logger) {
        boolean hasLogger = logger != null;
        // The any-event pass returns early, so clear runs only on the specific ON_DESTROY
        // dispatch.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Without a logger, clear always runs. With one, it runs only when logger.a("clear",
            // 1) returns true.
            if (!hasLogger || logger.a("clear", 1)) {
                mReceiver.clear();
            }
        }
    }
}
