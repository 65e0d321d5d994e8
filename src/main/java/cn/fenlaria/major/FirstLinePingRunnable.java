package cn.fenlaria.major;

/**
 * Runnable wrapper that calls pingFirstLine on the activity.
 */
class FirstLinePingRunnable implements Runnable {
    final MainActivity activity;

    FirstLinePingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pingFirstLine();
    }
}
