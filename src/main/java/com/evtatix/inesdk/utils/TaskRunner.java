/*
 * Runs tasks on one shared thread pool, created on first use, with no core threads, no thread
 * limit and a 60-second idle timeout. A SynchronousQueue holds no tasks, so each task goes either
 * to an idle thread or to a new one.
 */
package com.evtatix.inesdk.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskRunner {
    private static volatile ExecutorService executor;

    private static Executor getExecutor() {
        // Double-checked locking: volatile makes the fully built pool visible to threads that skip
        // the lock.
        if (executor == null) {
            synchronized (TaskRunner.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(0,
                            Integer.MAX_VALUE,
                            60L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>());
                }
            }
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        getExecutor().execute(runnable);
    }

}
