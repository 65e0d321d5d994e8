package cn.fenlaria.major.service;

import android.os.Message;

import cn.fenlaria.major.VpnLineManager;
import cn.fenlaria.major.entity.VpnLine;

import java.util.List;

/**
 * 线路筛查结果监听者，用于转发筛选结果到handler，在handler中处理。
 */
class LineResultForwarder implements VpnLineManager.LineSelectCallback {
    final VpnNotifyService service;

    LineResultForwarder(VpnNotifyService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(int code, List<VpnLine> lines) {
        // 4097 must match the code handled by the service handler; the line list and code reach
        // it through obj and arg1.
        Message msg = service.handler.obtainMessage();
        msg.what = 4097;
        msg.arg1 = code;
        msg.obj = lines;
        service.handler.sendMessage(msg);
    }

    /**
     * Failures are dropped, so the notification gets no update when line selection fails.
     */
    @Override
    public void onFailure(int reason) {

    }
}
