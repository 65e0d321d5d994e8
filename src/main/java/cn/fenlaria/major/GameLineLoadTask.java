/*
 * Background task that asks the shared VpnLineManager for lines, passing the activity's isStarting
 * flag and the requestHandler that receives the reply.
 */
package cn.fenlaria.major;

class GameLineLoadTask implements Runnable {
    final GameLineActivity activity;

    GameLineLoadTask(GameLineActivity gameLineActivity) {
        this.activity = gameLineActivity;
    }

    public void run() {
        VpnLineManager.getInstance().requestLinesAndReply(activity.getApplicationContext(), this.activity.isStarting, this.activity.requestHandler);
    }
}
