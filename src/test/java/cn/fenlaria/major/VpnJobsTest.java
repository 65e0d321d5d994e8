/*
 * Drives the connect flow of MainActivity end to end under Robolectric. It covers the login and
 * VIP grant on the local BackendServer, choosing the game, the consent activity StartVPN, an
 * INEService bound in the same process, and the status callbacks that reach the screen and
 * VpnNotifyService. Engine states are injected by calling VpnManager's callbacks with numeric
 * codes and then idling the main looper before the screen is checked. NgaaApplication.vpnConnected
 * is static, so tests that drive the app to connected clear it in finally.
 */
package cn.fenlaria.major;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.service.RefreshAuthorityInfoService;
import cn.fenlaria.major.service.VpnNotifyService;

import com.evtatix.inesdk.INEService;
import com.evtatix.inesdk.StartVPN;
import com.evtatix.inesdk.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

public class VpnJobsTest extends AppTestBase {

    /** A paid user (the test's own grant) who has chosen the game, on the main screen. */
    private MainActivity vipMainWithGame() throws Exception {
        return vipMainScreenWithGame().get();
    }

    /**
     * Registers, grants VIP for one day (86400000 ms), logs in again so the session picks up the
     * grant, and selects the game. Only then is MainActivity built, so it reads a logged-in, VIP,
     * game-chosen state at setup. The controller is returned so a caller can drive the lifecycle.
     */
    private ActivityController<MainActivity> vipMainScreenWithGame() throws Exception {
        logIn("vip@example.com", "secret123", true);
        server.grantVip("vip@example.com", System.currentTimeMillis() + 86400000L);
        logIn("vip@example.com", "secret123", false);
        chooseGame();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The host's part: binding the VPN service hands over the real INEService's binder. */
    private void hostIneService() {
        Application app = RuntimeEnvironment.getApplication();
        // The action is formatted with the app's package name, and this same intent is used both
        // to create the service and to ask it for its binder.
        Intent bind = new Intent(app, INEService.class)
                .setAction(String.format(Constants.ServiceActions.serviceAction, app.getPackageName()));
        INEService service = Robolectric.buildService(INEService.class, bind).create().get();

        // From here on, bindService calls for this component get the real INEService binder, so
        // the SDK talks to this instance in the same process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, INEService.class), service.onBind(bind));
    }

    private Intent nextStarted(String className) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand the match back.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Each poll removes every queued started activity; intents for other classes are
            // dropped, so callers expecting several launches must ask in the order they happen.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Implicit intents have no component and are skipped.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(className)) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void connectGetsTheAuthorityTheEnginesAnswersReachTheScreenAndDisconnectEndsIt() throws Exception {
        // Must come before the connect tap so the SDK's bind finds the hosted binder.
        hostIneService();
        MainActivity main = vipMainWithGame();
        Intent consent = new Intent("android.net.vpn.CONSENT");
        // A non-null prepare result means VPN consent is still needed, which makes the SDK open
        // StartVPN.
        ShadowVpnService.setPrepareResult(consent);
        main.findViewById(R.id.id_button_connect).performClick();
        // The label switches to connecting in the click itself, before any background work.
        assertEquals(main.getString(R.string.main_connecting), text(main, R.id.id_button_connect));

        // the host: the consent screen that the SDK opened, and the user agrees
        StartVPN startVpn = Robolectric.buildActivity(StartVPN.class, nextStarted(StartVPN.class.getName())).create().get();
        // From now on prepare reports that consent has been given.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(startVpn).receiveResult(consent, Activity.RESULT_OK, null);
        // the engine stand-in runs nothing: the service's own start error comes back to the screen
        waitFor(() -> main.getString(R.string.main_connect).equals(text(main, R.id.id_button_connect)));
        // The toast carries the service's own start error string.
        assertEquals(main.getString(R.string.ine_err_3006), ShadowToast.getTextOfLatestToast());
        // The authority was fetched and saved during the connect even though the engine did not
        // start.
        assertTrue(LoginUtil.isAuthValid(LoginUtil.getVpnAuthority(context)));

        // a device whose engine came up would report it so
        VpnManager.getInstance().vpnStatusChanged(3022, "");
        // 3022 is the report after which the screen must show its connected button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_button_connected).getVisibility());

        main.findViewById(R.id.id_stop_connect).performClick();
        waitFor(() -> main.findViewById(R.id.id_button_connect).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.id_button_connected).getVisibility());
        // INE state 4 is what this test and the token test both expect once the engine has been
        // stopped.
        assertEquals(4, main.ineController.getINEState());
    }

    @Test
    public void aConnectThatEndsWhileTheScreenIsStoppedIsShownWhenTheUserComesBack() throws Exception {
        // No login is needed here: only the selected game and the status report matter.
        chooseGame();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The screen is stopped before the status arrives, so it cannot update its views at that
        // moment.
        screen.pause().stop();
        try {
            // the notification's switch connected meanwhile
            VpnManager.getInstance().vpnStatusChanged(3022, "");
            shadowOf(Looper.getMainLooper()).idle();
            // On restart and resume the screen must read the state again and show the connected
            // button.
            screen.restart().resume();
            assertEquals(View.VISIBLE, screen.get().findViewById(R.id.id_button_connected).getVisibility());
        } finally {
            NgaaApplication.vpnConnected = false;
        }
    }

    @Test
    public void leavingTheScreenWhileItConnectsStopsItsProgress() throws Exception {
        ActivityController<MainActivity> screen = vipMainScreenWithGame();
        MainActivity main = screen.get();
        // Starts the connect and its progress display, then finishes and destroys the screen right
        // away.
        main.findViewById(R.id.id_button_connect).performClick();
        main.finish();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the progress text after destruction; if it is unchanged 200 real ms and one more
        // looper idle later, no updates are still posted to the dead screen.
        String progress = text(main, R.id.id_digital_progress);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(progress, text(main, R.id.id_digital_progress));
    }

    @Test
    public void withoutAnAuthorityTheConnectEndsInTheErrorState() throws Exception {
        MainActivity main = vipMainWithGame();
        // the purchase has run out on the server since the login
        server.grantVip("vip@example.com", System.currentTimeMillis() - 1);
        main.findViewById(R.id.id_button_connect).performClick();
        waitFor(() -> main.getString(R.string.main_connect).equals(text(main, R.id.id_button_connect)));
        // The failed connect must not leave a valid authority saved.
        assertFalse(LoginUtil.isAuthValid(LoginUtil.getVpnAuthority(context)));
    }

    @Test
    public void connectChecksTheNetworkThenTheLoginThenVipThenTheLines() throws Exception {
        chooseGame();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the first check fails at once with the internet_error toast.
        shadowOf(network).setActiveNetworkInfo(null);
        main.findViewById(R.id.id_button_connect).performClick();
        assertEquals(main.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());

        // Restores the saved network object so the next check reaches the login step.
        shadowOf(network).setActiveNetworkInfo(online);
        main.findViewById(R.id.id_button_connect).performClick();
        // Online but logged out, the tap opens LoginActivity instead of connecting.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        logIn("player@example.com", "secret123", true);
        main.findViewById(R.id.id_button_connect).performClick();
        // Logged in without a grant, the tap stops at the VIP check.
        assertEquals(main.getString(R.string.vip_invalid), ShadowToast.getTextOfLatestToast());

        server.grantVip("player@example.com", System.currentTimeMillis() + 86400000L);
        logIn("player@example.com", "secret123", false);
        // With VIP in place, emptying this managed line list leaves the last check without lines,
        // so the literal toast appears and the label stays on main_connect.
        VpnLineManager.getInstance().getManagedLines(VpnLineManager.FRAGMENT_A_KEY).clear();
        main.findViewById(R.id.id_button_connect).performClick();
        assertEquals("没有可用的游戏线路", ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.main_connect), text(main, R.id.id_button_connect));
    }

    @Test
    public void startGameLaunchesTheGamesPackage() throws Exception {
        logIn("player@example.com", "secret123", true);
        chooseGame();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_start_game).performClick();
        // The game's package is not installed yet, so the no_game toast appears.
        assertEquals(main.getString(R.string.no_game), ShadowToast.getTextOfLatestToast());

        ComponentName game = new ComponentName("com.tencent.tmgp.pubgmhd", "com.tencent.tmgp.pubgmhd.Main");
        // Registers one activity with a MAIN and LAUNCHER filter, so the package manager can build
        // a launch intent for the game's package.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(game, launcher);
        main.findViewById(R.id.id_start_game).performClick();
        // nextStarted matches by class name, so this finds the launch among other started
        // activities.
        assertEquals(game.getPackageName(), nextStarted(game.getClassName()).getComponent().getPackageName());
    }

    @Test
    public void tokenErrorDialogLogsInAgainOrLogsOutAndDisconnects() throws Exception {
        MainActivity main = vipMainWithGame();
        // Code 3031 opens a dialog whose confirm button logs in again, which is checked through
        // the login-success toast.
        VpnManager.getInstance().proxyServerStatusChanged(3031, "");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dlg_confirm).performClick();
        waitFor(() -> main.getString(R.string.user_login_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserSession.getInstance().isLoggedIn(context));

        // For code 3032 the cancel button is tapped, which must log the user out and stop the
        // engine.
        VpnManager.getInstance().proxyServerStatusChanged(3032, "");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dlg_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSession.getInstance().isLoggedIn(context));
        assertEquals(4, NgaaApplication.getInstance().getIneController().getINEState());
    }

    @Test
    public void notificationSwitchAndLineButtonsAndTheVpnStateDriveIt() throws Exception {
        logIn("player@example.com", "secret123", true);
        chooseGame();
        // The startVpn command brings the service to the foreground with its notification.
        VpnNotifyService service = Robolectric.buildService(VpnNotifyService.class,
                new Intent(context, VpnNotifyService.class).putExtra("cmd", "startVpn")).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);

        // The switch broadcast starts MainActivity with cmd start_vpn, and the change-line
        // broadcast opens GameLineActivity with position notify.
        context.sendBroadcast(new Intent("cn.fenlaria.major.notification.vpn"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("start_vpn", nextStarted(MainActivity.class.getName()).getStringExtra("cmd"));
        context.sendBroadcast(new Intent("cn.fenlaria.major.change_line"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("notify", nextStarted(GameLineActivity.class.getName()).getStringExtra("position"));

        // 3022 turns the notification's switch icon on and 3024 turns it off, and each change
        // replaces the foreground notification.
        VpnManager.getInstance().vpnStatusChanged(3022, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.switch_vpn_on, switchIcon(service));
        VpnManager.getInstance().vpnStatusChanged(3024, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.switch_vpn_off, switchIcon(service));
    }

    /**
     * Inflates the notification's RemoteViews into a throwaway parent and returns the resource id
     * that the switch icon's drawable was created from.
     */
    private int switchIcon(VpnNotifyService service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        View view = notification.contentView.apply(context, new FrameLayout(context));
        ImageView icon = view.findViewById(R.id.id_notify_vpn_switch);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aVipLoginStartsTheAuthorityRefreshServiceWhichSavesTheAuthority() throws Exception {
        logIn("vip@example.com", "secret123", true);
        server.grantVip("vip@example.com", System.currentTimeMillis() + 86400000L);
        logIn("vip@example.com", "secret123", false);
        // The VIP login queues this service start; the intent is implicit, so resolveService maps
        // it to the service declared in the manifest.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // the host resolves the implicit intent to the manifest's service
        ResolveInfo resolved = context.getPackageManager().resolveService(started, 0);
        assertEquals(RefreshAuthorityInfoService.class.getName(), resolved.serviceInfo.name);
        // Before the service runs, no valid authority is saved yet.
        assertFalse(LoginUtil.isAuthValid(LoginUtil.getVpnAuthority(context)));
        Robolectric.buildService(RefreshAuthorityInfoService.class, started).create().startCommand(0, 1);
        // The started service fetches and saves the authority on a background thread, so waitFor
        // polls until it is valid.
        waitFor(() -> LoginUtil.isAuthValid(LoginUtil.getVpnAuthority(context)));
    }
}
