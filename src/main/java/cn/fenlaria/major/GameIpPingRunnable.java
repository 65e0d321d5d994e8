package cn.fenlaria.major;

/**
 * Runnable wrapper that calls pingGameIp on the activity.
 */
class GameIpPingRunnable implements Runnable {
    final MainActivity activity;

    GameIpPingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs on whatever thread executes the runnable, not necessarily the UI thread.
        activity.pingGameIp();
    }
}
