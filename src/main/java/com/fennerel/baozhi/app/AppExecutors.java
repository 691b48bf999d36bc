/*
 * Groups three executors so work can be routed by kind. A single-thread executor runs disk tasks
 * one at a time in submission order. A fixed pool of three threads runs network tasks, and a
 * main-thread executor posts tasks to the UI looper.
 */
package com.fennerel.baozhi.app;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private final Executor diskIo;

    private final Executor networkIo;

    private final Executor mainThreadExecutor;

    private AppExecutors(Executor diskIo, Executor networkIo, Executor mainThreadExecutor) {
        this.diskIo = diskIo;
        this.networkIo = networkIo;
        this.mainThreadExecutor = mainThreadExecutor;
    }

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    public Executor getDiskIo() {
        return diskIo;
    }

    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    public Executor getNetworkIo() {
        return networkIo;
    }

    private static class MainThreadExecutor implements Executor {
        /**
         * The Handler is bound to the main looper at construction, so posted commands run on the
         * UI thread whatever thread calls execute.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }

}
