package cn.fenlaria.major;

import android.os.Message;

import cn.fenlaria.major.entity.VpnLine;

import java.util.List;

/**
 * Line selection result for MainActivity. It runs on a timer thread, so it posts to the activity's handler.
 */
class VpnLinesListener implements VpnLineManager.LineSelectCallback {
    final MainActivity activity;

    VpnLinesListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, List<VpnLine> lines) {
        // arg1 carries the selection code and obj the lines, and the handler decides on its own
        // thread whether to connect.
        Message msg = activity.mHandler.obtainMessage(MainActivity.MainHandler.MSG_PING_RESULT, code, 0, lines);
        activity.mHandler.sendMessage(msg);
    }

    /**
     * Carries a count of lines still being tested, not an error.
     */
    @Override
    public void onFailure(int count) {
    }
}
