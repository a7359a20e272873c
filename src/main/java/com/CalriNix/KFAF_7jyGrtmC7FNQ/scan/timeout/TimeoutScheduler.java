/*
 * Schedules an ActivityFinisher for the activity to run after 300 seconds on a single daemon
 * thread, and the constructor starts the first countdown. Calling scheduleTimeout again cancels
 * the pending run and restarts the full countdown. shutdown cancels the countdown and stops the
 * executor, after which scheduleTimeout would throw RejectedExecutionException.
 */
package com.CalriNix.KFAF_7jyGrtmC7FNQ.scan.timeout;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 扫描超时调度器
 * 负责管理扫描页面的超时逻辑
 */
public final class TimeoutScheduler {
    
    private static final int TIMEOUT_SECONDS = 300;  // 300秒超时
    
    private final Activity activity;
    private final ScheduledExecutorService executor;
    private ScheduledFuture<?> pendingTask;
    
    public TimeoutScheduler(Activity activity) {
        this.activity = activity;
        this.executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
        this.pendingTask = null;
        scheduleTimeout();
    }
    
    /**
     * 启动超时计时器
     */
    public void scheduleTimeout() {
        cancelPending();
        pendingTask = executor.schedule(
            new ActivityFinisher(activity),
            TIMEOUT_SECONDS,
            TimeUnit.SECONDS
        );
    }
    
    /**
     * 取消待执行的超时任务
     */
    private void cancelPending() {
        if (pendingTask != null) {
            // Passing true also interrupts the worker thread if the finisher has already started.
            pendingTask.cancel(true);
            pendingTask = null;
        }
    }
    
    /**
     * 关闭调度器
     */
    public void shutdown() {
        cancelPending();
        executor.shutdown();
    }
    
    /**
     * 守护线程工厂
     */
    private static final class DaemonThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Daemon threads let the JVM exit without waiting for a pending timeout.
            thread.setDaemon(true);
            return thread;
        }
    }
}
