package cn.fenlaria.major;

/**
 * Runnable wrapper that calls pingFirstLine on the activity.
 */
class MainUpdateRunnable implements Runnable {
    final MainActivity activity;

    MainUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pingFirstLine();
    }
}
