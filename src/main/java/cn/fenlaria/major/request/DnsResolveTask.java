/*
 * Resolves server host names through an HTTP DNS endpoint in the background and caches each answer
 * in preferences, keyed by the host name. It tries up to two hosts: the saved dynamic server host,
 * if any, and the built-in dev or production host. For each host it strips the scheme and any
 * path, then posts the bare domain with common parameters. It stores the returned ip when the
 * reply is HTTP 200 with status 1.
 */
package cn.fenlaria.major.request;

import android.content.Context;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.JsonUtils;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.RepMsg;
import cn.fenlaria.major.entity.ServiceData;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

class DnsResolveTask implements Runnable{

    final ShareApi service;
    final Context context;
    DnsResolveTask(ShareApi service, Context context){
        this.service = service;
        this.context = context;
    }

    @Override
    public void run(){
        // Debug builds query the development endpoint; all others query the production one.
        String url = Logger.isDebug() ? "http://devws.service.example/v4/utils/dns.do" : "http://dns.service.example/v4/utils/dns.do";
        String[] hosts = new String[]{
                CommonUtils.getStringPref(context, "server_dynamic_host", null),
                Logger.isDebug() ? UserSession.devHost : UserSession.prodHost
        };
        for(String host : hosts){
            // A missing saved dynamic host is simply skipped, leaving only the built-in host.
            if(host == null)continue;
            host = host.replace("https://", "");
            host = host.replace("http://", "");
            if(host.contains("/")){
                host = host.substring(0, host.indexOf("/"));
            }
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("domain", host);
            service.addCommonParams(context, params);
            RepMsg response = service.httpRequester.sendPost(url, params, 1);
            Logger.debug(service.tag, "dns.do 返回来的数据： response.getState()=" +response.getState() + "  html=" + response.getStrA());
            // Non-200 replies or an empty body are ignored, and the loop moves on to the next
            // host.
            if(response.getState() == HttpURLConnection.HTTP_OK && response.getStrA() != null){
                ServiceData serviceData = JsonUtils.fromJson(response.getStrA(), ServiceData.class);
                if(serviceData != null && serviceData.getStatus() == 1 && serviceData.getFields() != null) {
                    String ip = serviceData.getFields().getIp();
                    if (ip != null) {
                        // A failed lookup writes nothing, so any ip cached earlier for this host
                        // stays in place.
                        CommonUtils.saveString(context, host, ip);
                    }
                }
            }
        }
    }
}
