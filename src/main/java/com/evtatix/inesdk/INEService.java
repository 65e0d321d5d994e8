/*
 * Runs a VPN service that starts several native helper processes, opens a TUN interface and hands
 * its file descriptor to native code through INE. startService sets up the uid query server and
 * protect thread and checks VPN permission; startCore then launches lol, pdd and tul in that
 * order, builds the tunnel, starts tus with the tunnel descriptor and retries sendfd until it is
 * accepted. stopVpn undoes this: it stops the helper threads and the receiver, closes the tunnel
 * descriptor and kills every child process. The static Constants.StoragePaths.dataDir, always
 * ending in "/", is shared by every launch command. The state field moves 1, 2 on start and 3, 4
 * on stop, and each value is broadcast.
 */
package com.evtatix.inesdk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.NotificationCompat;

import com.evtatix.inesdk.utils.BinaryInstaller;
import com.evtatix.inesdk.utils.Constants;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.PrefsUtils;
import com.evtatix.inesdk.utils.SdkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class INEService extends BaseService {

    private String LOG_TAG = "INEService";
    /**
     * The tunnel descriptor returned by establish(); it is kept here so stopVpn can close it,
     * which brings the interface down.
     */
    private ParcelFileDescriptor conn;
    private INEThread protectThread;
    /**
     * MTU given to the VpnService builder and passed as the last argument of the tus command;
     * config.mtu is passed to the native side separately.
     */
    private int mtu = 1500;

    /**
     * Format templates that take one host-part argument: establishTunnel fills them with "1" for
     * the interface address and startTusProcess with "2".
     */
    private String FORMAT_CLIENT_IPV4 = "";
    private String FORMAT_CLIENT_IPV6 = "";

    /**
     * A new instance is made on every startService; stopVpn stops it and sets it to null.
     */
    private UidQueryServer uidQueryServer;

    /**
     * Child process handles; killProcesses destroys, drains and reaps each one that is non-null,
     * then clears it.
     */
    private Process lolProcess, tulProcess, tusProcess, pddProcess;
    
    /**
     * Puts the service in the foreground with notification id 1, so every call replaces the same
     * notification. Exceptions are only logged, so the service keeps running without foreground
     * status if this fails.
     */
    private void doNotify(final int smallIcon, final String activityName,
                          final String title, final String content, String channelId) {

        try {
            Intent notificationIntent = new Intent().setComponent(new ComponentName(this, activityName));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT means a later call reuses the same
            // PendingIntent and only updates its contents.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notifyDetails;
            // From Android O on, a notification needs a channel, so the compat builder gets
            // channelId; older releases use the plain builder with no channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    notifyDetails =  new NotificationCompat.Builder(this, channelId)
                            .setTicker(title)
                            .setContentText(content)
                            .setContentIntent(contentIntent)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(smallIcon)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), smallIcon))
                            .setAutoCancel(true)
                            .setOngoing(true)
                            .build();

            }else {
                notifyDetails = new Notification.Builder(this)
                        .setTicker(title)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setSmallIcon(smallIcon)
                        .setContentIntent(contentIntent)
                        .setWhen(System.currentTimeMillis())
                        .setOngoing(true)
                        .build();
                // This assignment replaces all the flags the builder set with this single flag.
                notifyDetails.flags = Notification.FLAG_FOREGROUND_SERVICE;

            }

            startForeground(1, notifyDetails);

        } catch (Exception e) {
            Logger.error(LOG_TAG, "startForeground--->" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Builds the tus command as one string from the decrypted command template, the tunnel
     * descriptor and both MTUs, then adds options according to the config flags. Returns true once
     * the process has started; it does not check whether the process stays alive.
     */
    private boolean startTusProcess(int fd ){
        String tunCmd = String.format(Locale.ENGLISH, FORMAT_CLIENT_IPV4, "2");
        String sTun = String.format(Locale.ENGLISH,
                Constants.StoragePaths.dataDir + SdkUtils.decrypt(BinaryInstaller.ENCRYPTED_TUS_COMMAND, false), tunCmd, config.mtu, fd, mtu);
        // The IPv6 client argument is only added when IPv6 is enabled, which matches the IPv6
        // address establishTunnel adds.
        if (config.ipv6Enabled)
            sTun += "" + String.format(Locale.ENGLISH, FORMAT_CLIENT_IPV6, "2");

        if(config.proxyEnabled){
            sTun += "";
        }else{
            sTun += "" +	String.format(Locale.ENGLISH,"", String.format(Locale.ENGLISH, FORMAT_CLIENT_IPV4, "1"));
        }
        // With smart routing on, two options are added, the second carrying config.smartTime as
        // its value.
        if (config.smartRoute) {
            Logger.error(LOG_TAG, "\u5f00\u542f\u667a\u80fd\u5bfb\u8def\u6a21\u5f0f " + config.smartTime);
            sTun += " --smartroute";
            sTun += " --smartexpire " + config.smartTime;
        }else{
            Logger.error(LOG_TAG, "\u5173\u95ed\u667a\u80fd\u5bfb\u8def\u6a21\u5f0f");
        }
        if (config.dnsOverTcp){
            sTun += " --dnsovertcp";
        }
        if (config.udpOverTcp)
            sTun += " --udpovertcp";
        sTun += "";


        sTun = sTun + Constants.StoragePaths.dataDir;

        try {
            Logger.error(LOG_TAG, "ine-tus start command-->" + sTun);
            // The command is split on single spaces, so a path or value that contains a space
            // becomes two arguments.
            tusProcess =  new ProcessBuilder().command(sTun.split(" ")).redirectErrorStream(true).start();
            Logger.error(LOG_TAG, "ine_tus start success!");
            return true ;
        } catch (IOException e) {
            Logger.error(LOG_TAG, "" + e.toString());
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * The config parameter is handed to super.startService, while startCore reads the config
     * field.
     */
    @Override
    public void startService(VpnConfig config, int smallIcon,
                             String activityName, String title, String content, String channelId) {
        uidQueryServer = new UidQueryServer(this);
        uidQueryServer.start();

        // State 1 is broadcast before any work, so listeners learn a start is under way even if
        // permission is still missing.
        state = 1;
        broadcastStatus(1, null);
        JNI.getInstance().verified(getApplicationContext());
        // dataDir is reset here as in onCreate, with a trailing slash, because the launch commands
        // add file names straight after it.
        Constants.StoragePaths.dataDir =  getApplicationInfo().dataDir;
        if (!Constants.StoragePaths.dataDir.endsWith("/")) {
            Constants.StoragePaths.dataDir = Constants.StoragePaths.dataDir + "/";
        }
        super.startService(config, smallIcon, activityName, title, content, channelId);

        protectThread = new INEThread(this, Constants.StoragePaths.dataDir);
        protectThread.start();

        // prepare returns an Intent when the user has not yet granted VPN permission; the StartVPN
        // activity is opened and the method returns with state left at 1 and the protect thread
        // and uid server still running.
        if (VpnService.prepare(this) != null) {
            Logger.error(LOG_TAG, "VpnService.prepare(this) != null");
            Intent intent = new Intent(this, StartVPN.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        if (config != null) {
            // On success the state goes to 2 and the notification is shown; on failure
            // stopVpn(false) kills any processes already started without broadcasting states 3 and
            // 4.
            if (startCore()) {
                state = 2;
                broadcastStatus(2, null);
                doNotify(smallIcon, activityName, title, content, channelId);
            } else {
                stopVpn(false);
            }
        }

    }

    /**
     * Teardown order: state 3, superclass stop, helper threads, receiver, tunnel descriptor, child
     * processes, foreground removal, state 4, then stopSelf. The broadcast flag only controls the
     * two status broadcasts.
     */
    @Override
    public void stopVpn(boolean broadcast) {
        Logger.error(LOG_TAG, "====stopppp()===1====");
        state = 3;

        if(broadcast)
            broadcastStatus(3, null);
        super.stopVpn(broadcast);

        // Each helper is nulled after stopping, so a second stopVpn call skips it.
        if (protectThread != null) {
            protectThread.stopThread();
            protectThread = null;
        }

        if (uidQueryServer != null) {
            uidQueryServer.stopServer();
            uidQueryServer = null;
        }
        Logger.error(LOG_TAG, "" + broadcast);
        INE.getInstance().receiver.stopReceiving();

        // Closing the descriptor before killing processes takes the interface down first; conn is
        // nulled so repeated calls skip this.
        if (conn != null) {
            try {
                conn.close();
            } catch (IOException e) {
                Logger.error(LOG_TAG, "stopRunner: exception !");
                e.printStackTrace();
            }
            conn = null;
        }
        Logger.error(LOG_TAG, "===============conn.close() \u7ed3\u675f================");

        killProcesses();

        Logger.error(LOG_TAG, "===============killProcesses() \u7ed3\u675f================");
        Logger.error(LOG_TAG, "" + broadcast);
        // true also removes the notification posted by doNotify.
        stopForeground(true);
        state = 4;

        if(broadcast)
            broadcastStatus(4, null);
        stopSelf();
    }

    /**
     * Stops the service straight away without starting anything.
     */
    @Override
    public void init() {
        stopSelf();
    }

    /**
     * For each process in the order tus, tul, lol, pdd: destroy it, read its merged output to end
     * of stream, then waitFor so it is reaped. Read errors are ignored and waitFor errors only
     * logged, so one failing process does not stop the rest from being handled.
     */
    public void killProcesses() {
        //tus
        if(tusProcess != null) {
            Logger.error(LOG_TAG, "ine_tusProcess.destroy()---3-1");
            tusProcess.destroy();
            Logger.error(LOG_TAG, "ine_tusProcess.destroy()---3-2");
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(tusProcess.getInputStream()));
                // The loop body is empty on purpose: it only drains the pipe until readLine
                // returns null at end of stream.
                while(reader.readLine()!= null)
                {
                }

            } catch (Exception ignored) {

            }

            try {
                Logger.error(LOG_TAG, "ine_tusProcess.destroy()---3-3");
                tusProcess.waitFor();
                Logger.error(LOG_TAG, "ine_tusProcess.destroy()---3-4");
            } catch (Exception e) {
                Logger.error(LOG_TAG, "ine_tusProcess.waitFor() Exception --->" + e.toString());
            }
            // Cleared even if waitFor failed, so a later call does not handle this process again.
            tusProcess = null;
        }else{
            Logger.error(LOG_TAG, "ine_tusProcess == null");
        }
        //tul
        if(tulProcess != null) {
            tulProcess.destroy();
            Logger.error(LOG_TAG, "ine_tulProcess.destroy()----2");
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(tulProcess.getInputStream()));
                while(reader.readLine()!= null) {
                }

            } catch (Exception ignored) {

            }

            try {
                tulProcess.waitFor();
                Logger.error(LOG_TAG, "ine_tulProcess.destroy()----2");
            } catch (Exception e) {
                Logger.error(LOG_TAG, "ine_tulProcess.waitFor() Exception --->" + e.toString());
            }
            tulProcess = null;
        }
        //lol
        if(lolProcess != null) {
            lolProcess.destroy();
            Logger.error(LOG_TAG, "ine_lolProcess.destroy()---1----1");

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(lolProcess.getInputStream()));
                while(reader.readLine()!= null) {

                }

            } catch (Exception ignored) {

            }
            Logger.error(LOG_TAG, "ine_lolProcess.destroy()---1---2");

            try {
                lolProcess.waitFor();
                Logger.error(LOG_TAG, "ine_lolProcess.destroy()---1---3");
            } catch (Exception e) {
                Logger.error(LOG_TAG, "ine_lolProcess.waitFor() Exception --->" + e.toString());
            }
            lolProcess = null;
        }
        //ine_pdd
        if(pddProcess != null) {
            pddProcess.destroy();
            Logger.error(LOG_TAG, "ine_pddProcess.destroy()------4");
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(pddProcess.getInputStream()));
                while(reader.readLine()!= null) {

                }

            } catch (Exception ignored) {

            }

            try {
                pddProcess.waitFor();
                Logger.error(LOG_TAG, "ine_pddProcess.destroy()------4");
            } catch (Exception e) {
                Logger.error(LOG_TAG, "ine_pddProcess.waitFor() Exception --->" + e.toString());
            }
            pddProcess = null;
        }
    }

    /**
     * Steps run strictly in order and each needs the previous one: lol, then pdd, then tul, then
     * the tunnel, then tus with the tunnel descriptor, then sendfd. Processes already started are
     * not stopped here; the caller does that through stopVpn.
     */
    public boolean startCore() {

        if(startLolProcess()){
            if(startPddProcess()) {
                if (startTulProcess()) {
                    int fd = establishTunnel();
                    // A tunnel failure broadcasts its own code and returns early, so
                    // INE_SERVER_INIT_FAIL is not broadcast as well.
                    if(-1 == fd){
                        broadcastStatus(Const.StartVpnErrorCode.INE_START_FAIL_VPN,"");
                        return false;
                    }
                    if (startTusProcess(fd)) {
                        // i runs from 1 to 4 and each pass sleeps i seconds before calling sendfd,
                        // so the attempts come at about 1, 3, 6 and 10 seconds after tus starts.
                        for (int i=1;i<5;i++) {
                            try {
                                Thread.sleep(i*1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Logger.error(LOG_TAG, "============================data_path=" + Constants.StoragePaths.dataDir);
                            // -1 means the descriptor was not taken; any other value ends the
                            // retries with success.
                            int result = INE.getInstance().sendfd(fd, Constants.StoragePaths.dataDir);
                            if (result != -1) {
                                Logger.error(LOG_TAG, "sendfd(" + fd + ")");
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Reached when any process fails to start or all four sendfd attempts return -1.
        broadcastStatus(Const.StartVpnErrorCode.INE_SERVER_INIT_FAIL, "");
        return false;
    }
	
	/**
	 * Registers this service as the INE listener, opens a UDP server and passes its port to the
	 * lol process. The process is launched up to four times and counts as started only if it is
	 * still running 200 ms after a launch.
	 */
	public boolean startLolProcess() {
        String cmd = String.format(
                Locale.ENGLISH,
                BinaryInstaller.CLIENT_CONFIG_FORMAT,
                config.serverHost,
                config.serverPort,
                config.mtu,
                config.encryptKey,
                config.encryptMethod,
                600);

        // The listener is set before the UDP server starts, so nothing the server reports arrives
        // without a listener.
        INE.getInstance().setListener(this);
        int port = INE.getInstance().startUdpServer();

        // The empty array means no file is exempt from clearing.
        BinaryInstaller.clearDir(new File(Constants.StoragePaths.dataDir + ""), new String[] {});
        // Passed as a list, unlike the tus and pdd commands, so the password and username stay
        // single arguments even if they contain spaces.
        List<String> cmdList = new ArrayList<String>();
        cmdList.add(Constants.StoragePaths.dataDir + "");
        cmdList.add("");
        cmdList.add(config.password);
        cmdList.add("");
        cmdList.add(config.username);
        cmdList.add("");
        cmdList.add(port + "");
        cmdList.add("");
        cmdList.add("");
        cmdList.add("");
        cmdList.add("");
        cmdList.add("");
        cmdList.add("600");
        cmdList.add("");
        cmdList.add(Constants.StoragePaths.dataDir);
        cmdList.add("");
        cmdList.add(Constants.StoragePaths.dataDir + "");
        // One more argument is added only when DNS is enabled.
        if (config.dnsEnabled)
            cmdList.add("");


        try {
            // restart the process until it keeps running, at most 4 launches
            for (int i = 1; i < 5; i++) {
                Logger.error(LOG_TAG, "" + cmdList);
                lolProcess = new ProcessBuilder().command(cmdList).redirectErrorStream(true).start();
                Logger.error(LOG_TAG, "");
                Thread.sleep(200);
                try {
                    // exitValue throws IllegalThreadStateException while the process is still
                    // running, so a returned code means it has already exited and the loop
                    // launches it again.
                    int code = lolProcess.exitValue();
                    Logger.error(LOG_TAG, "" + code);
                }catch (IllegalThreadStateException e) {
                    Logger.error(LOG_TAG, "" + e.toString());
                    // Still running after 200 ms is taken as a successful start.
                    return true;
                }
            }

        } catch (Exception e) {
            Logger.error(LOG_TAG, "start ine_lol exception !" +  e.toString());
            e.printStackTrace();
        }

        return false;
    }
	

    /**
     * Launches tul with fixed values 10 and 8163 and the username. Success only means the process
     * was created; its exit is never checked, and only an IOException at launch returns false.
     */
    public boolean startTulProcess() {
        String cmd = String.format(
                Locale.ENGLISH,
                BinaryInstaller.CLIENT_CONFIG_FORMAT,
                config.serverHost,
                config.serverPort,
                8163,
                config.encryptKey,
                config.encryptMethod,
                10);

        BinaryInstaller.clearDir(new File(Constants.StoragePaths.dataDir + ""), new String[] {});
        List<String> cmdList = new ArrayList<String>();
        cmdList.add(Constants.StoragePaths.dataDir + "");
        cmdList.add("");
        cmdList.add(config.username);
        cmdList.add("");
        cmdList.add("");
        cmdList.add("");
        cmdList.add("10");
        cmdList.add("");
        cmdList.add("");
        cmdList.add("");
        cmdList.add("8163");
        cmdList.add("");
        cmdList.add("");
        cmdList.add("");
        cmdList.add(Constants.StoragePaths.dataDir);
        cmdList.add("");
        cmdList.add(Constants.StoragePaths.dataDir + "");
        if (config.dnsEnabled)
            cmdList.add("");
        try {
            Logger.error(LOG_TAG, "ine-tul start command-->" + cmdList);
            // IOException is the only exception caught here, so any other exception from start
            // reaches the caller.
            tulProcess = new ProcessBuilder().command(cmdList).redirectErrorStream(true).start();
            Logger.error(LOG_TAG, "ine_tul start success! ");
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }


    }

    public boolean startPddProcess() {
        String cmd;

        String reject = "";
        // When IPv6 is disabled the rule "reject = ::/0;" is added so IPv6 queries are refused.
        if (!config.ipv6Enabled) {
            reject = "reject = ::/0;";
        }

        String dir = Constants.StoragePaths.dataDir;
        // Drops the trailing slash, for example "/a/b/" becomes "/a/b".
        if (dir.endsWith("/")) {
            dir = dir.substring(0, dir.length() - 1);
        }


        cmd = String.format(Locale.ENGLISH,
                BinaryInstaller.PDD_CONFIG_FORMAT, dir,
                "0.0.0.0",
                8153,
                8163,
                reject);



        BinaryInstaller.clearDir(new File(Constants.StoragePaths.dataDir + ""), new String[] {});

        cmd = Constants.StoragePaths.dataDir + "" + Constants.StoragePaths.dataDir + "" + config.username;
        Logger.error(LOG_TAG, "ine-pdd start command-->" + cmd);

        // Split on single spaces, so a username with a space becomes extra arguments.
        String[] cmdArray = cmd.split(" ");
        try {
            pddProcess = new ProcessBuilder().command(cmdArray).redirectErrorStream(true).start();
            Logger.error(LOG_TAG, "ine_pdd start success! ");
            return true;
        } catch (IOException e) {
            Logger.error(LOG_TAG, "startDnsDaemon() exception !");
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Returns the TUN file descriptor, or -1 if establish returned null or any step threw, for
     * example a route with no "/" or a non-numeric prefix length.
     */
    public int establishTunnel() {

        try {
            Builder builder = new Builder();
            builder.setSession(config.sessionName)
                    .setMtu(mtu)
                    .addAddress(String.format(Locale.ENGLISH,FORMAT_CLIENT_IPV4, "1"), 24);
            if (config.dnsServer.contains(",")) {
                String[] dns = config.dnsServer.split(",");
                for (String ip : dns) {
                    builder.addDnsServer(ip.trim());
                }
            } else {
                builder.addDnsServer(config.dnsServer.trim());
            }
            // The IPv6 address uses prefix length 126 and ::/0 sends all IPv6 traffic into the
            // tunnel.
            if (config.ipv6Enabled) {
                builder.addAddress(String.format(Locale.ENGLISH, FORMAT_CLIENT_IPV6, "1"), 126);
                builder.addRoute("::", 0);
            }
            if (config.route.contains(",")) {
                String[] route = config.route.split(",");
                for (String rt : route) {
                    String[] r = rt.trim().split("/");
                    builder.addRoute(r[0].trim(), Integer.valueOf(r[1].trim()));
                }
            } else {
                String[] r = config.route.split("/");
                builder.addRoute(r[0].trim(), Integer.valueOf(r[1].trim()));
            }
            // The default IPv4 route is always added, so all IPv4 traffic goes through the tunnel
            // whatever config.route holds.
            builder.addRoute("0.0.0.0", 0);
            builder.addRoute("8.8.0.0", 16);
            // establish returns null when the app is not prepared for VPN use, which is handled
            // below as -1.
            conn = builder.establish();
            if (conn == null) {
                Logger.error(LOG_TAG, "conn 1== null return -1,vpn start fail!");
                return -1;
            } else {
                int fd = conn.getFd();
                Logger.error(LOG_TAG, "" + fd);
                return fd;
            }
        } catch (Exception e) {
            // Every stack frame is logged line by line before -1 is returned.
            Logger.error(LOG_TAG, "conn 2== null return -1,vpn start fail! -->" + e.toString());
            StackTraceElement[] s = e.getStackTrace();
            for (int i =0;i<s.length;i++)
            {
                Logger.error(LOG_TAG,"--->"+s[i].toString());
            }
            return -1;
        }
    }

    /**
     * Binds from the system VPN interface go to the superclass; binds using the package-specific
     * service action get this service's binder; any other action gets null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        String packageName = getPackageName();
        // Fills the package name into the static action template and stores the result back into
        // that same static field.
        Constants.ServiceActions.serviceAction = String.format(Constants.ServiceActions.serviceAction, packageName);
        if (VpnService.SERVICE_INTERFACE.equals(action)) {
            Logger.error(LOG_TAG, "VpnService.SERVICE_INTERFACE.equals(action) == true");
            return super.onBind(intent);
        } else if (Constants.ServiceActions.serviceAction.equals(action)) {
            Logger.error(LOG_TAG, "Action.SERVICE.equals(action) == true");
            return binder;
        } else {
            Logger.error(LOG_TAG, "=======================return null");
            return null;
        }
    }

    /**
     * dataDir is set here too, with a trailing slash, so it is ready before startService runs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Constants.StoragePaths.dataDir =  getApplicationInfo().dataDir;
        if (!Constants.StoragePaths.dataDir.endsWith("/")) {
            Constants.StoragePaths.dataDir = Constants.StoragePaths.dataDir + "/";
        }
        // The saved "isLog" preference decides debug logging, falling back to the current Logger
        // value when it is unset.
        Logger.debugEnabled = PrefsUtils.getBoolean(getApplicationContext(), "isLog", Logger.debugEnabled);
        Logger.error(LOG_TAG, "=======================Path.BASE="+ Constants.StoragePaths.dataDir  );
    }

    /**
     * Called when the VPN permission is taken away; stops with broadcasts so listeners see states
     * 3 and 4.
     */
    @Override
    public void onRevoke() {
        Logger.error(LOG_TAG, "====stopppp()=== -1 ====");
        stopVpn(true);
    }

    /**
     * Posts the foreground notification only when all five extras are present; a missing smallIcon
     * reads as the default 0 and is treated as absent.
     */
    @Override
    public int onStartCommand( final Intent intent ,  int flags , int startId )
    {
        Logger.error( LOG_TAG ,  "==============onStartCommand=========="  );
        try {
            if( null != intent ){
                int smallIcon = intent.getIntExtra("smallIcon", 0);
                String activityName = intent.getStringExtra("activityName");
                String title = intent.getStringExtra("title");
                String content = intent.getStringExtra("content");
                String channelId = intent.getStringExtra("channelId");
                if(null != channelId && null != content && null != title && null != activityName && 0 != smallIcon) {
                    Logger.error(LOG_TAG, "==============onStartCommand====sendNotify======");
                    doNotify( smallIcon, activityName, title, content, channelId);
                }

            }
        }catch ( Exception e ){
            e.printStackTrace();
        }
        // The superclass decides the restart behaviour returned to the system.
        return super.onStartCommand(intent, flags, startId);
    }

}
