/*
 * Orders lines by descending mode: modes 1 and 3 give 3 - 1 = 2, so the mode-3 line sorts first.
 */
package cn.fenlaria.major;

import cn.fenlaria.major.entity.VpnLine;

import java.util.Comparator;

class VpnLineModeComparator implements Comparator<VpnLine> {
    final VpnLineManager owner;

    VpnLineModeComparator(VpnLineManager owner) {
        this.owner = owner;
    }

    public int compare(VpnLine vpnLine, VpnLine vpnLine2) {
        return vpnLine2.getMode() - vpnLine.getMode();
    }
}
