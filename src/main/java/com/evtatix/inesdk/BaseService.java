/*
 * Abstract VpnService base that keeps the session config, a traffic meter and a traffic monitor
 * thread, and a RemoteCallbackList of clients. It pushes proxy status, traffic figures and state
 * changes to those clients over the IIneService binder. startService stores the config and starts
 * monitoring, and stopVpn later tears that down and launches a StopWatchdog thread. onMessage,
 * notifyTraffic and broadcastStatus are all synchronized on the service, so at most one of them
 * walks the callback list at a time, as RemoteCallbackList allows only one broadcast in progress.
 * Subclasses supply init().
 */
package com.evtatix.inesdk;

import android.annotation.SuppressLint;
import android.net.VpnService;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.evtatix.inesdk.utils.Constants;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.TrafficMeter;
import com.evtatix.inesdk.utils.TrafficMonitorThread;

import java.util.Timer;

@SuppressLint("NewApi")
public abstract class BaseService extends VpnService implements MessageListener {

    String tag = "BaseService";
    // volatile: StopWatchdog polls it from its own thread while a stop runs
    public volatile int state = 4;
    /**
     * Null until startService stores the caller's config.
     */
    protected VpnConfig config = null;
    Timer timer = null;
    /**
     * Created by startService, and stopVpn calls reset on it without a null check, so stopVpn
     * assumes startService ran first.
     */
    TrafficMeter monitor;
    private TrafficMonitorThread worker = null;

    /**
     * Clients registered through the binder, and the only receivers of every broadcast in this
     * class.
     */
    final RemoteCallbackList<IIneServiceCallback> callbacks =
            new RemoteCallbackList<IIneServiceCallback>();

    public final IIneService.Stub binder = new ServiceBinder(this);

    abstract public void init();

    /**
     * Runs the watchdog on a fresh thread so stopVpn returns without waiting for it.
     */
    public void startStopWatchdog() {
        StopWatchdog watchdog = new StopWatchdog(this);
        Thread thread = new Thread(watchdog);
        thread.start();
    }

