/*
 * Parses newline-separated JSON log records and reports them through
 * AnalyticsUtil.trackAutoChoseTest. Records whose getFirst() is 1 are reported, and the others
 * only when the AutoChoseTestUnSelected preference is 1. It runs on the worker that
 * AnalyticsUtil.parseLogAsync starts.
 */
package cn.fenlaria.major.common.util;

import android.content.Context;

import cn.fenlaria.major.entity.SmartModelLog;

import java.util.List;

final class LogLineParseTask implements Runnable {
    final String logText;
    final Context appContext;

    LogLineParseTask(String logText, Context context) {
        this.logText = logText;
        this.appContext = context;
    }

    @Override
    public void run() {
        if (logText.length() > 0 && logText.startsWith("{")) {
            // Turns one object per line into an array, so {a}, a newline and {b} become [{a},{b}].
            // The startsWith check runs before trim, so text with leading whitespace is skipped
            // entirely.
            String json = "[" + logText.trim().replaceAll("\n", ",") + "]";
            Logger.debug("#####", "log="+ json);
            List<SmartModelLog> logs = JsonUtils.fromJsonArray(json, SmartModelLog[].class);
            if(logs != null && logs.size() > 0) {
                try {
                    int testUnselected = CommonUtils.getIntPref(appContext, "AutoChoseTestUnSelected", 0);
                    for (SmartModelLog log : logs) {
                        if(log.getFirst() == 1){
                            AnalyticsUtil.trackAutoChoseTest(log, appContext);
                        }else if(testUnselected == 1){
                            Logger.debug("#####", "============允许上报未选中的线路的探测日志=============");
                            AnalyticsUtil.trackAutoChoseTest(log, appContext);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                Logger.debug("#####", "================== error =================");
            }
        }
    }
}
