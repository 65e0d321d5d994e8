/*
 * Runnable that calls updateRuleFiles on the owning VpnLineManager with the stored context, on
 * whichever thread runs it.
 */
package cn.fenlaria.major;

import android.content.Context;

class VpnLineRefreshTask implements Runnable {
    final VpnLineManager owner;
    final Context context;

    VpnLineRefreshTask(VpnLineManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public void run() {
        owner.updateRuleFiles(context);
    }
}
