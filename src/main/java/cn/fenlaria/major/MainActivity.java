/*
 * Drives the main screen of a per-game VPN client: it picks the current game line group, starts
 * and stops the INE tunnel through INEControler, and shows connection progress, login state and
 * analytics events. A connect request passes through connectVpn (network, login and VIP checks),
 * then startVpn (line lookup or fastest-line selection), then startVpnWithLines (a background
 * AuthorityCheckTask) and finally connectWithParams, which calls the controller with VpnManager as
 * its callback. Results come back as messages to MainHandler, which updates the screen through
 * updateState, records analytics and, when pendingReconnect is set, starts a new connect after a
 * disconnect. initServices must run before anything reads ineController, and the shared
 * statusParams and disconnectParams maps carry analytics fields between the request and its
 * result.
 */
package cn.fenlaria.major;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenlaria.major.common.util.AnalyticsUtil;
import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.DeviceUtil;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.common.util.ThreadUtil;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.GameInfo;
import cn.fenlaria.major.entity.GroupLine;
import cn.fenlaria.major.entity.VpnLine;
import cn.fenlaria.major.iniResolve.IneRule;
import cn.fenlaria.major.iniResolve.IniUtil;
import cn.fenlaria.major.iniResolve.Leaf;
import cn.fenlaria.major.service.VpnNotifyService;
import cn.fenlaria.major.view.AppMessageKfjsq;
import cn.fenlaria.major.view.GlideApp;
import cn.fenlaria.major.view.SweetAlert.KfjsqCommonDlg;
import cn.fenlaria.major.view.Toast.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evtatix.inesdk.Const;
import com.evtatix.inesdk.INEControler;
import com.evtatix.inesdk.sdkEntity.ConnectParam;
import com.evtatix.inesdk.sdkEntity.Line;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import net.dalvetix.ProbeTool;
import app.util.JsonUtils;

