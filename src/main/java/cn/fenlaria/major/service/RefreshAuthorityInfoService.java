package cn.fenlaria.major.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.fenlaria.major.common.util.ThreadUtil;

/**
 * 启动服务，刷新vpn权限信息。将该操作统一放在服务中。
 */
public class RefreshAuthorityInfoService extends Service {

    /**
     * Set on the main thread when a refresh is queued and cleared by its worker, so a second start
     * meanwhile launches no parallel refresh.
     */
    volatile boolean isRefreshing = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isRefreshing) {
            isRefreshing = true;
            ThreadUtil.execute(new RefreshAuthorityTask(this));
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
