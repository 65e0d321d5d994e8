/*
 * Background login that sends the stored credentials (open id, password and login type) to the
 * user-login service and reports back through the listener's handler. A reply with status 1 saves
 * the login info, refreshes authority for VIP users and sends what 257. Any other status, or a
 * null reply, sends 258.
 */
package cn.fenlaria.major;

import android.os.Message;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.ServiceData;
import cn.fenlaria.major.request.ShareApi;

class LoginRunnable implements Runnable {
    final LoginConfirmListener owner;

    LoginRunnable(LoginConfirmListener confirmListener) {
        this.owner = confirmListener;
    }

    public void run() {
        // The stored authority info is blanked before the request, so it stays empty if the login
        // fails.
        CommonUtils.saveString(this.owner.activity.getApplicationContext(), "vpn_authority_info", "");
        ServiceData serviceData = new ShareApi().requestServiceRaw(this.owner.activity.getApplicationContext(), ServicePath.UrlTypeEnum.UserLogin, LoginUtil.buildLoginParams(this.owner.activity.getApplicationContext(), CommonUtils.getStringPref(this.owner.activity.getApplicationContext(), "login_open_id", ""), UserSession.getInstance().getPassword(this.owner.activity.getApplicationContext()), String.valueOf(CommonUtils.getIntPref(this.owner.activity.getApplicationContext(), "login_type", 0))), "用户登录");
        Message message = this.owner.handler.obtainMessage();
        if (serviceData != null) {
            // For a non-null reply, the service message travels as message.obj on both outcomes. A
            // null reply is sent with obj left unset.
            message.obj = serviceData.getMsg();
            Logger.debug(this.owner.activity.TAG, "login response:" + serviceData);
            if (serviceData.getStatus() == 1) {
                message.what = 257;
                LoginUtil.saveLoginInfo(this.owner.activity.getApplicationContext(), serviceData.getFields(), "");
                if (serviceData.getFields().isVip()) {
                    CommonUtils.refreshAuthority(this.owner.activity.getApplicationContext());
                }
                this.owner.handler.sendMessage(message);
                return;
            }
            message.what = 258;
            this.owner.handler.sendMessage(message);
            return;
        }
        message.what = 258;
        this.owner.handler.sendMessage(message);
    }
}
