/*
 * Speed-tests one line for a list screen. The measured ping plus the line's own delay becomes its
 * clientTestSpeed text. A per-fragment counter, updated under the VpnLineManager class lock,
 * drives progress and completion messages to that fragment's handler. For example, a ping of 40
 * with a delay of 30 sleeps 30 ms and stores "70P".
 */
package cn.fenlaria.major;

import android.os.Handler;

import cn.fenlaria.major.entity.VpnLine;
import net.dalvetix.ProbeTool;

class LineSpeedTestTask implements Runnable {
    final VpnLineManager owner;
    final VpnLine line;
    final String fragmentTag;

    LineSpeedTestTask(VpnLineManager owner, VpnLine vpnLine, String tag) {
        this.owner = owner;
        this.line = vpnLine;
        this.fragmentTag = tag;
    }

    public void run() {
        long icmpPing = ProbeTool.icmpPing(line.getHost());
        if (icmpPing == -1) {
            icmpPing = ProbeTool.tcpPing("http://" + line.getHost() + ":61002", 5000);
        }
        // If both pings fail, the stored text is a fixed label with no number.
        if (icmpPing == -1) {
            line.setClientTestSpeed("超时P");
        } else {
            int delay = line.getDelay();
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            icmpPing += delay;
            line.setClientTestSpeed(icmpPing + "P");
        }
        boolean notifyProgress = false;
        boolean notifyComplete = false;
        synchronized (VpnLineManager.class) {
            if (fragmentTag != null) {
                if (fragmentTag.equalsIgnoreCase(VpnLineManager.FRAGMENT_A_KEY)) {
                    owner.testIndexA++;
                    // Progress is sent on every tenth finished line (10, 20, ...). Message 2 is
                    // sent when the count reaches the size of the tested list, for example on the
                    // 25th of 25 lines.
                    notifyProgress = owner.testIndexA % 10 == 0;
                    // The line's signal field records the order in which it finished.
                    line.setClientSignal(owner.testIndexA);
                    notifyComplete = owner.testIndexA == owner.managedChinaLines.size();
                } else if (fragmentTag.equalsIgnoreCase(VpnLineManager.FRAGMENT_B_KEY)) {
                    owner.testIndexB++;
                    notifyProgress = owner.testIndexB % 10 == 0;
                    line.setClientSignal(owner.testIndexB);
                    notifyComplete = owner.testIndexB == owner.managedOtherLines.size();
                }
            }
            Handler handler = owner.handlers.get(fragmentTag);
            if (handler != null) {
                if (notifyProgress) {
                    handler.sendEmptyMessage(0);
                }
                if (notifyComplete) {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }
}
