/*
 * Android service that keeps a foreground notification with a VPN on/off switch, the selected
 * game's name and a line-select button, and starts VPN connections. onCreate builds the
 * notification and registers handler with VpnManager. A "startVpn" cmd, or the binder's cancel(),
 * shows the notification in the foreground and registers VpnReceiver for its button broadcasts,
 * which come back through handleCommandIntent. The "notification_use_switch" preference, set when
 * the notification is shown and cleared by dismiss(), decides whether later refreshes touch the
 * notification. Connecting picks lines by select mode, then connectWithParams fills a ConnectParam
 * from those lines and the parsed app rule file and hands it to ineController, with stateNotifier
 * as the listener.
 */
package cn.fenlaria.major.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.fenlaria.major.GameLineActivity;
import cn.fenlaria.major.MainActivity;
import cn.fenlaria.major.NgaaApplication;
import cn.fenlaria.major.R;
import cn.fenlaria.major.VpnLineManager;
import cn.fenlaria.major.VpnManager;
import cn.fenlaria.major.common.util.AnalyticsUtil;
import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.DeviceUtil;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.ThreadUtil;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.GroupLine;
import cn.fenlaria.major.entity.VpnLine;
import cn.fenlaria.major.view.Toast.ToastUtil;

import com.evtatix.inesdk.INEControler;
import cn.fenlaria.major.iniResolve.IneRule;
import cn.fenlaria.major.iniResolve.IniUtil;
import cn.fenlaria.major.iniResolve.Leaf;
import com.evtatix.inesdk.sdkEntity.ConnectParam;
import com.evtatix.inesdk.sdkEntity.Line;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ngaa.notification.IVpnNotification;

public class VpnNotifyService extends Service {
    public static final String selectLineAction = "cn.fenlaria.major.select_line";
    public static final String widgetToMainAction = "cn.fenlaria.major.widget_to_main";
    static final String logTag = "VpnNotifyService";
    private static final String notifyAction = "cn.fenlaria.major.notification.vpn";
    private static final String changeLineAction = "cn.fenlaria.major.change_line";
    //--------------广播相关参数---------------------
    public static final String startVpnCmd = "start_vpn";
    public static String channelId = "vpn";
    private static String channelName = "VPN 通知";
    //--------------广播相关参数---------------------
    INEControler ineController;
    private VpnNotificationBinder binder;
    private NotificationManager notificationManager;
    private int notificationId = 1;
    private RemoteViews remoteViews;
    /**
     * Static, so it is shared by all instances; createNotification reassigns it and every notify
     * or startForeground builds from it.
     */
    private static NotificationCompat.Builder builder;
    /**
     * Set once the notification is built; createNotification checks it only to decide whether the
     * builder must be rebuilt.
     */
    private Notification notification;
    private int notifyCount = 0;


    /**
     * One receiver instance, registered in showForegroundNotification and unregistered by dismiss
     * or onDestroy.
     */
    private final BroadcastReceiver receiver = new VpnReceiver(this);
    private VpnManager stateNotifier;
    /**
     * Gets messages posted by VpnManager under the key "notification" and by LineResultForwarder;
     * VpnServiceHandler processes them on the looper of the thread that built the service.
     */
    Handler handler = new Handler(new VpnServiceHandler(this));


    public class VpnNotificationBinder extends IVpnNotification.Stub {

        @Override
        public void dismiss() throws RemoteException {
            Logger.debug(logTag, "关闭notify");
            stopForeground(true);
            try {
                // unregisterReceiver throws when the receiver is not registered, e.g. when dismiss
                // runs before the notification was ever shown; that exception is swallowed.
                unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            // With the flag cleared, updateNotificationState and refreshLineName stop reposting
            // the notification.
            CommonUtils.saveBoolean(VpnNotifyService.this, "notification_use_switch", false);
        }

        @Override
        public void cancel() throws RemoteException {
            // Shows the notification again and sets the flag back to true.
            showForegroundNotification();
        }

        @Override
        public void updateStatus(int vpnState, long speedDown, boolean lineWithAd, float downAddUpTotal, double proxyTime, String tmp) throws RemoteException {

        }

    }

