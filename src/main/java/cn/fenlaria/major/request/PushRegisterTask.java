/*
 * Posts push registration parameters to the server in the background. It stores a success flag
 * only when the status is 1 and the platform is JPUSH, compared without case. Other platforms and
 * failed replies store nothing, and no caller is told.
 */
package cn.fenlaria.major.request;

import android.content.Context;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.entity.ServiceData;

import java.util.Map;

class PushRegisterTask implements Runnable{

    final ShareApi service;
    final Context context;
    final Map params;
    final String platform;

    PushRegisterTask(ShareApi service, Context context, Map params, String platform){
        this.service = service;
        this.context = context;
        this.params = params;
        this.platform = platform;
    }

    @Override
    public void run(){
        ServiceData serviceData = service.requestServiceData(context, ServicePath.UrlTypeEnum.PushRegisterId, params);
        if (serviceData != null && serviceData.getStatus() == 1) {
            if ("JPUSH".equalsIgnoreCase(platform)) {
                CommonUtils.saveBoolean(context, "j_push_updata_id_success", true);
            }
        }
    }
}