    @Override
    public synchronized void onMessage(int type, String message) {
        Logger.error("haha", "Notification callback received " + type + ", " + message + "   state = " + state);
        // Messages that arrive after the VPN has reached state 4 or 3 are ignored.
        if(state == 4 || state == 3){
            Logger.error("haha", "VPN已断开，C进程消息回调结束");
            return;
        }

        try {
            int code = type;

            if(type == 1) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_CONNECTION_FAILED;
                message = "远端服务器连接失败";
            }else if (type == 2) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_CONNECTED;
                message = "远端服务器连接成功";
            } else if (type == 5) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_DISCONNECTED;
                message = "连接异常";
            } else if(type == 101) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_TOKEN_NOT_EXISTS;
                message = "Token不存在";
            } else if(type == 102) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_TOKEN_ERROR;
                message = "Token错误";
            } else if(type == 103) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_TRAFFIC_EXCEED;
                message = "流量耗尽";
            } else if(type == 104) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_TOKEN_EXPIRED;
                message = "token过期";
            } else if(type == 7 || type == 105) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_NODE_ERROR;
                message = "节点错误";
            } else if(type == 120) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_PARAM_MISSING;
                message = "extra参数错误";
            } else if(type == 130) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_AUTH_FAILED;
                message = "认证错误";
            } else if(type == 109) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_TIMESTAMP_ERROR;
                message = "时间戳错误";
            } else if(type == 110) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_APP_ID_ERROR;
                message = "110";
            } else if(type == 201) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_DB_ERROR;
                message = "201";
            } else if(type == 301) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_PROXY_ERROR;
                message = "301";
            } else if(type == 401) {
                code =  Const.ProxyServerErrorCode.INE_PROXY_ROAMING;
                message = "401";
            }
            // beginBroadcast returns the client count and must be paired with finishBroadcast,
            // which the finally block guarantees even when a callback throws.
            int N = callbacks.beginBroadcast();
            Logger.error(tag, "N = " + N);
            for (int i = 0; i < N; i++) {
                IIneServiceCallback callback = callbacks.getBroadcastItem(i);
                if (callback != null) {
                    callback.onProxyStatus(code, message);
                }
                Logger.error(tag, "backCode = " + code + " msg = " + message);
            }
        } catch (RemoteException e1) {
            // A RemoteException from one client ends the loop, so clients later in the list get no
            // status for this message.
            Logger.error(tag, "RemoteException = " + e1.toString());
            e1.printStackTrace();
        } finally {
            callbacks.finishBroadcast();
        }
    }

    /**
     * Resets the meter and starts a TrafficMonitorThread on the data directory, and also starts
     * the logcat reader when debug logging is on.
     */
    public void startService(VpnConfig config, int smallIcon, String activityName,
            String title, String content, String channelId) {
        this.config = config;
        monitor = new TrafficMeter();
        monitor.reset();

        worker = new TrafficMonitorThread(Constants.StoragePaths.dataDir);
        worker.start();
        if (Logger.debugEnabled) {
            startLogcatReader();
        }
    }

    public void startLogcatReader() {
        LogcatReader lr = new LogcatReader(this);
        lr.start();
    }

    /**
     * Sends the current traffic figures to every client through onTrafficUpdate.
     */
    public synchronized void notifyTraffic(String in, String out, String intotal,
            String outtotal, long txBytes, long rxBytes, long txPackets,
            long rxPackets) {
        try {
            int N;
            try {
                N = callbacks.beginBroadcast();
            } catch (IllegalStateException e2) {

                // If beginBroadcast throws IllegalStateException, the registered callback count is
                // used as the loop bound instead.
                Logger.error(tag, "=====3======" + e2.toString());
                N = callbacks.getRegisteredCallbackCount();
            }
            for (int i = 0; i < N; i++) {
                IIneServiceCallback callback = callbacks.getBroadcastItem(i);
                if (callback != null) {
                    callback.onTrafficUpdate(in, out, intotal, outtotal, txBytes, rxBytes,
                            txPackets, rxPackets);

                }
            }
        } catch (Exception e) {
            // Any exception, including a RemoteException from one client, stops the loop for the
            // rest of the clients.
            Logger.error(tag, "=====4======" + e.toString());
            e.printStackTrace();
        } finally {
            callbacks.finishBroadcast();
        }
    }

    /**
     * The broadcast flag is only logged. The steps run in order: cancel the timer, start the
     * watchdog, reset the meter, then shut down the monitor thread.
     */
    public void stopVpn(boolean broadcast) {
        Logger.error(tag, "========siNotify============" + broadcast);
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        this.startStopWatchdog();
        monitor.reset();
        if (worker != null) {
            worker.shutdown();
            worker = null;
        }
    }

    /**
     * Sends a state change to every client. Unlike onMessage, it catches a RemoteException for
     * each client inside the loop, so one dead client does not stop delivery to the others.
     */
    protected synchronized void broadcastStatus(int status, String text) {
        try {
            int N = 0;
            try {
                N = callbacks.beginBroadcast();
            } catch (IllegalStateException e1) {
                N = callbacks.getRegisteredCallbackCount();
                Logger.error(tag, "=====44======" + e1.toString());
            }
            for (int i = 0; i < N; i++) {
                IIneServiceCallback callback;
                try {
                    callback = callbacks.getBroadcastItem(i);
                    if (callback != null) {
                        callback.onStateChanged(status, text);
                    }
                } catch (RemoteException e) {

                    e.printStackTrace();
                    Logger.error(tag, "=====44=4==4===" + e.toString());
                }

            }
            // Reached only when nothing outside the per-client catch throws.
            callbacks.finishBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, "=====44=4=====" + e.toString());
        }
    }
}
