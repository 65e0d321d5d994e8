package com.evtatix.inesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import cn.fenlaria.major.R;
import cn.fenlaria.major.VpnManager;

import com.evtatix.inesdk.sdkEntity.ConnectParam;
import com.evtatix.inesdk.sdkEntity.Line;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

/** Connect and disconnect through INEControler, the real INEService and the app's VpnManager. */
@RunWith(RobolectricTestRunner.class)
public class INEControlerTest {

    private final List<String> received = new ArrayList<>();

    @Test
    public void startErrorAndDisconnectReachTheAppsHandler() {
        Application app = RuntimeEnvironment.getApplication();
        // host: binding with BIND_AUTO_CREATE creates the real service and hands over its binder
        Intent bind = new Intent(app, INEService.class).setAction(app.getPackageName() + ".SERVICE");
        INEService service = Robolectric.buildService(INEService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, INEService.class), service.onBind(bind));

        VpnManager vpnManager = VpnManager.getInstance();
        vpnManager.registerHandler(VpnManager.KEY_MAIN, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what + "/" + msg.arg1 + "/" + msg.obj);
            }
        });
        INEControler ine = INEControler.getInstance(app);
        ine.initINEServer(R.mipmap.ic_launcher, "cn.fenlaria.major.MainActivity", "content", "title", "vpn");
        ine.setCallback(vpnManager);
        shadowOf(Looper.getMainLooper()).idle();

        Intent consent = new Intent("android.net.vpn.CONSENT");
        ShadowVpnService.setPrepareResult(consent);
        ine.connect(app, param(), 1, "logDir", R.mipmap.ic_launcher, "cn.fenlaria.major.MainActivity",
                "content", "title", "vpn", vpnManager);
        // host: the consent activity the SDK started asks the user, who agrees
        Intent startVpn = shadowOf(app).getNextStartedActivity();
        assertEquals(StartVPN.class.getName(), startVpn.getComponent().getClassName());
        StartVPN activity = Robolectric.buildActivity(StartVPN.class, startVpn).create().get();
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // the engine commands are blank, so no engine process starts: the service's own error code
        // (its message is empty; INEControler's own 3006 for an unbound service has a text)
        assertEquals(Collections.singletonList(VpnManager.MSG_ERROR + "/3006/"), received);

        ine.disconnect(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ine.getINEState());
        assertEquals(VpnManager.MSG_DISCONNECTED + "/0/null", received.get(1));
        assertEquals(2, received.size());
    }

    private static ConnectParam param() {
        ConnectParam param = new ConnectParam();
        // what the native getDecrypt stand-in decodes to the Params JSON
        param.setAuthKey(Base64.encodeToString(
                "{\"encryptType\":\"aes-256-cfb\",\"encryptKey\":\"k\",\"orderId\":\"1\",\"userId\":\"2\"}".getBytes(),
                Base64.NO_WRAP));
        param.setToken("token");
        param.setIp("127.0.0.1");
        param.setPort(8388);
        param.setDns("8.8.8.8");
        param.setDnsType("systemdns");
        param.setLines(Collections.singletonList(new Line("127.0.0.1", 8388)));
        return param;
    }
}
