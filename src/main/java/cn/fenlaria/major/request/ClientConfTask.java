/*
 * Fetches the Android client configuration in the background. On status 1 it saves the returned
 * fields through LoginUtil and stamps the fetch time. No caller is notified, and a failed reply
 * leaves the stored config and timestamp unchanged.
 */
package cn.fenlaria.major.request;

import android.content.Context;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.entity.ServiceData;

import java.util.HashMap;
import java.util.Map;

class ClientConfTask implements Runnable{

    final ShareApi service;
    final Context context;

    ClientConfTask(ShareApi service, Context context){
        this.service = service;
        this.context = context;
    }

    @Override
    public void run(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("os", "ANDROID");
        ServiceData serviceData = service.requestServiceData(context,  ServicePath.UrlTypeEnum.ClientConf, params);
        if(serviceData != null && serviceData.getStatus() == 1){
            if(serviceData.getFields() != null){
                LoginUtil.saveServerConfig(context, serviceData.getFields());
            }
            // Stamped even when fields is null, so a successful reply with no fields still counts
            // as a fresh fetch.
            CommonUtils.saveLong(context, "req_client_cfg_info_time", System.currentTimeMillis());
        }
    }
}
