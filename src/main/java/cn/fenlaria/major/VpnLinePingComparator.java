/*
 * Orders lines by ascending ping delay: pings of 40 and 90 give -50, so the faster line comes
 * first.
 */
package cn.fenlaria.major;

import cn.fenlaria.major.entity.VpnLine;

import java.util.Comparator;

class VpnLinePingComparator implements Comparator<VpnLine> {
    final VpnLineManager owner;

    VpnLinePingComparator(VpnLineManager vpnLineManager) {
        this.owner = vpnLineManager;
    }

    public int compare(VpnLine vpnLine, VpnLine vpnLine2) {
        return vpnLine.getPingDelay() - vpnLine2.getPingDelay();
    }
}
