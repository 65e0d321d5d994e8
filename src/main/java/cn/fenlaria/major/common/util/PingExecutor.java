package cn.fenlaria.major.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one round of line pings at once. reset() drops the previous round's pending pings and
 * starts a fresh pool for the next round.
 */
public class PingExecutor {

    private static ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized void reset() {
        // shutdownNow interrupts the old round's running pings, and tasks submitted after reset go
        // to the new pool.
        pool.shutdownNow();
        pool = Executors.newCachedThreadPool();
    }

    public static synchronized void submit(Runnable task) {
        pool.execute(task);
    }
}
