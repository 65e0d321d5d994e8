/*
 * Posts caller-built parameters to the account binding endpoint in the background and reports to
 * the caller's handler. The message carries the server status as what and its message as obj, or
 * 4097 when requestServiceData returned null.
 */
package cn.fenlaria.major.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.entity.ServiceData;

import java.util.Map;

class BindAccountTask implements Runnable{

    final ShareApi service;
    final Context context;
    final Map params;
    final Handler handler;

    BindAccountTask(ShareApi service, Context context, Map params, Handler handler){
        this.service = service;
        this.context = context;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public void run(){
        ServiceData response = service.requestServiceData(context,  ServicePath.UrlTypeEnum.BindAccount, params);
        Message msg = handler.obtainMessage();
        if(response != null){
            msg.what = response.getStatus();
            msg.obj = response.getMsg();
        }else{
            // 4097 tells the receiver there was no response at all; obj stays null.
            msg.what = 4097;
        }
        handler.sendMessage(msg);
    }
}
