/*
 * Picks lines automatically for the owning manager on a worker thread. It first makes sure a line
 * list is cached, fetching it once if not. It then reads the saved select mode and passes either
 * the free auto lines or all auto lines of managedChinaLines to selectLines, with counts read from
 * preferences. Outcomes that stop early go to callback.onSuccess with a code of 0 or below and no
 * lines.
 */
package cn.fenlaria.major;

import android.content.Context;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.entity.VpnLine;

import java.util.List;

class AutoLineSelectTask implements Runnable {
    final VpnLineManager owner;
    final VpnLineManager.LineSelectCallback callback;
    final Context context;

    AutoLineSelectTask(VpnLineManager vpnLineManager, VpnLineManager.LineSelectCallback vpnLineCallback, Context context) {
        this.owner = vpnLineManager;
        this.callback = vpnLineCallback;
        this.context = context;
    }

    public void run() {
        if (this.callback != null) { //传递进来的回调函数不能为空
            // A null context is answered with code 0 and no lines.
            if (this.context == null) {
                this.callback.onSuccess(0, null);
            } else {
                // The cache is read again after fetchVpnLines, so a fetch that still leaves it
                // empty ends in code -1.
                if (!this.owner.loadLinesFromCache(this.context)) {
                    this.owner.fetchVpnLines(this.context);
                }
                if (this.owner.loadLinesFromCache(this.context)) {
                    int selectMode = VpnLineManager.getSelectMode(this.context);
                    List<VpnLine> freeAutoLines = this.owner.filterFreeAutoLines(this.owner.managedChinaLines);
                    if (selectMode == VpnLineManager.MODE_FREE_AUTO) {
                        // Free mode with no free auto lines ends with code -2.
                        if (freeAutoLines == null || freeAutoLines.size() <= 0) {
                            this.callback.onSuccess(-2, null);
                            return;
                        }
                    } else if (selectMode == VpnLineManager.MODE_VIP_AUTO) {
                        Logger.debug(VpnLineManager.logTag, "用户选中了vip的自动选路");
                        this.callback.onFailure(this.owner.managedChinaLines.size());
                        // VIP mode reads the autoConnectionLinesVip pref (default 1) and passes a
                        // fixed 3 as the third argument, where the free path reads
                        // autoConnectionLinesGroup (default 0).
                        this.owner.selectLines(this.owner.filterAutoLines(this.owner.managedChinaLines), CommonUtils.getIntPref(this.context, "autoConnectionLinesVip", 1), 3, this.callback);
                        return;
                    }
                    // Free mode, and any mode besides the two checked above, reaches this path.
                    Logger.debug(VpnLineManager.logTag, "用户选中了free的自动选路");
                    this.callback.onFailure(freeAutoLines.size());
                    this.owner.selectLines(freeAutoLines, CommonUtils.getIntPref(this.context, "autoConnectionLinesFree", 1), CommonUtils.getIntPref(this.context, "autoConnectionLinesGroup", 0), this.callback);
                    return;
                }
                this.callback.onSuccess(-1, null);
            }
        }
    }
}
