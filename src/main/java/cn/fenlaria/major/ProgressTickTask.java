package cn.fenlaria.major;

/**
 * One tick of the connecting percentage, on the UI thread. It stops below 100: reaching the end state writes "100%".
 */
class ProgressTickTask implements Runnable {
    final MainRefreshTask task;

    ProgressTickTask(MainRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        MainActivity activity = task.activity;
        // The value is capped at 99: from 98 it steps to 99, then stays there until the end state
        // writes 100%.
        if (activity.progressValue < 99) {
            activity.progressValue++;
        }
        activity.progressDigital.setText(activity.progressValue + "%");
    }
}
