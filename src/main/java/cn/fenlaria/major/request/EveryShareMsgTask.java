/*
 * Fetches share messages of type 2 for the current user in the background and caches them. It
 * sends the user id, token, time and language, then parses the reply as ShareMsgData. Only when
 * the status is 1 and the info list is non-empty does it store the list as JSON, along with the
 * success time. Any other outcome leaves the earlier cache and time untouched. ShareMsgTask does
 * the same for type 1 under its own keys.
 */
package cn.fenlaria.major.request;

import android.content.Context;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.DeviceUtil;
import cn.fenlaria.major.common.util.JsonUtils;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.ShareMsgData;

import java.util.HashMap;
import java.util.Map;

class EveryShareMsgTask implements Runnable{

    final ShareApi service;
    final Context context;
    EveryShareMsgTask(ShareApi service, Context context){
        this.service = service;
        this.context = context;
    }

    @Override
    public void run(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", UserSession.getInstance().getUserId(context));
        params.put("token", UserSession.getInstance().getToken(context));
        params.put("time", DeviceUtil.getCompactTimestamp());
        params.put("lang", CommonUtils.getLanguageTag(context));
        params.put("shareType",2);
        ShareMsgData serviceData = service.requestAs(context, ServicePath.UrlTypeEnum.ShareMsg, params, ShareMsgData.class);
        if(serviceData != null && serviceData.getStatus() == 1 && serviceData.getFields() != null && serviceData.getFields().getInfo() != null && serviceData.getFields().getInfo().size()>0){
            CommonUtils.saveString(context, "every_share_msg", JsonUtils.toJson(serviceData.getFields().getInfo()));
            CommonUtils.saveLong(context, "every_share_msg_success_time", System.currentTimeMillis());
        }
    }
}
