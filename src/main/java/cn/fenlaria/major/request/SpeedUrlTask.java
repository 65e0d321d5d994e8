/*
 * Calls the speed-test address endpoint for the given URL type with no parameters. When the reply
 * parses with status 1 and fields, it caches the raw response text. It talks to the owner's HTTP
 * requester directly rather than through the parsing helpers the other tasks use.
 */
package cn.fenlaria.major.request;

import android.content.Context;
import android.text.TextUtils;

import cn.fenlaria.major.common.util.AppConstants;
import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.JsonUtils;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.entity.ServiceData;

class SpeedUrlTask implements Runnable {
    final ShareApi owner;
    final Context context;
    final ServicePath.UrlTypeEnum urlType;

    SpeedUrlTask(ShareApi owner, Context context, ServicePath.UrlTypeEnum urlType) {
        this.owner = owner;
        this.context = context;
        this.urlType = urlType;
    }

    @Override
    public void run() {
        Logger.debug(owner.tag, "调用测速地址接口");
        String data = owner.httpRequester.postForString(context, ServicePath.getFullUrl(context, urlType), null);
        Logger.debug(owner.tag, "测速地址 接口 服务器返回来的数据：" + data);
        if (!TextUtils.isEmpty(data)) {
            ServiceData serviceData = JsonUtils.fromJson(data, ServiceData.class);
            if (serviceData != null && serviceData.getStatus() == 1 && serviceData.getFields() != null) {

                CommonUtils.saveString(context, "speed_url", data);
                // The stored time is one day ahead, so it marks when the cache runs out: saved at
                // time T, it holds T plus ONE_DAY_MILLIS.
                CommonUtils.saveLong(context, "speed_url_download_time", System.currentTimeMillis() + AppConstants.ONE_DAY_MILLIS);

            }
        }
    }
}
