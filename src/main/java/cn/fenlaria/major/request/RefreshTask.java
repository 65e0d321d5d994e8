/*
 * Refreshes the logged-in user's info from the server, saves it and re-registers analytics super
 * properties, then reports a status code to an optional Handler. The handler only ever sees 1, -5
 * or -1.
 */
package cn.fenlaria.major.request;

import android.content.Context;
import android.os.Handler;

import cn.fenlaria.major.common.util.AnalyticsUtil;
import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.ServiceData;

import java.util.HashMap;
import java.util.Map;

class RefreshTask implements Runnable {
    final ShareApi owner;
    final Context context;
    final Handler handler;

    RefreshTask(ShareApi owner, Context context, Handler handler) {
        this.owner = owner;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        long userId = UserSession.getInstance().getUserId(context);
        // With no valid user id (zero or negative) no request is made and -1 is reported at once.
        if (userId <= 0) {
            if (handler != null) {
                handler.sendEmptyMessage(-1);
            }
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lang", CommonUtils.getLanguageTag(context));
        params.put("token", UserSession.getInstance().getToken(context));
        ServiceData serviceData = owner.requestServiceData(context, ServicePath.UrlTypeEnum.Refresh, params);
        // Any other outcome, a null reply or a status other than 1 and -5, is reported as -1; for
        // example a reply with status 0 sends -1.
        int statusCode = -1;
        if (serviceData != null) {
            if (serviceData.getStatus() == 1) {
                LoginUtil.saveUserInfo(context, serviceData.getFields(), "");
                AnalyticsUtil.registerSuperProperties(context);
                Logger.debug(owner.tag, "得到的刷新信息：" + serviceData);
                statusCode = 1;
            } else if (serviceData.getStatus() == -5) {
                statusCode = -5;
            }
        }
        // The handler is optional; when it is null the refresh still saves data but reports
        // nothing.
        if (handler != null) {
            handler.sendEmptyMessage(statusCode);
        }
    }
}
