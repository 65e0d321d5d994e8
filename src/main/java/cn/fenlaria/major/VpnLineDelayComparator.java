/*
 * Orders lines by ascending getDelay: delays of 30 and 50 give -20, so the 30 line sorts first.
 */
package cn.fenlaria.major;

import cn.fenlaria.major.entity.VpnLine;

import java.util.Comparator;

class VpnLineDelayComparator implements Comparator<VpnLine> {
    final VpnLineManager owner;

    VpnLineDelayComparator(VpnLineManager owner) {
        this.owner = owner;
    }

    public int compare(VpnLine vpnLine, VpnLine vpnLine2) {
        return vpnLine.getDelay() - vpnLine2.getDelay();
    }
}
