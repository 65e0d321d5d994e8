package cn.fenlaria.major;

import android.content.Context;

/**
 * Runs the same rule-file update as the refresh task, once fetchVpnLines has saved new lines.
 */
class VpnLineRetryTask implements Runnable {
    final VpnLineManager owner;
    final Context context;

    VpnLineRetryTask(VpnLineManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public void run() {
        owner.updateRuleFiles(context);
    }
}
