/*
 * Asks the update endpoint about this client in the background, sending the version name,
 * platform, time and edition. When a handler is given, it reports what 1 with the whole
 * ServiceData in obj whenever any response was parsed, whatever its status. It reports 256 when
 * none was parsed.
 */
package cn.fenlaria.major.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.fenlaria.major.common.util.DeviceUtil;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.entity.ServiceData;

import java.util.HashMap;
import java.util.Map;

class CheckUpdateTask implements Runnable{

    final ShareApi service;
    final Context context;
    final Handler handler;
    CheckUpdateTask(ShareApi service, Context context, Handler handler){
        this.service = service;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientVersion", DeviceUtil.getVersionName(context));
        params.put("os", "ANDROID");
        params.put("time", DeviceUtil.getCompactTimestamp());
        params.put("edition", "MAJOR");
        ServiceData serviceData = service.requestServiceData(context,  ServicePath.UrlTypeEnum.CheckUpdate, params);
        // With a null handler the request still runs, but nobody is told the result.
        if(handler != null){
            Message msg = handler.obtainMessage();
            if(serviceData != null){
                msg.what = 1;
                msg.obj = serviceData;
            }else{
                msg.what = 256;
            }
            handler.sendMessage(msg);
        }
    }
}
