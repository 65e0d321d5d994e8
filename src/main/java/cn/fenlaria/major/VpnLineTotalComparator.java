/*
 * Orders lines by the ascending sum of ping delay and delay: 40+30=70 against 20+60=80 gives -10,
 * so the first line sorts earlier.
 */
package cn.fenlaria.major;

import cn.fenlaria.major.entity.VpnLine;

import java.util.Comparator;

class VpnLineTotalComparator implements Comparator<VpnLine> {
    final VpnLineManager owner;

    VpnLineTotalComparator(VpnLineManager vpnLineManager) {
        this.owner = vpnLineManager;
    }

    public int compare(VpnLine vpnLine, VpnLine vpnLine2) {
        return (vpnLine.getPingDelay() + vpnLine.getDelay()) - (vpnLine2.getPingDelay() + vpnLine2.getDelay());
    }
}
