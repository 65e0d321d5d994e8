/*
 * Measures one line's latency and adds it to the owner's sortedLines. It tries an ICMP ping first
 * and falls back to a TCP ping on port 61002 with 5000. A line whose pings both fail is never
 * added.
 */
package cn.fenlaria.major;

import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.entity.VpnLine;
import net.dalvetix.ProbeTool;

class LinePingTask implements Runnable {
    final VpnLineManager owner;
    final VpnLine line;
    final long token;

    LinePingTask(VpnLineManager vpnLineManager, VpnLine vpnLine, long token) {
        this.owner = vpnLineManager;
        this.line = vpnLine;
        this.token = token;
    }

    public void run() {
        int icmpPing = ProbeTool.icmpPing(this.line.getHost());
        if (icmpPing == -1) {
            Logger.debug(VpnLineManager.logTag, "ICMPPing 失败 换tcpPing");
            icmpPing = ProbeTool.tcpPing("http://" + this.line.getHost() + ":61002", 5000);
        }
        // The token check and the list insert share the class lock. A result from an older round,
        // or one that arrives after lineTestFinished is set, is dropped.
        synchronized (VpnLineManager.class) {
            if (this.token == owner.testToken) {
                if (!VpnLineManager.lineTestFinished) {
                    Logger.debug(VpnLineManager.logTag, "------->>>>  line:" + this.line.getHost() + ",delay:" + icmpPing);
                    if (icmpPing != -1) {
                        this.line.setPingDelay(icmpPing);
                        owner.sortedLines.add(this.line);
                    }
                }
            } else {
                Logger.debug(VpnLineManager.logTag, "----->令牌不对：" + this.line.getHost() + ",delay:" + icmpPing + " testToken:" + owner.testToken + ",selfToken," + this.token);
            }
        }
    }
}
