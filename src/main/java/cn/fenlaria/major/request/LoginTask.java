/*
 * Logs a user in with a name, password and login type, saves the session on success and reports
 * the outcome to a Handler. The request goes through the owning ShareApi. On an accepted reply the
 * login data is saved, VIP authority is refreshed and the analytics user is set. One message
 * always goes to the handler, carrying the status, the server message and the login type.
 */
package cn.fenlaria.major.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.ServiceData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

class LoginTask implements Runnable {
    final ShareApi owner;
    final Context context;
    final String userName;
    final String password;
    final int loginType;
    final Handler handler;

    LoginTask(ShareApi owner, Context context, String userName, String password, int loginType, Handler handler) {
        this.owner = owner;
        this.context = context;
        this.userName = userName;
        this.password = password;
        this.loginType = loginType;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The name is saved before the request, so it stays stored even when the login fails.
        CommonUtils.saveString(context, "login_user_name", userName);
        Map<String, Object> params = LoginUtil.buildLoginParams(context, userName, password, String.valueOf(loginType));
        ServiceData serviceData = owner.requestServiceRaw(context, ServicePath.UrlTypeEnum.UserLogin, params, "用户登录");
        Message message = handler.obtainMessage();
        if (serviceData != null) {
            // Status 119 is handled the same as 1 for saving the session; either way the raw
            // status is still what the handler receives in what.
            if (serviceData.getStatus() == 1 || serviceData.getStatus() == 119) {
                if (loginType == 4) {
                    UserSession.getInstance().setUserName(context, userName);
                    UserSession.getInstance().setPassword(context, password);
                }
                LoginUtil.saveLoginInfo(context, serviceData.getFields(), password);
                if (serviceData.getFields().isVip()) {
                    CommonUtils.refreshAuthority(context.getApplicationContext());
                }
                // The id is read only after saveLoginInfo has run, so the check sees the session
                // as it stands after that call.
                long userId = UserSession.getInstance().getUserId(context);
                if (userId > 0) {
                    SensorsDataAPI.sharedInstance(context).login(String.valueOf(userId));
                }
            }
            message.what = serviceData.getStatus();
            message.obj = serviceData.getMsg();
        } else {
            // With no reply the handler gets 256 in what and a null obj.
            message.what = 256;
        }
        // arg1 always carries the login type so the handler can tell which login produced the
        // message.
        message.arg1 = loginType;
        handler.sendMessage(message);
    }
}
