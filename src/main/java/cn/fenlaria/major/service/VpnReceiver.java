/*
 * Broadcast receiver that logs each notification broadcast and passes it to its VpnNotifyService's
 * handleCommandIntent, which does all the dispatching. It keeps no state besides the service
 * reference.
 */
package cn.fenlaria.major.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.fenlaria.major.common.util.Logger;

class VpnReceiver extends BroadcastReceiver {
    final VpnNotifyService service;

    VpnReceiver(VpnNotifyService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(VpnNotifyService.logTag, "onreceive" + intent.toURI());
        service.handleCommandIntent(context, intent);
    }
}
