/*
 * Timer task that, on each tick, moves its work onto MainActivity's UI thread by posting a
 * ProgressTickTask.
 */
package cn.fenlaria.major;

import java.util.TimerTask;

class MainRefreshTask extends TimerTask {
    final MainActivity activity;

    MainRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ProgressTickTask(this));
    }
}