/**
 * APP的主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read by handleStartCommand; only the value "start_vpn" (case-insensitive)
     * triggers an action.
     */
    private static final String EXTRA_CMD = "cmd";

    /**
     * Screen states passed to updateState; they are this activity's own codes, separate from the
     * integers returned by ineController.getINEState().
     */
    private static int STATE_EMPTY = 0;
    private static int STATE_CONNECTING = 1;
    private static int STATE_CONNECTED = 2;
    private static int STATE_DISCONNECTED = 3;
    /**
     * Analytics fields for the "StartConnectVPN" event: reportConnectStart clears it and adds
     * app_name, and MainHandler adds status, msg, code and event_duration before sending it.
     */
    private Map<String,Object> statusParams=new HashMap<String, Object>();
    /**
     * Analytics fields for "EndConnectVPN": disconnectVpn refills it before each disconnect, and
     * MainHandler adds status and msg when the disconnect message arrives.
     */
    private Map<String,Object>disconnectParams=new HashMap<String, Object>();
    private ImageView sunlightBg;
    /**
     * Lottie views swapped by updateState; only one plays at a time, and both are cancelled in the
     * empty and disconnected states.
     */
    LottieAnimationView connectingAnim, connectedAnim;
    private ImageView gameImage;
    private LinearLayout connectingProgress;
    private TextView addGameNote;
    private TextView delayDigital, loseDigital;
    private TextView delayPerCent, losePerCent;
    private ImageView delayImg, loseImg;
    private TextView connectButton;
    private LinearLayout connectedLayout;


    // vpn page
    INEControler ineController;
    private VpnManager vpnManager;
    private GroupLine currentGroup;
    /**
     * Set when a running tunnel is torn down only so it can be started again (toggleVpn, or a line
     * change in applyGroup); the MSG_DISCONNECTED branch of MainHandler clears it and calls
     * connectVpn.
     */
    private boolean pendingReconnect;

    /**
     * True from connectWithParams until MainHandler receives any message; it is passed to
     * GameLineActivity in the "isStarting" extra.
     */
    private boolean isStarting;

    private ErrorMessageHelper errorHandler;
    private VpnResultReceiver vpnReceiver;
    /**
     * Set at the start of every connectVpn call, even one that stops at a check, and subtracted
     * from the time the result message arrives to give event_duration.
     */
    private long connectStartTime;

    // 登陆注销
    private DrawerLayout drawerLayout;
    private ImageView menuButton;
    private TextView loginButton, logoutButton;
    private NavigationView navigationView;
    private TextView accountName;
    private ImageView avatarImage, vipIcon;
    KfjsqCommonDlg logoutDialog;
    // 复用提示框
    AppMessageKfjsq appMessage;

    TextView progressDigital;

    /**
     * Main-thread handler whose messages go to UiHandlerCallback, which is given this activity.
     */
    Handler uiHandler = new Handler(new UiHandlerCallback(this));

    /**
     * Set in onStart and cleared in onStop; MainHandler leaves the connected layout alone while
     * this is false.
     */
    private boolean isForeground;

    MainHandler mHandler;

    /**
     * Drives the connecting progress text; created lazily and discarded on stop, because a
     * cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer progressTimer;

    /**
     * Login success only refreshes the drawer; it does not resume a connect that redirected to
     * login. A new line choice is applied with mode 1, so a running tunnel is restarted on the new
     * group.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @android.support.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LoginActivity.requestCode && resultCode == RESULT_OK) {
            refreshLoginState();
        } else if (requestCode == GameLineActivity.requestCode && resultCode == RESULT_OK) {
            applyGroup(1,UserSession.getInstance().getSelectedGroup(getApplicationContext()));
        }
    }

    /**
     * Dispatches every click registered in onCreate; each case leaves the switch with break, so
     * the click tracking call at the end runs for every view, including the early exit when a game
     * has no packages.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_menu:
                if (drawerLayout.isDrawerOpen(navigationView)) {
                    drawerLayout.closeDrawer(navigationView);
                } else {
                    drawerLayout.openDrawer(navigationView);
                }
                break;
            case R.id.id_Login_button:
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivityForResult(intent, LoginActivity.requestCode);
                break;
            case R.id.id_logout_button:
                showLogoutDialog();
                break;
            case R.id.id_add_game_line:
                Intent gameLineIntent = new Intent(getApplicationContext(), GameLineActivity.class);
                gameLineIntent.putExtra("isStarting", isStarting);
                startActivityForResult(gameLineIntent, GameLineActivity.requestCode);
                break;
            case R.id.id_button_connect:
                connectVpn();
                break;
            case R.id.id_stop_connect:
                disconnectVpn();
                break;
            // The group description is JSON parsed into GameInfo; any exception from parsing or
            // launching ends in the same "no game" toast.
            case R.id.id_start_game: // 开始游戏
                try {
                    String groupDesc = currentGroup.getGroupDesc();
                    Logger.debug(TAG, "======" + groupDesc);
                    GameInfo gameInfo = JsonUtils.fromJson(groupDesc, GameInfo.class);
                    List<String> list = gameInfo.getPackageName();
                    if (list == null || list.size() <= 0) {
                        ToastUtil.showLong(getApplicationContext(), getResources().getString(R.string.no_game_package));
                        break;
                    }

                    boolean launchSuc = false;
                    // Tries the package names in list order and stops at the first one
                    // CommonUtils.launchApp reports as launched; with packages [a, b], a failing
                    // and b launching, one launch of b happens and no toast appears.
                    for (int i = 0; i < list.size(); i++) {
                        Logger.debug(TAG, "======" + list.get(i));
                        if (CommonUtils.launchApp(MainActivity.this.getApplicationContext(), list.get(i))) {
                            launchSuc = true;
                            break;
                        }
                    }
                    if (!launchSuc) {
                        ToastUtil.showLong(getApplicationContext(), getResources().getString(R.string.no_game));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
            		ToastUtil.showLong(getApplicationContext(),getResources().getString(R.string.no_game));
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Progress counter reset to 0 by startProgressTimer; the timer task is given this activity.
     */
    int progressValue=0;

   /**
    * Measures a TCP ping to the first entry of the selected game's ping list with a 3000 ms
    * timeout and reports it as "NetworkPing"; status is 1 only for a delay above 0, so a result of
    * 0 or less counts as a failure. Unparseable JSON or an empty list sends nothing.
    */
   final  void pingGameIp(){
       String groupDesc = UserSession.getInstance().getSelectedGroup(getApplicationContext()).getGroupDesc();
       Logger.debug(TAG, "======" + groupDesc);
       GameInfo gameInfo=null;
       try {
       gameInfo = JsonUtils.fromJson(groupDesc, GameInfo.class);
       }catch (Exception e){
       }
       if(gameInfo!=null){
           List<String> list = gameInfo.getPingIp();
           if(list!=null && list.size()>0){
               int delay = ProbeTool.tcpPing(list.get(0),3000);
               Map<String,Object>params=new HashMap<>();
               params.put("vpn",NgaaApplication.vpnConnected);
               params.put("status",delay>0?1:0);
               params.put("delay",delay);
               AnalyticsUtil.trackEvent(getApplicationContext(),"NetworkPing",params);
           }
       }

   }

   /**
    * Sends the start marker event and resets statusParams, so fields left from an earlier attempt,
    * such as "code", do not carry into the next "StartConnectVPN" event.
    */
   final void  reportConnectStart(){
       //连接VPN事件的埋点监听
       AnalyticsUtil.trackPlaceholder(getApplicationContext(),"StartConnectVPN");
       GroupLine group=UserSession.getInstance().getSelectedGroup(getApplicationContext());
       statusParams.clear();
       statusParams.put("app_name",group.getGroupName());
   }


    /**
     * Handles an activity launch whose extras ask to toggle the VPN; it clears the same
     * "SWITCH_START_VPN" preference that onRestart checks, so the same request does not fire a
     * second time when the activity restarts.
     */
    private void handleStartCommand() {
        String cmd = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cmd = bundle.getString(EXTRA_CMD);
            Logger.debug(TAG, "oncreate cmd:" + cmd);
        }
        if (TextUtils.isEmpty(cmd)) {
            return;
        }
        if (cmd.equalsIgnoreCase("start_vpn")) {
            CommonUtils.saveBoolean(getApplicationContext(), "SWITCH_START_VPN", false);
            toggleVpn();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the ineController.getINEState() call further down, because initServices
        // is where ineController is assigned.
        initServices();
        setContentView(R.layout.activity_main);
        // set the size
        int screenWidth = DeviceUtil.getScreenWidthPixels(this);
        // Makes the middle area a square as wide as the screen; on a 1080-pixel-wide screen it
        // becomes 1080 by 1080.
        RelativeLayout mid = findViewById(R.id.layout_middle);
        ViewGroup.LayoutParams layoutParams = mid.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        mid.setLayoutParams(layoutParams);

        connectingAnim = findViewById(R.id.id_anim_connecting);
        connectingAnim.setImageAssetsFolder("images");
        connectingAnim.addAnimatorListener(new ConnectingAnimListener(this));

        connectedAnim = findViewById(R.id.id_anim_connected);
        connectedAnim.setImageAssetsFolder("images");
        connectedAnim.addAnimatorListener(new ConnectedAnimListener(this));

        connectingAnim.setVisibility(View.GONE);
        connectedAnim.setVisibility(View.GONE);

        sunlightBg = findViewById(R.id.id_sunlight_bg);

        findViewById(R.id.id_add_game_line).setOnClickListener(this);
        gameImage = findViewById(R.id.game_image);
        connectingProgress = findViewById(R.id.id_connecting_progress);

        progressDigital = findViewById(R.id.id_digital_progress);
        addGameNote = findViewById(R.id.id_add_game_note);
        delayDigital = findViewById(R.id.id_delay_digital);
        delayPerCent = findViewById(R.id.id_delay_per_cent);
        delayImg = findViewById(R.id.id_delay_img);
        loseDigital = findViewById(R.id.id_lose_digital);
        losePerCent = findViewById(R.id.id_lose_per_cent);
        loseImg = findViewById(R.id.id_lose_img);
        connectButton = findViewById(R.id.id_button_connect);
        connectedLayout = findViewById(R.id.id_button_connected);
        TextView stopConnect = findViewById(R.id.id_stop_connect);
        TextView startGame = findViewById(R.id.id_start_game);
        connectButton.setOnClickListener(this);
        stopConnect.setOnClickListener(this);
        startGame.setOnClickListener(this);
        // 登陆注销 相关功能
        drawerLayout = findViewById(R.id.activity_na);
        menuButton = findViewById(R.id.main_menu);
        menuButton.setOnClickListener(this);

        navigationView = findViewById(R.id.nav);
        View navHeader = navigationView.getHeaderView(0);
        loginButton = navHeader.findViewById(R.id.id_Login_button);
        loginButton.setOnClickListener(this);

        logoutButton = navHeader.findViewById(R.id.id_logout_button);
        logoutButton.setOnClickListener(this);

        accountName = navHeader.findViewById(R.id.id_uer_account);
        avatarImage = navHeader.findViewById(R.id.person);
        vipIcon = navHeader.findViewById(R.id.id_vip);

        // applyGroup with mode 0 only fills in the game name and icon; it never disconnects or
        // changes the screen state.
        currentGroup = UserSession.getInstance().getSelectedGroup(getApplicationContext());
        applyGroup(0,currentGroup);

        // Maps the controller state to a screen state: 4 gives empty without a group and
        // disconnected with one, 2 gives connected, 1 gives connecting, 3 gives disconnected, and
        // any other value only logs and leaves the layout as inflated.
        final int state = ineController.getINEState();
        if (state == 4 && currentGroup == null) {
            updateState(STATE_EMPTY);
        }else if(state == 4 && currentGroup!=null){
            updateState(STATE_DISCONNECTED);
        } else  if (state == 2){
            updateState(STATE_CONNECTED);
        }else if (state == 1){
           updateState(STATE_CONNECTING);
        }else if (state == 3){
            updateState(STATE_DISCONNECTED);
        }else {
            Logger.debug(TAG,"===========================================================");
            Logger.debug(TAG,"=================== 没有匹配到任何状态 =====================");
            Logger.debug(TAG,"===========================================================");
        }

        refreshLoginState();
        handleStartCommand(); // 处理由服务启动时的参数
    }

    @Override
    protected void onDestroy() {
        if (vpnReceiver != null) {
            unregisterReceiver(vpnReceiver);
        }
        stopProgressTimer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * "SWITCH_START_VPN" is a one-shot request: it is cleared before toggleVpn runs, so it acts
     * once per time it is set.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (CommonUtils.getBooleanPref(getApplicationContext(), "SWITCH_START_VPN", false)) {
            CommonUtils.saveBoolean(getApplicationContext(), "SWITCH_START_VPN", false);
            toggleVpn();
        }
    }

    /**
     * Reapplies the stored group when it differs from the one shown, using mode 0 so a running
     * tunnel is not restarted; nothing happens when currentGroup is still null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GroupLine selectedGroup = UserSession.getInstance().getSelectedGroup(getApplicationContext());
        if (selectedGroup != null) {
            if (currentGroup != null && selectedGroup.getGroupId() != currentGroup.getGroupId()) {
              currentGroup = selectedGroup;
              applyGroup(0,selectedGroup);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isForeground = true;
        // a connect that ended while the screen was stopped (the handler left the screen as it was)
        if (NgaaApplication.vpnConnected && connectedLayout.getVisibility() != View.VISIBLE) {
            updateState(STATE_CONNECTED);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isForeground = false;
    }

    /**
     * Sets every view for one screen state; an unknown state changes nothing. The connecting state
     * starts the progress timer, the disconnected and connected states stop it, and the empty
     * state does not touch the timer.
     */
    private void updateState(int state) {
        if (state == STATE_EMPTY) {
            // anim progress
            connectingAnim.setVisibility(View.GONE);
            connectedAnim.setVisibility(View.GONE);
            connectingAnim.cancelAnimation();
            connectedAnim.cancelAnimation();
            sunlightBg.setVisibility(View.GONE);

            gameImage.setVisibility(View.GONE);
            connectingProgress.setVisibility(View.GONE);

            addGameNote.setText(R.string.main_add_game_note);
            addGameNote.setVisibility(View.VISIBLE);
            // delay
            delayDigital.setText(R.string.main_delay_low);
            loseDigital.setText(R.string.main_delay_low);
            delayPerCent.setVisibility(View.GONE);
            losePerCent.setVisibility(View.GONE);

            delayImg.setVisibility(View.GONE);
            loseImg.setVisibility(View.GONE);

            connectButton.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.GONE);

        } else if (state == STATE_DISCONNECTED) {
            // The text is set to 100% before the timer stops, so the last value shown is full.
            progressDigital.setText("100%");
            stopProgressTimer();
            // anim progress
            connectingAnim.setVisibility(View.GONE);
            connectedAnim.setVisibility(View.GONE);
            connectingAnim.cancelAnimation();
            connectedAnim.cancelAnimation();
            sunlightBg.setVisibility(View.GONE);

            gameImage.setVisibility(View.VISIBLE);
            connectingProgress.setVisibility(View.GONE);

            // delay
            delayDigital.setText(R.string.main_delay_low);
            loseDigital.setText(R.string.main_delay_low);
            delayPerCent.setVisibility(View.GONE);
            losePerCent.setVisibility(View.GONE);

            delayImg.setVisibility(View.GONE);
            loseImg.setVisibility(View.GONE);

            connectButton.setVisibility(View.VISIBLE);
            connectButton.setText(R.string.main_connect);

            connectedLayout.setVisibility(View.GONE);

        } else if (state == STATE_CONNECTING) {
            // Restarts the counter at 0 and schedules one more refresh task each time this state
            // is entered.
            startProgressTimer();

            // anim progress
            connectingAnim.setVisibility(View.VISIBLE);
            connectingAnim.playAnimation();
            connectedAnim.setVisibility(View.GONE);
            connectedAnim.cancelAnimation();
            sunlightBg.setVisibility(View.VISIBLE);

            connectingProgress.setVisibility(View.VISIBLE);

            // delay
            delayDigital.setText(R.string.main_delay_low);

            loseDigital.setText(R.string.main_delay_low);
            delayPerCent.setVisibility(View.GONE);
            losePerCent.setVisibility(View.GONE);

            delayImg.setVisibility(View.GONE);
            loseImg.setVisibility(View.GONE);

            connectButton.setVisibility(View.VISIBLE);
            connectButton.setText(R.string.main_connecting);

            connectedLayout.setVisibility(View.GONE);

        } else if (state == STATE_CONNECTED) {
            stopProgressTimer();
            // Fills the delay and loss numbers before the connected views are shown.
            randomizeDelays();
            // anim progress
            connectingAnim.setVisibility(View.GONE);
            connectingAnim.cancelAnimation();
            connectedAnim.setVisibility(View.VISIBLE);
            connectedAnim.playAnimation();
            sunlightBg.setVisibility(View.VISIBLE);

            connectingProgress.setVisibility(View.GONE);

            // delay
            // 延时没有真正的测试延时
            delayPerCent.setVisibility(View.VISIBLE);
            losePerCent.setVisibility(View.VISIBLE);
            delayImg.setVisibility(View.VISIBLE);
            loseImg.setVisibility(View.VISIBLE);

            connectButton.setVisibility(View.GONE);

            connectedLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Turns an INE proxy error code into feedback. An abnormal disconnect first clears
     * pendingReconnect and the global connected flag, so no reconnect follows; it then falls
     * through to the generic toast, since it is not one of the token codes.
     */
    private void handleVpnError(int errorCode) {
        if(errorCode == Const.ProxyServerErrorCode.INE_PROXY_ABNORMAL_DISCONNECT){
            if (pendingReconnect) {
                pendingReconnect = false;
            }
            NgaaApplication.vpnConnected = false;
        }
        if (errorCode == Const.ProxyServerErrorCode.INE_PROXY_TOKEN_NOT_EXISTS) {
            // Each token error clears the stored "vpn_authority_info" string, so the next
            // authority check cannot reuse it, before showing its own message.
            CommonUtils.saveString(getApplicationContext(),"vpn_authority_info","");
            showTokenError(getResources().getString(R.string.ine_err_3031));
        } else if (errorCode == Const.ProxyServerErrorCode.INE_PROXY_TOKEN_ERROR) {
            CommonUtils.saveString(getApplicationContext(),"vpn_authority_info","");
            showTokenError(getResources().getString(R.string.ine_err_3032));
        } else if (errorCode == Const.ProxyServerErrorCode.INE_PROXY_TOKEN_EXPIRED) {
            CommonUtils.saveString(getApplicationContext(),"vpn_authority_info","");
            showTokenError(getResources().getString(R.string.ine_err_3034));
        } else {
            errorHandler.showErrorToast(getApplicationContext(), errorCode);
        }
    }

    /**
     * Needs a selected group with at least one cached line, and shows a toast and stays in the
     * current state when either is missing.
     */
    private void startVpn() {
        GroupLine group=UserSession.getInstance().getSelectedGroup(getApplicationContext());
        if(group==null) {
            ToastUtil.show(getApplicationContext(),getResources().getText(R.string.please_choose),Toast.LENGTH_LONG);
            return;
        }
        List<VpnLine> lines=VpnLineManager.getInstance().getLinesInGroup(group.getGroupId());
        if(lines==null || lines.size()==0){
            ToastUtil.showShort(getApplicationContext(),"没有可用的游戏线路");
            return;
        }
        // The screen switches to connecting before the tunnel starts, and for larger groups before
        // line selection finishes.
        updateState(STATE_CONNECTING);
       // Groups with up to 10 lines are used as they are; larger groups are cut down by
       // VpnLineManager.selectLines to the count in "autoConnectionLinesVip", so 25 lines with no
       // stored value gives a selection of 10.
       if(lines!=null && lines.size()>0 && lines.size()<=10){
           Logger.debug(TAG,"========= 直接启动VPN"+lines.size());
           startVpnWithLines(lines);
       }else if(lines!=null && lines.size()>0 && lines.size()>10){
           Logger.debug(TAG,"========= 选择最快的线路启动VPN"+lines.size());
           int count=CommonUtils.getIntPref(getApplicationContext(),"autoConnectionLinesVip",10);
           VpnLineManager.getInstance().selectLines(lines,count, 0,new VpnLinesListener(this));
       }

    }

    /**
     * Acts as restart rather than a plain stop when a tunnel is up or starting: pendingReconnect
     * makes the disconnect result call connectVpn again.
     */
    private void toggleVpn() {
        // 2 = connected, 1 = connecting
        if (ineController.getINEState() == 2 || ineController.getINEState() == 1) {
            pendingReconnect = true;
            disconnectVpn();
        } else {
            connectVpn();
        }
    }

    /**
     * Starts the notification service unless the user turned it off, loads cached lines, registers
     * the start/stop broadcast receiver, and wires the INE controller so its callbacks go to
     * VpnManager and from there to mHandler.
     */
    private void initServices() {
        if (CommonUtils.getBooleanPref(getApplicationContext(),"notification_use_switch",true)) {
            Logger.debug(TAG, "==========VpnNotifyService onStartCommand");
            Intent service = new Intent(getApplicationContext(), VpnNotifyService.class);
            service.putExtra("cmd", "startVpn");
            startService(service);
        }
        // Cached lines must be loaded before startVpn asks VpnManagerLineManager for the lines of
        // a group.
        VpnLineManager.getInstance().loadLinesFromCache(getApplicationContext());
        // 错误处理工具
        errorHandler=new ErrorMessageHelper();
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.fenlaria.major.main.start_vpn");
        intentFilter.addAction("cn.fenlaria.major.main.stop_vpn");
        vpnReceiver = new VpnResultReceiver();
        // only apps signed as this one (the manifest's signature permission) may send these
        registerReceiver(vpnReceiver, intentFilter, "cn.fenlaria.major.permission.VPN_CONTROL", null);

        // Registered under KEY_MAIN so VpnManager can pass connect, error, disconnect and
        // proxy-status results to this screen as messages.
        mHandler = new MainHandler(this);
        vpnManager = VpnManager.getInstance();
        vpnManager.registerHandler(VpnManager.KEY_MAIN, mHandler);
        ineController = NgaaApplication.getInstance().getIneController();
        // The notification text, icon and channel given here belong to the controller's own
        // service notification, which reopens this activity by class name.
        ineController.initINEServer(R.mipmap.ic_launcher, MainActivity.class.getName(),
                getString(R.string.ine_notify_content), getString(R.string.ine_notify_title), VpnNotifyService.channelId);
        // Controller events go to the VpnManager singleton rather than straight to the activity,
        // which keeps the controller's callback free of references to this screen.
        ineController.setCallback(vpnManager);
    }

    /**
     * The cancel button has no listener, so it only closes the dialog; confirm runs
     * LogoutClickListener with this activity.
     */
    private void showLogoutDialog() {
        logoutDialog = new KfjsqCommonDlg(this).setTitleText(getString(R.string.account_logout_prompt)).setConfirmText(getString(R.string.confirm)).setCancelText(getString(R.string.cancel))
                .setCancelClickListener(null).setSureClickListener(new LogoutClickListener(this));
        logoutDialog.show();
    }

    /**
     * Makes the drawer header match the stored session: login button when logged out; logout
     * button, account name and a VIP badge for VIP users when logged in. The avatar is a light or
     * grey placeholder cropped to a circle.
     */
    final void refreshLoginState() {
        boolean isLogin = UserSession.getInstance().isLoggedIn(getApplicationContext());
        if (isLogin) {
            loginButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            accountName.setVisibility(View.VISIBLE);
            String account = UserSession.getInstance().getUserName(getApplicationContext());
            accountName.setText(account);
            boolean isVip=UserSession.getInstance().isVip(getApplicationContext());
            vipIcon.setVisibility(isVip ? View.VISIBLE : View.GONE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            accountName.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        }

        GlideApp.with(this).load(isLogin ? R.mipmap.main_profile_light : R.mipmap.main_profile_grey).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(avatarImage);
    }

    /**
     * The numbers come from Random, not from a measurement: delay is 30 to 59 and loss 30 to 69,
     * so draws of 12 and 5 show "42" and "35".
     */
    private void randomizeDelays() {
        Random random = new Random();
        int delay = random.nextInt(30);
        int loss = random.nextInt(40);
        delayDigital.setText("" + (delay + 30));
        loseDigital.setText("" + (loss + 30));
    }

    /**
     * Receives VPN results on the main thread; the activity is held through a WeakReference so
     * queued messages do not keep it in memory.
     */
    static class MainHandler extends Handler {
        public static final int MSG_PING_RESULT = 0x201;
        public static final int MSG_VPN_RESULT = 0x202;
        private final String tag= MainHandler.class.getSimpleName();
        WeakReference<MainActivity> activityRef;

        public MainHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = activityRef.get();
            Logger.debug(tag,"what:" +msg.what+",arg1:" +msg.arg1+",msg:" +msg.obj);
            // Messages that arrive after the activity is collected or finishing are dropped, so no
            // views of a closing screen are touched.
            if (activity == null) {
                return;
            }
            if(activity.isFinishing()){
                Logger.debug(tag,"页面不在接受回调");
                return;
            }
            // Any result, even a ping result, ends the "starting" phase.
            activity.isStarting = false;
            if (msg.what == VpnManager.MSG_CONNECTED) {
                Logger.debug(tag, "启动vpn成功");
                activity.onVpnStarted();
                NgaaApplication.vpnConnected = true;
                activity.statusParams.put("status",1);
                activity.statusParams.put("msg","");
                // With connectStartTime at 1000 ms and the message at 3500 ms, event_duration is
                // 2500.
                activity.statusParams.put("event_duration",System.currentTimeMillis()-activity.connectStartTime);
                AnalyticsUtil.trackEvent(activity,"StartConnectVPN",activity.statusParams);
                // In the background the layout stays as it was; onStart compares it with
                // NgaaApplication.vpnConnected and catches up.
                if (activity.isForeground) {
                   activity.updateState(STATE_CONNECTED);
                }
            } else if(msg.what == VpnManager.MSG_ERROR){
                activity.statusParams.put("status",0);
                activity.statusParams.put("code",msg.arg1);
                activity.statusParams.put("msg",msg.obj!=null?String.valueOf(msg.obj):"");
                activity.statusParams.put("event_duration",System.currentTimeMillis()-activity.connectStartTime);
                AnalyticsUtil.trackEvent(activity,"StartConnectVPN",activity.statusParams);
                activity.errorHandler.showErrorToast(activity, msg.arg1);
                activity.updateState(STATE_DISCONNECTED);
                // Code -1 gets an extra toast and a new bind to the controller service after the
                // generic error toast.
                if (msg.arg1 == -1) {
                    Logger.debug(tag,"VPN启动失败，请重试");
                    ToastUtil.showShort(activity,activity.getString(R.string.vpn_start_fail));
                    activity.ineController.bindService(activity.getApplicationContext());
                }
            } else if (msg.what == VpnManager.MSG_DISCONNECTED) {
                NgaaApplication.vpnConnected = false;
                activity.updateState(STATE_DISCONNECTED);
                // 自动重连,需要重新获取LINE
                if (activity.pendingReconnect) {
                    activity.pendingReconnect = false;
                    activity.connectVpn();
                }
                // The end event is always sent with status 1 and the text for a user-initiated
                // stop, using the fields disconnectVpn collected before it asked the controller to
                // disconnect.
                activity.disconnectParams.put("status",1);
                activity.disconnectParams.put("msg","主动断开");
                AnalyticsUtil.trackEvent(activity.getApplicationContext(),"EndConnectVPN",activity.disconnectParams);

            } else if(msg.what == VpnManager.MSG_PROXY_STATUS){
                // An auth-failed status is ignored here; every other code except 4000 first tears
                // the tunnel down, then every code but auth-failed goes to handleVpnError.
                if(msg.arg1 == Const.ProxyServerErrorCode.INE_PROXY_AUTH_FAILED){
                    return;
                }
                if(msg.arg1!=4000){
                   activity.disconnectVpn();
                }
                activity.handleVpnError(msg.arg1);
            } else if(msg.what ==MSG_PING_RESULT){
                // arg1 1 with a list starts those lines; 0, -1 and -3 only show toasts, and -3
                // shows two in a row. Any other value is ignored.
                if(msg.arg1 == 1){
                    if(msg.obj != null){
                        activity.startVpnWithLines((List<VpnLine>)msg.obj);
                    }
                }else if(msg.arg1 == 0){
                    ToastUtil.showShort(activity,R.string.vpn_start_fail);
                }else if(msg.arg1 == -1){
                    ToastUtil.showShort(activity,R.string.please_first_choose);
                }else if(msg.arg1==-3){
                    ToastUtil.showShort(activity,R.string.please_first_lines_zero);
                    ToastUtil.showShort(activity,R.string.please_first_choose);
                }

            }
        }

    }

        /**
         * Lets other components start or stop the VPN through the two action strings registered in
         * initServices; it is unregistered in onDestroy.
         */
        private class VpnResultReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.debug(TAG, "VpnResultReceiver接收到广播 === " + action);
                switch (action) {
                    case "cn.fenlaria.major.main.start_vpn":
                        connectVpn();
                        break;
                    case "cn.fenlaria.major.main.stop_vpn":
                        disconnectVpn();
                        break;
                }
            }
        }


    /**
     * Reuses the current timer when one exists, so entering the connecting state twice without a
     * stop leaves two refresh tasks running every 15 ms.
     */
    private void startProgressTimer(){
        if(progressTimer==null){
            progressTimer=new Timer();
        }
        progressValue=0;
         progressTimer.schedule(new MainRefreshTask(this),0,15);
    }

    /**
     * Work handed to ThreadUtil runs off the main thread; the runnable gets this activity.
     */
    private void onVpnStarted() {

        ThreadUtil.runTask(new GameIpPingRunnable(this));
    }



    /**
     * Entry for every connect: needs a network type name, a logged-in user and VIP status, in that
     * order. Without login it opens LoginActivity and the connect is not resumed after login.
     */
    private void connectVpn() {
        connectStartTime=System.currentTimeMillis();
        if (TextUtils.isEmpty(DeviceUtil.getNetworkTypeName(getApplicationContext()))) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.internet_error));
            return;
        }
        if (!UserSession.getInstance().isLoggedIn(getApplicationContext())) {
            Logger.debug(TAG, "去登陆");
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivityForResult(intent, LoginActivity.requestCode);
            return;
        }
        if (!UserSession.getInstance().isVip(getApplicationContext())) {
            ToastUtil.showLong(getApplicationContext(), getString(R.string.vip_invalid));
            return;
        }
        startVpn();
    }

    private void stopProgressTimer(){
        if(progressTimer!=null){
            progressTimer.cancel();
            progressTimer=null;
        }
    }

    /**
     * Collects the group name, SIM operator, MCC and MNC for the end event, then asks the
     * controller to disconnect; the result comes back as MSG_DISCONNECTED.
     */
    private void disconnectVpn() {
        disconnectParams.clear();
        GroupLine group=UserSession.getInstance().getSelectedGroup(getApplicationContext());
        disconnectParams.put("app_name",group.getGroupName());
        disconnectParams.put("operator",DeviceUtil.getSimOperatorNameOrEmpty(getApplicationContext()));
        disconnectParams.put("mcc",DeviceUtil.getMccCode(getApplicationContext()));
        disconnectParams.put("mnc",DeviceUtil.getMncCode(getApplicationContext()));
        ineController.disconnect(getApplicationContext());
    }

    /**
     * Shows a group's name and icon and tells VpnLineManager of the selection by broadcast. Mode 1
     * means the user picked a new group: a running tunnel is restarted through pendingReconnect,
     * and otherwise the screen goes to disconnected. A null group changes nothing.
     */
    private void applyGroup(int mode,GroupLine info) {
        if(info!=null) {
            currentGroup = info;
            VpnLineManager.sendSelectLineBroadcast(getApplicationContext());
            addGameNote.setText(info.getGroupName());
            GlideApp.with(this).load(info.getIconUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(gameImage);
            if (mode==1) {
                if (NgaaApplication.vpnConnected) {
                    pendingReconnect = true;
                    disconnectVpn();
                } else {
                    updateState(STATE_DISCONNECTED);
                }
            }
        }
    }




    /**
     * The authority check runs on a background thread with the chosen lines, so startVpn returns
     * as soon as it is queued.
     */
    private void startVpnWithLines(List<VpnLine> lines) {
        ThreadUtil.runTask(new AuthorityCheckTask(this, lines));
    }

        /**
         * Fills the ConnectParam and starts the tunnel; authentication fields are expected to be
         * set before this call and are only checked for presence in the log.
         */
        void connectWithParams(ConnectParam connectParam, List<VpnLine> lines) {
        Logger.debug(TAG,"-------------10------------------");
        isStarting = true;
        String appRule=CommonUtils.buildAppRule(getApplicationContext(),ineController);
        Logger.debug(TAG,"-----------11--------------------");
        List<Line> linesSDK = CommonUtils.toSdkLines(getApplicationContext(),lines);
        Logger.debug(TAG,"-------------12------------------");
        // Smart line switching re-checks line speed every "lineSpeedCheckPeriod", which is 3600
        // when no value is stored.
        int periodTime = CommonUtils.getIntPref(getApplicationContext(),"lineSpeedCheckPeriod",3600);
        connectParam.setSmart(true);
        connectParam.setSmartTime(periodTime);
        connectParam.setLines(linesSDK);
        Logger.debug(TAG,"--------------13-----------------");
        VpnLine selectedLine = null;
        if (lines != null && lines.size() > 0) {
            selectedLine = lines.get(0);
        }
        // 1 = TCP, 2 = WS
        int vpnType = 1;
        // The first line of the list decides the entry point: provider "WS", in any case, gives
        // tunnel type 2 and anything else type 1. Its host is trimmed, so a host stored with
        // spaces around it still connects.
        if (selectedLine != null) {
            if ("WS".equalsIgnoreCase(selectedLine.getProvider())) {
                vpnType = 2;
            }
            connectParam.setIp(selectedLine.getHost().trim());
            connectParam.setPort(selectedLine.getPort());
        } else {
            // Without app-side lines the first SDK line is used, and its host is not trimmed.
            Line line = linesSDK.get(0);
            connectParam.setIp(line.getHost());
            connectParam.setPort(line.getPort());
        }
        connectParam.setFlowLimit(999999999);
        connectParam.setFlowCurrent(0);

        String dns = "8.8.8.8";
        String dnsType ="systemdns";
        boolean dnsOverTcp = true;
        // The defaults are replaced only when the app rule parses and has a general section; each
        // of the three DNS values then comes from that section.
        IneRule ineRule = IniUtil.iniResolver(appRule);
        if (ineRule != null) {
            Leaf leaf = ineRule.getLeaf(IneRule.INI_GENERAL);
            if (leaf != null) {
                dns = leaf.getDnsServer();
                dnsType = leaf.getDnsType();
                dnsOverTcp = leaf.getDnsOverTcp();
            }
        }
        Logger.debug(TAG,"dns="+dns+"  dnsType="+dnsType+"  dnsOverTcp="+dnsOverTcp+"  SmartTime="+connectParam.getSmartTime());
        Logger.debug(TAG," AuthKey set="+(connectParam.getAuthKey()!=null));
        Logger.debug(TAG," token set="+(connectParam.getToken()!=null));
        // UDP-over-TCP is tied to the same flag as DNS-over-TCP, so the rule's one setting turns
        // both on or off.
        connectParam.setDnsOverTcp(dnsOverTcp);
        connectParam.setUdpOverTcp(dnsOverTcp);
        connectParam.setDns(dns);
        connectParam.setDnsType(dnsType);
        // VpnManager is passed as the result callback, so success or failure reaches MainHandler
        // rather than this method.
        ineController.connect(getApplicationContext(), connectParam, vpnType,
                getString(R.string.app_name), R.mipmap.ic_launcher,
                MainActivity.class.getName(), getString(R.string.ine_notify_content),
                getString(R.string.ine_notify_title), "vpn", vpnManager);
    }


}
