package cn.fenlaria.major.service;

import cn.fenlaria.major.AuthorityCheckTask;
import cn.fenlaria.major.VpnManager;
import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.entity.VpnLine;

import com.evtatix.inesdk.sdkEntity.ConnectParam;

import java.util.List;

/**
 * Connects the service's lines on a worker thread with the saved, or refreshed, VPN authority.
 * Without an authority the notification goes back to its closed state.
 */
class VpnConnectRunnable implements Runnable {
    final VpnNotifyService service;
    final List<VpnLine> lines;

    VpnConnectRunnable(VpnNotifyService service, List<VpnLine> lines) {
        this.service = service;
        this.lines = lines;
    }

    @Override
    public void run() {
        ConnectParam param = AuthorityCheckTask.savedOrRefreshedAuthority(service.getApplicationContext());
        if (!LoginUtil.isAuthValid(param)) {
            // No error code goes in arg1 here, because the handler needs only MSG_ERROR to close
            // the notification.
            service.handler.sendEmptyMessage(VpnManager.MSG_ERROR);
            return;
        }
        // The arguments go lines first, then param, the reverse of the activity's
        // connectWithParams.
        service.connectWithParams(lines, param);
    }
}