    /**
     * 启动业务Activity，开启vpn
     */
    private void launchMainToStartVpn() {
        //关闭系统通知栏
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        Intent mainIntent = new Intent(this, MainActivity.class);
        // Both the action and the "cmd" extra mark the launch as a start request. NEW_TASK is
        // needed to start an activity from a service, and CLEAR_TOP reuses the existing
        // MainActivity.
        mainIntent.setAction("cn.fenlaria.major.main.start_vpn");
        mainIntent.putExtra("cmd", startVpnCmd);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }


    /**
     * 如果在线则连接vpn，否则提示网络错误
     */
    private void startVpnIfOnline() {
        // An empty network type name is taken as offline; the switch icon goes back to off and a
        // toast is shown.
        if (!TextUtils.isEmpty(DeviceUtil.getNetworkTypeName(this))) {
            connectVpn();
        } else {
            updateNotificationState(State.Close);
            ToastUtil.showLong(this, getString(R.string.internet_error));
        }
    }

    private void createNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, channelId);
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        //创建一个RemoteViews，使用我们自定义的布局文件作为显示内容
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_vpn);
        //点击开关按钮时发送的广播
        PendingIntent switchIntent = PendingIntent.getBroadcast(context, 0, new Intent(notifyAction), 0);
        remoteViews.setImageViewResource(R.id.id_notify_vpn_switch, R.mipmap.switch_vpn_off);
        remoteViews.setOnClickPendingIntent(R.id.id_notify_vpn_switch, switchIntent);
        //点击 选择线路按钮 发送广播打开选择线路界面
        PendingIntent selectLineIntent = PendingIntent.getBroadcast(context, 0, new Intent(changeLineAction), 0);
        remoteViews.setOnClickPendingIntent(R.id.id_switch_line, selectLineIntent);

        //点击通知栏到main
        PendingIntent toMainIntent = PendingIntent.getBroadcast(this, 0, new Intent(widgetToMainAction), 0);

        stateNotifier = VpnManager.getInstance();
        // The handler is registered under "notification" and removed under the same key in
        // onDestroy.
        stateNotifier.registerHandler("notification", handler);

        // On a fresh instance notification is still null, so the else branch rebuilds builder with
        // the icon, titles and tap intent.
        if (builder != null && notification != null) {
            builder.setContent(remoteViews);
        } else {
            //创建消息
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context, channelId);
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            builder.setContent(remoteViews)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("和游正在为您服务")
                    .setContentText("和游正在为您服务")
                    .setContentIntent(toMainIntent);

            notification = builder.build();
        }
    }

    private void registerActionReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(notifyAction);
        intentFilter.addAction(selectLineAction);
        intentFilter.addAction(changeLineAction);
        intentFilter.addAction(widgetToMainAction);
        // On API 33 and later the receiver is not exported and gets only this app's broadcasts,
        // which include its own PendingIntents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // binder is created in onCreate, before any client can bind.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new VpnNotificationBinder();
        // Fetched once; every state check, connect and disconnect in this service goes through it.
        ineController = NgaaApplication.getInstance().getIneController();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotification(this);
    }

    @Override
    public void onDestroy() {
        // the receiver may already be unregistered by dismiss
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        // stateNotifier was set in createNotification during onCreate.
        stateNotifier.unregisterHandler("notification");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(logTag, "=====1=====VpnNotifyService onStartCommand");
        if (intent != null) {
            String cmd = intent.getStringExtra("cmd");
            // Intents with no cmd, or with any value other than "startVpn", do nothing here.
            if (cmd == null) {
                return super.onStartCommand(intent, flags, startId);
            } else {
                if ("startVpn".equals(cmd)) {
                    Logger.debug(logTag,
                            "=====2=====VpnNotifyService onStartCommand");
                    showForegroundNotification();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showForegroundNotification() {
        registerActionReceiver(this);
        // 存储通知栏显示开关标记，vpn 状态改变时根据此标记决定是否刷新通知栏
        CommonUtils.saveBoolean(this, "notification_use_switch", true);
        // State 2 shows the switch as on and any other state as off; the same value 2 makes
        // handleCommandIntent disconnect.
        if (ineController.getINEState() == 2) {
            remoteViews.setImageViewResource(R.id.id_notify_vpn_switch, R.mipmap.switch_vpn_on);
        } else {
            remoteViews.setImageViewResource(R.id.id_notify_vpn_switch, R.mipmap.switch_vpn_off);
        }
        try {
            // Errors from notify are swallowed; startForeground posts the same id anyway.
            notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
        }
        startForeground(notificationId, builder.build());
        // Runs after the flag was saved above, so refreshLineName passes its check.
        refreshLineName();
    }


    public static void createChannelIfNeeded(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26 and later, notifications built with channelId need this channel to exist.
            // Creating a channel with an id that already exists does not add a second one.
            createNotificationChannel(nm);
        }
    }

    private void refreshLineName() {
        if (!CommonUtils.getBooleanPref(this, "notification_use_switch", false)) {
            return;
        }
        GroupLine line = UserSession.getInstance().getSelectedGroup(getApplicationContext());
        // Placeholder text shown when no group is selected.
        String name = "请选择游戏";
        if (line != null) {
            name = line.getGroupName();
        }
        remoteViews.setTextViewText(R.id.id_notify_line_name, name);
        if (notificationManager != null) {
            try {
                notificationManager.notify(notificationId, builder.build());
            } catch (Exception e) {
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(NotificationManager notificationManager) {

        NotificationChannel channel = new NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH);
        // Sound, lights and vibration are all turned off, despite the high importance.
        channel.setSound(null, null);
        channel.enableLights(false);
        channel.setVibrationPattern(new long[]{0});
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * 处理来自通知栏的命令。
     *
     * @param intent
     */
    void handleCommandIntent(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug(logTag, "handleCommandIntent: action = " + action);
        // 点击开关进行 vpn 的连接和断开
        if (notifyAction.equals(action)) {
            Logger.debug(logTag, "控制Vpn");

            // State 2 disconnects and shows the switch off. State 4 shows it on and opens
            // MainActivity to do the connecting. Any other state is ignored. The icon changes
            // before the connection itself changes.
            if (ineController.getINEState() == 2) {
                ineController.disconnect(context);
                updateNotificationState(State.Close);
            } else if (ineController.getINEState() == 4) {
                updateNotificationState(State.Open);
                launchMainToStartVpn();
            }
        }
        // 刷新选择的线路
        else if (selectLineAction.equalsIgnoreCase(action)) {
            refreshLineName();
        }
        // 通知栏上展开选择游戏框
        else if (changeLineAction.equalsIgnoreCase(action)) {
            //关闭系统通知栏
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            // The "position" extra of "notify" marks the notification as the origin of the launch.
            Intent gameLineIntent = new Intent(this, GameLineActivity.class);
            gameLineIntent.putExtra("position", "notify");
            gameLineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(gameLineIntent);
        } else if (widgetToMainAction.equalsIgnoreCase(action)) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
        }
    }

    private void connectVpn() {
        // MODE_NONE only shows a toast. MODE_MANUAL connects the one saved line. Any other mode
        // pings all lines, and the result comes back to handler through LineResultForwarder.
        int selectMode = VpnLineManager.getSelectMode(getApplicationContext());
        if (selectMode == VpnLineManager.MODE_NONE) {
            ToastUtil.show(getApplicationContext(), getResources().getText(R.string.please_choose), Toast.LENGTH_LONG);
        } else if (selectMode == VpnLineManager.MODE_MANUAL) {
            VpnLine selectLine = VpnLineManager.getSelectedLine(getApplicationContext());
            if (selectLine == null) {
                ToastUtil.show(getApplicationContext(), getResources().getText(R.string.please_choose), Toast.LENGTH_LONG);
                return;
            }
            List<VpnLine> vpnLines = new ArrayList<>();
            vpnLines.add(selectLine);
            connectLines(vpnLines);
        } else {
            LineResultForwarder callback = new LineResultForwarder(this);
            VpnLineManager.getInstance().pingAllLines(this, callback);
        }
    }

    /**
     * 在子线程中连接线路
     *
     * @param list
     */
    void connectLines(List<VpnLine> list) {
        // Connecting runs on a worker thread; the runnable gets this service and the list.
        ThreadUtil.execute(new VpnConnectRunnable(VpnNotifyService.this, list));
    }

    void connectWithParams(List<VpnLine> list, ConnectParam param) {
        // The app rule text is parsed again below to read the DNS setting.
        final String rule = CommonUtils.buildAppRule(getApplicationContext(), ineController);
        final List<Line> lineList = CommonUtils.toSdkLines(getApplicationContext(), list);
        // 用户选择“自动”
        if (VpnLineManager.isAutoSelect(getApplicationContext())) {
            param.setSmart(true);
            param.setSmartTime(3600);
        }
        // 用户选择手动
        else {
            param.setSmart(false);
        }

        param.setLines(lineList);
        // The list must not be empty: its first line gives the ip, port and provider, and an empty
        // list throws IndexOutOfBoundsException.
        param.setIp(list.get(0).getHost());
        param.setPort(list.get(0).getPort());
        param.setFlowLimit(999999999);
        param.setFlowCurrent(0);
        param.setDnsOverTcp(true);
        param.setUdpOverTcp(true);
        //解析rule获取相应信息
        IneRule ineRule = IniUtil.iniResolver(rule);
        // localDns stays null only when the rule text does not parse or has no [General] section.
        // A General section without dns-server still gives getDnsServer's default, with type
        // "normaldns".
        String localDns = null;
        if (ineRule != null) {
            Leaf leaf = ineRule.getLeaf(IneRule.INI_GENERAL);
            if (leaf != null) {
                localDns = leaf.getDnsServer();
            }
        }
        if (localDns == null) {
            param.setDns("8.8.8.8");
            param.setDnsType("systemdns");
        } else {
            Logger.debug(logTag, "规则文件中的dns:" + localDns);
            param.setDns(localDns);
            param.setDnsType("normaldns");
        }
        int authType = 1;
        String provider = list.get(0).getProvider();
        // Provider "WS", in any case, selects auth type 2; all others use 1.
        if ("WS".equalsIgnoreCase(provider)) {
            authType = 2;
        }
        // stateNotifier, the same VpnManager that posts to handler, is passed as the state
        // listener.
        ineController.connect(
                getApplicationContext(), param, authType,
                getString(R.string.app_name), R.drawable.ic_launcher,
                MainActivity.class.getName(),
                getString(R.string.ine_notify_content),
                getString(R.string.ine_notify_title),
                channelId,
                stateNotifier);
    }

    void updateNotificationState(State state) {
        // 如果通知栏显示开关关闭，则不刷新 vpn 的状态
        if (CommonUtils.getBooleanPref(this, "notification_use_switch", false)) {
            int backgroundImage;
            if (State.Open == state) {
                backgroundImage = R.mipmap.switch_vpn_on;
            } else if (State.Close == state) {
                backgroundImage = R.mipmap.switch_vpn_off;
            } else {
                return;
            }
            if (remoteViews != null && notificationManager != null) {
                remoteViews.setTextViewText(R.id.id_tv_notify_upload, "");
                remoteViews.setTextViewText(R.id.id_tv_notify_down, "");
                remoteViews.setImageViewResource(R.id.id_notify_vpn_switch, backgroundImage);
                try {
                    notificationManager.notify(notificationId, builder.build());
                } catch (Exception e) {
                }
                startForeground(notificationId, builder.build());
            }
        }
    }

    public void reportClick(@NonNull String clickPosition, @NonNull String clickContent) {
        Map<String, Object> params = new HashMap<>();
        params.put("click_position", clickPosition);
        params.put("click_content", clickContent);
        // is_start_app is the inverse of hasMainActivity().
        params.put("is_start_app", !NgaaApplication.getInstance().hasMainActivity());
        AnalyticsUtil.trackEvent(this, "CustomizedClick", params);
    }

    enum State {
        Open, Close
    }
}
