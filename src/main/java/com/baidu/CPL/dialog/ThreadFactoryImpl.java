/*
 * Thread factory that gives each new thread a numbered name.
 */
package com.baidu.CPL.dialog;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the download threads.
 */
class ThreadFactoryImpl implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        // The counter is atomic, so concurrent calls get distinct numbers starting at 1.
        return new Thread(runnable, "tongbao-download #" + count.incrementAndGet());
    }
}
