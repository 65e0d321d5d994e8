/*
 * Sends the logout request for the current session and always posts exactly one message to the
 * given Handler. Unlike the other tasks it builds its own ShareApi instead of using an owner.
 */
package cn.fenlaria.major.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.fenlaria.major.R;
import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.ServiceData;

import java.util.HashMap;
import java.util.Map;

final class LogoutTask implements Runnable {
    final Context context;
    final Handler handler;

    LogoutTask(final Context context, final Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId(context));
        params.put("token", UserSession.getInstance().getToken(context));
        params.put("lang", CommonUtils.getLanguageTag(context));

        ServiceData serviceData = null;
        Message message = handler.obtainMessage();
        try {
            serviceData = new ShareApi().requestServiceData(context, ServicePath.UrlTypeEnum.Logout, params);
            if (serviceData != null) {
                message.what = serviceData.getStatus();
            } else {
                // A null reply and a thrown exception end the same way: what is -1 and obj is a
                // new ServiceData holding the bad-network text.
                serviceData = new ServiceData();
                serviceData.setMsg(context.getString(R.string.common_bad_net));
                message.what = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            serviceData = new ServiceData();
            serviceData.setMsg(context.getString(R.string.common_bad_net));
            message.what = -1;
        } finally {
            // Set in finally so obj is never null: it is the server's ServiceData on a reply,
            // otherwise the one built above.
            message.obj = serviceData;
            handler.sendMessage(message);
        }
    }
}
