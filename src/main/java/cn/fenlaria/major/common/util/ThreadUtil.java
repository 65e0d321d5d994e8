package cn.fenlaria.major.common.util;

import com.evtatix.inesdk.utils.TaskRunner;

/**
 * Runs tasks off the calling thread, on the shared cached pool (several tasks at once); results go
 * back through Handlers.
 */
public class ThreadUtil {

    public static void execute(Runnable task) {
        TaskRunner.execute(task);
    }

    /**
     * This does the same as execute: both hand the task to TaskRunner, with no ordering between
     * tasks.
     */
    public static void runTask(Runnable task) {
        TaskRunner.execute(task);
    }
}
