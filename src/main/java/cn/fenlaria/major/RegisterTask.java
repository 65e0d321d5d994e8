/*
 * Registers an email account in the background. It builds the registration form, posts it
 * synchronously through ShareApi.requestServiceRaw, and reports to the activity's resultHandler.
 * The message carries the server status and message text, or code 256 when no response object came
 * back, which RegisterResultHandler treats as a network failure.
 */
package cn.fenlaria.major;

import android.os.Message;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.DeviceUtil;
import cn.fenlaria.major.entity.ServiceData;
import cn.fenlaria.major.request.ShareApi;

import java.util.HashMap;
import java.util.Map;

class RegisterTask implements Runnable{

    final LoginActivity activity;
    final String openId;
    final String password;
    RegisterTask(LoginActivity activity, String openId, String password){
        this.activity = activity;
        this.openId = openId;
        this.password = password;
    }

    @Override
    public void run(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("openId", openId);
        params.put("password", password);
        // 验证码
        params.put("smsCode", "");
        // Type 4 is the same login type that RegisterResultHandler passes when it logs in after a
        // successful registration.
        params.put("loginType", "4");
        // 客户端当前时间
        params.put("time", DeviceUtil.getCompactTimestamp());
        params.put("lang", CommonUtils.getLanguageTag(activity.getApplicationContext()));

        ServiceData serviceData = new ShareApi().requestServiceRaw(activity.getApplicationContext(), ServicePath.UrlTypeEnum.Register, params, "用户注册");
        Logger.debug(activity.TAG, "注册接口返回的数据" + serviceData);

        // The message is bound to resultHandler, so sendMessage delivers it on that handler's
        // thread rather than this worker thread.
        Message msg = activity.resultHandler.obtainMessage();
        if (serviceData != null) {
            msg.what = serviceData.getStatus();
            msg.obj = serviceData.getMsg();
        } else {
            // obj stays null here; the receiver shows its own network-error text for 256.
            msg.what = 256;
        }
        activity.resultHandler.sendMessage(msg);
    }
}
