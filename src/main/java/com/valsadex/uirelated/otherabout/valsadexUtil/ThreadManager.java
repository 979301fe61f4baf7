/*
 * Lazily creates one process-wide pool of three threads behind ThreadPoolProxy. The getter is
 * synchronized so that concurrent first calls still create a single pool.
 */
package com.valsadex.uirelated.otherabout.valsadexUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for short background jobs.
 */
public class ThreadManager {
    private static ThreadPoolProxy mThreadPoolProxy;

    public static synchronized ThreadPoolProxy getThreadPollProxy() {
        if (mThreadPoolProxy == null) {
            mThreadPoolProxy = new ThreadPoolProxy(3);
        }
        return mThreadPoolProxy;
    }

    public static class ThreadPoolProxy {
        private final ExecutorService mExecutor;

        ThreadPoolProxy(int size) {
            // With a fixed pool, a fourth task waits in the executor's queue until one of the
            // three threads is free.
            mExecutor = Executors.newFixedThreadPool(size);
        }

        public void execute(Runnable task) {
            mExecutor.execute(task);
        }
    }
}
