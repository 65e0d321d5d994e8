/*
 * Timer task that ends a ping round. If its token still matches owner.testToken, it sets
 * lineTestFinished, so later LinePingTask results are ignored, and it hands the collected lines to
 * pickFastestLines with the counts and callback it was built with. A token that does not match
 * means a newer round has started, so the task only logs.
 */
package cn.fenlaria.major;

import cn.fenlaria.major.common.util.Logger;

import java.util.List;
import java.util.TimerTask;

class LineTestTimeoutTask extends TimerTask {
    final VpnLineManager owner;
    final int token;
    final List lines;
    final int groupFastLineNumber;
    final int needNumber;
    final VpnLineManager.LineSelectCallback callback;

    LineTestTimeoutTask(VpnLineManager vpnLineManager, int token, List list, int groupFastLineNumber, int needNumber, VpnLineManager.LineSelectCallback vpnLineCallback) {
        this.owner = vpnLineManager;
        this.token = token;
        this.lines = list;
        this.groupFastLineNumber = groupFastLineNumber;
        this.needNumber = needNumber;
        this.callback = vpnLineCallback;
    }

    public void run() {
        if (this.token == owner.testToken) {
            VpnLineManager.lineTestFinished = true;
            Logger.debug(VpnLineManager.logTag, "---------------结束计时----------" + owner.sortedLines.size());
            owner.pickFastestLines(this.lines, this.groupFastLineNumber, this.needNumber, this.callback);
            return;
        }
        Logger.debug(VpnLineManager.logTag, "计时器token不正确");
    }
}
