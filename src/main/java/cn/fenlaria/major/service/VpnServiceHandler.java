/*
 * Turns the service handler's messages into notification states: a successful line selection
 * starts a connection, MSG_CONNECTED sets Open, and a failed selection, an error or a disconnect
 * sets Close.
 */
package cn.fenlaria.major.service;

import android.os.Handler;
import android.os.Message;

import cn.fenlaria.major.VpnManager;
import cn.fenlaria.major.entity.VpnLine;

import java.util.List;

/**
 * The notification service's handler: line selection results (4097) and the VPN state from VpnManager.
 */
class VpnServiceHandler implements Handler.Callback {
    final VpnNotifyService service;

    VpnServiceHandler(VpnNotifyService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 4097) {
            // Success needs both arg1 1 and a list in obj; if either is missing the notification
            // is set to Close.
            if (msg.arg1 == 1 && msg.obj != null) {
                service.connectLines((List<VpnLine>) msg.obj);
            } else {
                service.updateNotificationState(VpnNotifyService.State.Close);
            }
        } else if (msg.what == VpnManager.MSG_CONNECTED) {
            service.updateNotificationState(VpnNotifyService.State.Open);
        } else if (msg.what == VpnManager.MSG_ERROR || msg.what == VpnManager.MSG_DISCONNECTED) {
            service.updateNotificationState(VpnNotifyService.State.Close);
        }
        // Returns true for every message, unknown ones included, so the Handler's own
        // handleMessage is never called.
        return true;
    }
}
