/*
 * Coordinates a VPN tunnel held by a bound background service. A singleton controller stores the
 * data directory, starts and binds INEService, and on connection registers one shared callback
 * stub. After that it copies and marks executable the native binaries, unless the service already
 * reports state 2. connect validates the parameters, builds a VpnConfig and rule text, and asks
 * for VPN permission; serviceStart then hands the config to the service. ineState caches the
 * service status: connect sets it to 1, and stop, failure or disconnect reset it to 4. The rule
 * setters can resend merged rules while state 2 holds.
 */
package com.evtatix.inesdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evtatix.inesdk.utils.CommandLauncher;
import com.evtatix.inesdk.utils.Constants;
import com.evtatix.inesdk.utils.JsonUtils;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.PrefsUtils;
import com.evtatix.inesdk.utils.SdkUtils;
import cn.fenlaria.major.iniResolve.IniUtil;
import com.evtatix.inesdk.sdkEntity.ConnectParam;
import com.evtatix.inesdk.sdkEntity.ModuleFields;
import com.evtatix.inesdk.sdkEntity.Params;

import java.util.ArrayList;
import java.util.Map;

public class INEControler {
    /**
     * Log tag shared by every message in this class, including those from the inner connection
     * class.
     */
    static String tag = "INEControler";
    /**
     * Remote service proxy, set in BgServiceConnection.onServiceConnected. While it is null,
     * getINEState returns the cached state and serviceStart fails with INE_SERVER_INIT_FAIL.
     */
    IIneService bgService = null;
    public Context mContext = null;
    private VpnConfig config = null;
    INECallback ineCallback = null;

    private  int smallIcon = 0;
    private String activityName = "";
    private String notifyMsg = "";
    private String content = "";
    private String channelId = "";

    /**
     * Cached service status, starting at 4. It is refreshed from bgService.getStatus() whenever
     * the service is bound and queried.
     */
    int ineState = 4;
    /**
     * Last rule map accepted by setINERule; stopINE clears it back to null.
     */
    private Map<String, String> ruleMap = null;
    private static INEControler ineControler = null;

    /**
     * One stub for the controller's lifetime, registered with the service on each connection and
     * again before each start.
     */
    IIneServiceCallback.CallbackStub callback = new ServiceCallback(this);
    private ConnectParam startParams;

    /**
     * Rule file name last passed to setAppFilterRule or setRuleFile; connect merges it with the
     * lines of its parameters.
     */
    private String userRuleFile;

    // 默认加载App规则
    private boolean isAppRule = true;

    /**
     * Private so instances come only from getInstance. It keeps the application context so the
     * activity passed in is not held.
     */
    private INEControler(final Context context) {
        super();
        mContext = context.getApplicationContext();
        // dataDir is static and shared, and the native paths are built by plain concatenation, so
        // it is forced to end in '/'. For example, ".../files" becomes ".../files/".
        Constants.StoragePaths.dataDir = context.getApplicationInfo().dataDir;
        if (!Constants.StoragePaths.dataDir.endsWith("/")) {
            Constants.StoragePaths.dataDir = Constants.StoragePaths.dataDir + "/";
        }
        Logger.error(tag, "Path.BASE=" + Constants.StoragePaths.dataDir);
    }

