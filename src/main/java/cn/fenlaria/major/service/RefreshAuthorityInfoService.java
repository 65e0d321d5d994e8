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
     * Plain field written from a worker thread without synchronisation; a second start can still
     * launch a parallel refresh.
     */
    boolean isRefreshing = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isRefreshing) {
            ThreadUtil.execute(new RefreshAuthorityTask(this));
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