    /**
     * Starts the service before binding it, so it keeps running past unbinding. On Android O and
     * later it is started as a foreground service, and the notification fields travel as intent
     * extras.
     */
    private void bindService(Context context, int smallIcon, String activityName, String notifyMsg, String content, String channelId) {
        if (context != null) {
            Intent intent = new Intent(context, INEService.class);

            String packageName = context.getPackageName();
            intent.setAction(String.format(Constants.ServiceActions.serviceAction, packageName));
            intent.putExtra("smallIcon", smallIcon);
            intent.putExtra("activityName", activityName);

            intent.putExtra("title", notifyMsg);
            intent.putExtra("content", content);
            intent.putExtra("channelId", channelId);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }

            // Each call creates a new BgServiceConnection. BIND_AUTO_CREATE creates the service if
            // the start above has not done so yet.
            boolean bindState = context.bindService(intent, new BgServiceConnection(), Context.BIND_AUTO_CREATE);
            Logger.error(tag, "bindService = " + bindState);
        } else {
            Logger.error(tag, "context is null,bind service fail ! ");
        }
    }

    /**
     * Forwards rate figures to the app callback; it is dropped silently when no callback is set.
     */
    final void currentRate(String up, String down) {
        if (ineCallback != null) {
            ineCallback.currentRate(up, down);
        }
    }

    final void currentTotalTrafficData(long upload, long download) {
        if (ineCallback != null) {
            ineCallback.currentTotalTrafficData(upload, download);
        }
    }

    /**
     * Returns null for a null context. Otherwise it creates the singleton once under
     * double-checked locking, and on every call refreshes ineState from the service when one is
     * bound.
     */
    public static INEControler getInstance(Context context) {
        if (null == context) return null;
        // Runs on every call, before the singleton check.
        JNI.getInstance().verified(context.getApplicationContext());
        Logger.error(tag, "getInstance 被调用1");
        if (ineControler == null) {
            synchronized (INEControler.class) {
                if (ineControler == null) {
                    Logger.error(tag, "getInstance 被调用2");
                    ineControler = new INEControler(context);
                }
            }
        }
        if (ineControler != null && ineControler.bgService != null) {
            try {
                // On RemoteException the previous cached state is kept and the instance is still
                // returned.
                ineControler.ineState = ineControler.bgService.getStatus();
            } catch (RemoteException e) {
                Logger.error(tag, "ineControler.bgService.getState() exception =" + e.toString());
                e.printStackTrace();
            }
            Logger.error(tag, "==================ineControler.ineState=" + ineControler.ineState);
        }
        return ineControler;
    }

    // 未授权时弹出系统VPN授权对话框
    public static boolean hasVPNComponent(Activity act) {
        // Returns true whether or not the system dialog had to be shown; it returns false only
        // when prepare or startActivityForResult throws. The result comes back to the activity
        // under request code 199.
        try {
            Intent intent = VpnService.prepare(act);
            if (intent != null) {
                Logger.error(tag, "intent != null");
                final int requestcode = 199;
                act.startActivityForResult(intent, requestcode);
            } else {
                Logger.error(tag, "intent == null");
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies the assets for the device ABI into dataDir, then runs chmod 755 on each of five
     * binaries. For example, "ine-pdd" gives "chmod 755 <dataDir>ine-pdd".
     */
    final void install() {
        final String abi = INE.getInstance().getABI();
        Logger.error(tag, "System.getABI() = " + abi);
        SdkUtils.copyAssets(mContext, abi);

        String[] files = {"ine-pdd", "ine-res", "ine-tul", "ine-lol", "ine-tus"};
        ArrayList<String> list = new ArrayList<>();
        for (final String s : files) {
            list.add("chmod 755 " + Constants.StoragePaths.dataDir + s);
        }

        CommandLauncher.runCommand(list.toArray(new String[]{}));
    }

    /**
     * Called from BgServiceConnection only when the service status is not 2, so the install does
     * not run again under a live tunnel.
     */
    private void onServiceConnected() {
        startInstall();
    }

    /**
     * Reached when the binding drops without a request. It resets the state to 4 and reports an
     * abnormal disconnect rather than a normal stop.
     */
    private void onServiceDisconnected() {
        Logger.error(tag, "服务异常中断");
        ineState = 4;
        if (ineCallback != null) {
            ineCallback.proxyServerStatusChanged(Const.ProxyServerErrorCode.INE_PROXY_ABNORMAL_DISCONNECT, "VPN异常断开");
        }
    }

    /**
     * Any start failure resets the state to 4, and the code goes to the app callback when one
     * exists.
     */
    final void onStartFail(int code, String message) {
        ineState = 4;
        if (ineCallback != null) {
            Logger.error(tag, code + "  " + message);
            ineCallback.vpnStartError(code, message);
        }
    }

    final void onStartSuccess() {
        if (ineCallback != null) {
            Logger.error(tag, "start success!");
            ineCallback.vpnStatusChanged(Const.vpnStatus.INE_CONNECT_SUCCESS, "vpn启动成功");
        }
    }

    final void onStopSuccess() {
        ineState = 4;
        if (ineCallback != null) {
            Logger.error(tag, "stop success!");
            ineCallback.vpnStatusChanged(Const.vpnStatus.INE_DISCONNECT_SUCCESS, "vpn断开成功");
        } else {
            Logger.error(tag, "ineCallback == null");
        }
    }

    /**
     * Clears the rule map before asking the service to stop. This method does not change ineState;
     * onStopSuccess does that.
     */
    private void stopINE() {
        ruleMap = null;
        serviceStop();
    }

    /**
     * The install runs on its own thread because it copies files and runs shell commands, which
     * would block the binder callback thread.
     */
    private void startInstall() {
        Thread t = new Thread(new InstallTask(INEControler.this));
        t.start();
    }

    private void serviceStop() {
        if (bgService != null) {
            try {
                bgService.stopVpn();
            } catch (RemoteException e) {
                Logger.error(tag, "serviceStop() exception!");
                e.printStackTrace();
            }
        }
    }

    /**
     * state 1 means the parameters passed and a start is wanted. The two error codes only report
     * failure, and any other value does nothing.
     */
    private void startINE(int state, INECallback callback) {
        if (state == 1) {
            // 申请VPN并启动服务
            Intent intent;
            try {
                // prepare returns an intent only when the user has not yet granted VPN permission.
                // In that case StartVPN, an activity, is launched from the application context, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                intent = VpnService.prepare(mContext);
                if (intent != null) {
                    intent = new Intent(mContext, StartVPN.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mContext.startActivity(intent);
                } else {
                    Logger.error(tag, "intent == null");
                    // Permission is already held, so the start goes straight on with result code
                    // 5, which is neither of the refusal codes 6 or 7.
                    serviceStart(5);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.vpnStartError(Const.StartVpnErrorCode.INE_VPN_PREPARE_NULL, "启动VpnService时发生异常");
                Logger.error(tag, "启动VpnService时发生异常:" + e.toString());
            }
        } else if (state == Const.StartVpnErrorCode.INE_DOMAIN_RESOVLE_FAIL) {
            onStartFail(Const.StartVpnErrorCode.INE_DOMAIN_RESOVLE_FAIL, "域名解析失败");
        } else if (state == Const.StartVpnErrorCode.INE_AUTHKEY_ERROR) {
            onStartFail(Const.StartVpnErrorCode.INE_AUTHKEY_ERROR, "authkey错误");
        }
    }

    public void bindService(final Context context) {
        bindService(context, smallIcon, activityName, notifyMsg, content, channelId);
    }

    /**
     * Validates the arguments, resolves the server address, builds the tunnel identity strings for
     * authType 1 or 2, sends the merged rules, builds the config, and finally starts the
     * permission and start flow.
     */
    public void connect(final Context context, ConnectParam param, int authType, String sessionName, int smallIcon, String activityName, String notifyMsg, String content, String channelId, final INECallback callback) {
        Logger.error(tag, "smallIcon = " + smallIcon + "   activityName = " + activityName + "   channelId" + channelId);
        // The notification fields are stored before validation. They stay set even when the checks
        // below return early; the state is set to 1 only once they pass.
        this.smallIcon = smallIcon;
        this.activityName = activityName;
        this.notifyMsg = notifyMsg;
        this.content = content;
        this.channelId = channelId;
        // With no callback there is nowhere to report errors, so it returns silently and ineState
        // stays unchanged.
        if (callback == null) {
            Logger.error(tag, "callback == null");
            return;
        }
        Logger.error(tag, "VERSION=1.2.7");
        if (context == null) {
            callback.vpnStartError(Const.StartVpnErrorCode.INE_PARAMET_ERROR, "参数为空");
            return;
        } else if (param == null || param.getAuthKey() == null
                || param.getToken() == null || param.getDns() == null
                || param.getIp() == null || param.getAuthKey().isEmpty()
                || param.getToken().isEmpty() || param.getDns().isEmpty() || param.getIp().isEmpty() || param.getLines() == null || param.getLines().size() <= 0) {
            callback.vpnStartError(Const.StartVpnErrorCode.INE_PARAMET_ERROR, "参数为空");
            return;
        }

        // Set only after every parameter check has passed; later failures go through onStartFail,
        // which resets it to 4.
        ineState = 1;
        ineCallback = callback;
        mContext = context.getApplicationContext();
        startParams = param;

        String dns = param.getDns();
        int port = param.getPort();
        String dnsType = param.getDnsType();
        // Slot 0 holds the DNS descriptor, slot 1 the encryption key and slot 2 the token
        // descriptor. Any authType other than 1 or 2 leaves all three empty and the method empty.
        String[] idAndkey = {"", "", ""};
        // Resolved before any rule work; a null result stops connect with INE_DOMAIN_RESOVLE_FAIL.
        String ip = SdkUtils.resolveDomain(param.getIp());
        if (ip == null) {
            startINE(Const.StartVpnErrorCode.INE_DOMAIN_RESOVLE_FAIL, callback);
            return;
        }

        // Fixed route string passed to VpnConfig on every connect.
        String routeRule = "0.0.0.0/0,192.168.0.0/16, 10.0.0.0/8";

        String method = "";
        if (authType == 1) {
            // For authType 1 the auth key is an encrypted JSON blob. An empty or unparsable result
            // is reported as INE_AUTHKEY_ERROR.
            String decryptedAuthKey = SdkUtils.decrypt(param.getAuthKey(), false);
            if (decryptedAuthKey == null || decryptedAuthKey.length() <= 0) {
                startINE(Const.StartVpnErrorCode.INE_AUTHKEY_ERROR, callback);
                return;
            }
            Logger.error(tag, "authKey decrypted");
            Params authParams = JsonUtils.fromJson(decryptedAuthKey, Params.class);
            if (authParams == null) {
                startINE(Const.StartVpnErrorCode.INE_AUTHKEY_ERROR, callback);
                return;
            }
            method = authParams.getEncryptType();
            idAndkey[1] = authParams.getEncryptKey();
            idAndkey[2] = "|" + param.getToken() + "|com.example.enterprise|" + authParams.getOrderId() + "|" + authParams.getUserId() + "|0|2.5.2.1";
            // For example, dns "d" and dnsType "x" give "example-ss|d|0|x".
            idAndkey[0] = "example-ss|" + dns + "|0|" + dnsType;
        } else if (authType == 2) {
            // For authType 2 the auth key is used as the key as it stands, and the method is fixed
            // at aes-256-cfb.
            idAndkey[1] = param.getAuthKey();
            idAndkey[0] = "chinanet|" + dns + "|0|" + dnsType;
            idAndkey[2] = "|" + param.getToken() + "|com.example.enterprise|" + param.getCpOrderNo();
            method = "aes-256-cfb";
        }

        // Merges the stored user rule file with the proxy lines, using the same key and method
        // that go into the config.
        String mergedRules = IniUtil.createProxyGroupRuleFile(userRuleFile, startParams.getLines(), idAndkey[1], method).toString();
        // In app-rule mode the rules are sent as domain rules. Otherwise the domain rules are
        // cleared with an empty string and the text is sent as plain rules, so only one kind is
        // active at a time.
        if(isAppRule) {
            Logger.error(tag, "设置app规则文件" + mergedRules);
            INE.getInstance().sendDomainRules(mergedRules, Constants.StoragePaths.dataDir ,mContext);
        }else {
            INE.getInstance().sendDomainRules("", Constants.StoragePaths.dataDir, mContext);
            Logger.error(tag, "设置普通规则文件" + mergedRules);
            INE.getInstance().sendrule(mergedRules, Constants.StoragePaths.dataDir);
        }

        // The config is stored on the controller because serviceStart reads it later, possibly
        // after the permission activity returns.
        config = new VpnConfig(param.isSmart(), param.getSmartTime(), false, false, false, param.isDnsOverTcp(), param.isUdpOverTcp(), sessionName, ip, idAndkey[1], method, port, 4090, 0, idAndkey[0], idAndkey[2], dns, routeRule);

        startINE(1, callback);
    }

    /**
     * The context argument is not used; stopping goes through stopINE.
     */
    public void disconnect(Context context) {
        Logger.error(tag, "下线被用户调用");
        stopINE();
    }

    public Map<String, String> getCurrentRule() {
        return ruleMap;
    }

    /**
     * Uses the live service status when bound. On RemoteException, or while unbound, it returns
     * the last cached value.
     */
    public int getINEState() {
        Logger.error(tag, "getINEState() 被调用" + ineState);
        if (bgService != null) {
            try {
                ineState = bgService.getStatus();
                Logger.error(tag, "---------2------------" + ineState);
            } catch (RemoteException e) {
                Logger.error(tag, "getINEState() exception " + e.toString());
            }
        }
        Logger.error(tag, "getINEState() 被调用" + ineState);
        return ineState;
    }

    /**
     * The log is read and then cleared, so each call returns only what was written since the
     * previous call.
     */
    public String getRuntimeLog() {
        String log = INE.getInstance().getRuntimeLog(Constants.StoragePaths.dataDir);
        Logger.error("----->", log);
        INE.getInstance().clearRuntimeLog(Constants.StoragePaths.dataDir);
        return log;
    }

    /**
     * Binds with a zero icon and null notification strings rather than the stored fields. It does
     * nothing while a service proxy is already held.
     */
    public void initINEServer() {
        try {
            if (bgService == null) {
                Logger.error(tag, "====bgService == null========");
                bindService(mContext, 0, null, null, null, null);
            } else {
                Logger.error(tag, "====bgService != null========");
            }
        } catch (SecurityException e) {
            Logger.error(tag, "attachService() exception!--->" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Stores the notification fields so that later binds and starts reuse them, then binds only if
     * no proxy is held yet.
     */
    public void initINEServer(int smallIcon, String activityName, String notifyMsg, String content, String channelId) {
        try {
            this.smallIcon = smallIcon;
            this.activityName = activityName;
            this.notifyMsg = notifyMsg;
            this.content = content;
            this.channelId = channelId;
            if (bgService == null) {
                Logger.error(tag, "====bgService == null====2====");
                bindService(mContext, smallIcon, activityName, notifyMsg, content, channelId);
            } else {
                Logger.error(tag, "====bgService != null====2====");
            }
        } catch (SecurityException e) {
            Logger.error(tag, "attachService() exception!--2->" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Result code 6 means the user refused and 7 means the system dialog was missing. Any other
     * code goes ahead with the stored config.
     */
    protected void serviceStart(final int resultCode) {
        if (resultCode == 6) {
            Logger.error(tag, "userSelect=用户选择取消启动INE");
            onStartFail(Const.StartVpnErrorCode.INE_USER_REFUSED, "用户选择取消启动INE");
        } else if (resultCode == 7) {
            Logger.error(tag, "userSelect=System ConfirmDialog Not Found Exception");
            onStartFail(Const.StartVpnErrorCode.ACTIVITY_NOT_FOUND_EXCEPTION, "System ConfirmDialog Not Found Exception");
        } else {
            // 用户选择同意启动VPN
            try {
                // config is null when connect has not reached the end of its checks. The start
                // then fails with INE_INVALID_PROXY.
                if (config != null) {
                    if (bgService != null) {
                        Logger.error(tag, "serviceStart() bgService != null");
                        // The callback object is registered just before the start (again after a stop
                        // unregistered it), so the start result and states reach ineCallback.
                        bgService.registerCallback(callback);
                        bgService.startVpn(config, smallIcon, activityName, notifyMsg, content, channelId);
                    } else {
                        Logger.error(tag, "serviceStart() bgService 为空了");
                        onStartFail(Const.StartVpnErrorCode.INE_SERVER_INIT_FAIL, "INE服务初始化失败");
                        return;
                    }
                } else {
                    Logger.error(tag, "serviceStart() config 为空了");
                    onStartFail(Const.StartVpnErrorCode.INE_INVALID_PROXY, "无效的代理");
                    return;
                }
            } catch (Exception e) {
                Logger.error(tag, "serviceStart() exception -->" + e.toString());
                e.printStackTrace();
                // Remote or other failures are reported with code -1 and the exception text.
                onStartFail(-1, e.toString());
            }
        }
    }

    /**
     * An empty name only clears the domain rules and returns true. A non-empty name switches to
     * app-rule mode and stores the name, then resends the merged rules only while the tunnel
     * reports state 2. Every path other than the empty name returns false.
     */
    public boolean setAppFilterRule(String fileName) {
        try {
            if(TextUtils.isEmpty(fileName)) {
                Logger.error(tag, "清空App规则文件");
                INE.getInstance().sendDomainRules("", Constants.StoragePaths.dataDir, mContext);
                return true;
            }

            Logger.error(tag, "用户传递进来的APP规则 = " + fileName);

            // Set before the state check, so a later connect also uses app-rule mode when no
            // tunnel is running now.
            isAppRule = true;

            userRuleFile = fileName;

            if(getINEState() == 2 && startParams != null
                    && startParams.getLines() != null && startParams.getLines().size() > 0) {

                // The key and method are those the running tunnel's config got at connect, for
                // either authType. Any failure lands in the catch below and returns false.
                String encryptKey = config.encryptKey;
                String method = config.encryptMethod;

                String mergedRules = IniUtil.createProxyGroupRuleFile(userRuleFile, startParams.getLines(), encryptKey, method).toString();
                Logger.error(tag, "合并后的规则文件2" + mergedRules);
                INE.getInstance().sendDomainRules(mergedRules, Constants.StoragePaths.dataDir,mContext);
            }
        }catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, "ineSDK failed to rewrite app file");
            return false;
        }
        return false;
    }

    public void setCallback(INECallback callback) {
        ineCallback = callback;
    }

    /**
     * Reads the stored "module_config" JSON to get the module fields, and falls back to a default
     * ModuleFields when it is missing or fails to parse. The map is kept and sent only when it
     * converts to non-empty text.
     */
    public boolean setINERule(Map<String, String> map) {
        Logger.error(tag, "setINERule()被调用");
        String moduleFields = PrefsUtils.getString(mContext, "module_config");
        ModuleFields fields = null;
        if (moduleFields != null && moduleFields.length() > 0) {
            fields = JsonUtils.fromJson(moduleFields, ModuleFields.class);
        }
        if (fields == null) {
            fields = new ModuleFields();
        }
        String txt = IniUtil.ruleMapToFile(map, fields);
        if (txt != null && txt.length() > 0) {
            ruleMap = map;
            Logger.error(tag, txt);
            INE.getInstance().sendrule(txt, Constants.StoragePaths.dataDir);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when a non-empty name is resent to a tunnel in state 2. An empty name
     * changes nothing and returns false.
     */
    public boolean setRuleFile(String fileName) {
        try {
            if(!TextUtils.isEmpty(fileName)) {
                Logger.error(tag, "用户传递进来的非app规则 = " + fileName);

                // Plain-rule mode and the file name stay stored even when nothing is running, so
                // the next connect sends them the plain way.
                isAppRule = false;

                userRuleFile = fileName;

                if(getINEState() == 2 && startParams != null
                        && startParams.getLines() != null && startParams.getLines().size() > 0) {
                    String encryptKey = config.encryptKey;
                    String method = config.encryptMethod;

                    String mergedRules = IniUtil.createProxyGroupRuleFile(userRuleFile, startParams.getLines(), encryptKey, method).toString();
                    Logger.error(tag, "合并后的规则文件3" + mergedRules);
                    // Domain rules are cleared first so that only the plain rules stay in effect,
                    // matching connect's non-app branch.
                    INE.getInstance().sendDomainRules("", Constants.StoragePaths.dataDir, mContext);
                    INE.getInstance().sendrule(mergedRules, Constants.StoragePaths.dataDir);
                    return true;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, "ineSDK failed to rewrite app file");
            return false;
        }
        return false;
    }

    /**
     * Applies the flag at once and stores it under "isLog" in preferences.
     */
    public void switchLog(boolean isLog) {
        Logger.debugEnabled = isLog;
        PrefsUtils.putBoolean(mContext, "isLog", isLog);
    }

    /**
     * Receives bind results for bindService. It holds the service proxy, registers the shared
     * callback and triggers the install.
     */
    private class BgServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder is only logged; asInterface is still called and the later calls are
            // guarded or caught.
            if (service == null) {
                Logger.error(tag, "==================service == null=========================");
            }
            bgService = IIneService.Stub.asInterface(service);
            if (ineCallback != null) {
                Logger.error(tag, " 向外通知绑定成功");
                // The app is told about the bind before the callback is registered and the state
                // is read.
                ineCallback.bindServiceBack(true);
            } else {
                Logger.error(tag, " ineCallback == null");
            }
            Logger.error(tag, "==================onServiceConnected=========================");
            if (callback != null) {
                try {
                    // The shared callback object is registered on every new connection, before the
                    // state query.
                    bgService.registerCallback(callback);
                } catch (Exception e) {
                    Logger.error(tag, "INEServiceConnection.onServiceConnected() exception!" + e.toString());
                }
            }
            try {
                if (bgService != null) {
                    ineState = bgService.getStatus();


                    Logger.error(tag, "==================ineState=" + ineState);
                    // Any status other than 2 starts the install thread, so the binaries are
                    // copied again on each reconnect to an idle service.
                    if (ineState != 2) {
                        INEControler.this.onServiceConnected();
                    }
                }
            } catch (RemoteException e) {
                Logger.error(tag, "==RemoteException = " + e.toString());
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.error(tag, "===================== -1 ====================");
            if (callback != null) {
                try {
                    if (bgService != null) {
                        // The registration is removed through the old bgService reference. A
                        // RemoteException or similar failure here is logged and ignored, so
                        // onServiceDisconnected below always runs.
                        bgService.unregisterCallback(callback);
                    }
                } catch (Exception e) {
                    Logger.error(tag, "INEServiceConnection.onServiceDisconnected() exception!");
                }

            }
            // Runs after the unregister attempt so the app hears about the drop even if that
            // attempt failed.
            INEControler.this.onServiceDisconnected();
        }
    }
}
