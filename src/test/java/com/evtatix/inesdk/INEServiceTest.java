/*
 * Starts INEService and its helper threads under Robolectric. The first test starts UidQueryServer
 * and the INE singleton's UDP receiver and checks that both bind to loopback. The second runs
 * TrafficMonitorThread and INEThread on a path they cannot bind and expects both to end. The
 * callback tests register Client stubs whose first reports throw, then call notifyTraffic,
 * onMessage and broadcastStatus directly after setting state to 2. The last test binds
 * INEControler to the service through Robolectric's shadow application and expects setRuleFile to
 * succeed after connect.
 */
package com.evtatix.inesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import cn.fenlaria.major.VpnManager;

import com.evtatix.inesdk.sdkEntity.ConnectParam;
import com.evtatix.inesdk.sdkEntity.Line;
import com.evtatix.inesdk.utils.Constants;
import com.evtatix.inesdk.utils.TrafficMonitorThread;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VPN service's channels: its local sockets, its client callbacks, and rules pushed to a running tunnel. */
@RunWith(RobolectricTestRunner.class)
public class INEServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theEnginesUdpSocketsListenOnThisDeviceOnly() throws Exception {
        UidQueryServer owners = new UidQueryServer(app);
        owners.start();
        // The server binds on its own thread, so the test polls up to 100 times at 20 ms, about
        // two seconds, and stops early if the thread has died.
        for (int i = 0; i < 100 && owners.socket == null && owners.isAlive(); i++) {
            Thread.sleep(20);
        }
        assertNotNull("port 50321 was free", owners.socket);
        assertTrue(owners.socket.getLocalAddress().isLoopbackAddress());
        owners.stopServer();

        INE ine = INE.getInstance();
        ine.startUdpServer();
        // The receiver is stopped and its socket closed so that the port is released after the
        // check.
        assertTrue(ine.receiver.socket.getLocalAddress().isLoopbackAddress());
        ine.receiver.stopReceiving();
        ine.receiver.socket.close();
    }

    @Test
    public void socketThreadsThatCannotBindEnd() throws Exception {
        INEService service = Robolectric.buildService(INEService.class).create().get();
        // the host binds no filesystem socket, as a device fails on a path it cannot bind
        TrafficMonitorThread stats = new TrafficMonitorThread(Constants.StoragePaths.dataDir);
        INEThread protect = new INEThread(service, Constants.StoragePaths.dataDir);
        stats.start();
        protect.start();
        // Each join waits at most two seconds, so a thread that keeps retrying its bind shows as
        // still alive instead of hanging the test.
        stats.join(2000);
        protect.join(2000);
        // Liveness is read before shutdown and stopThread, so the stop calls only clean up and
        // cannot make the check pass.
        boolean spinning = stats.isAlive() || protect.isAlive();
        stats.shutdown();
        protect.stopThread();
        assertFalse(spinning);
    }

    /** A client of the service whose first traffic and first proxy status report fail. */
    private static class Client extends IIneServiceCallback.CallbackStub {
        /**
         * Counts every call, the failing first one included.
         */
        int traffic, proxy;

        @Override
        public void onStateChanged(int code, String msg) {
        }

        @Override
        public void onTrafficUpdate(String in, String out, String inTotal, String outTotal,
                long tx, long rx, long txPackets, long rxPackets) throws RemoteException {
            // The post-increment throws only when the count was 0, so only the first report fails.
            if (traffic++ == 0) throw new RemoteException();
        }

        @Override
        public void onProxyStatus(int code, String msg) throws RemoteException {
            if (proxy++ == 0) throw new RemoteException();
        }
    }

    @Test
    public void aClientWhoseReportFailedGetsTheLaterOnes() throws Exception {
        INEService service = Robolectric.buildService(INEService.class).create().get();
        // The state is set directly instead of starting the engine; reports are expected to reach
        // clients in this state.
        service.state = 2;
        Client client = new Client();
        service.binder.registerCallback(client);

        service.notifyTraffic("1K", "2K", "", "", 1, 2, 3, 4);
        // After two onMessage calls and two traffic reports both counters are expected at 2, so a
        // client whose first report threw is still registered for the later ones.
        service.onMessage(2, "");
        service.onMessage(5, "");
        service.notifyTraffic("1K", "2K", "", "", 1, 2, 3, 4);
        assertEquals(2, client.proxy);
        assertEquals(2, client.traffic);
    }

    @Test
    public void aTrafficReportWaitsForTheStatusBroadcastInProgress() throws Exception {
        INEService service = Robolectric.buildService(INEService.class).create().get();
        service.state = 2;
        // The poll thread is started from inside onStateChanged, so its notifyTraffic runs while
        // broadcastStatus is still delivering.
        Thread poll = new Thread(() -> service.notifyTraffic("1K", "2K", "", "", 1, 2, 3, 4));
        int[] trafficDuringStatus = {-1};
        Client client = new Client() {
            @Override
            public void onStateChanged(int code, String msg) {
                poll.start();
                try {
                    // The 300 ms join gives notifyTraffic time to deliver if it were not blocked;
                    // a traffic count still at 0 afterwards shows that it waited for the broadcast
                    // to finish.
                    poll.join(300);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                trafficDuringStatus[0] = traffic;
            }
        };
        service.binder.registerCallback(client);

        service.broadcastStatus(2, null);
        poll.join(2000);
        assertEquals(0, trafficDuringStatus[0]);
        // The held-back report arrives once the broadcast ends; the count reaches 1 even though
        // this first report throws.
        assertEquals(1, client.traffic);
    }

    @Test
    public void rulesReachATunnelStartedWithAPlainKey() throws Exception {
        // The bind intent carries the service action formatted with the app's package name.
        Intent bind = new Intent(app, INEService.class)
                .setAction(String.format(Constants.ServiceActions.serviceAction, app.getPackageName()));
        INEService service = Robolectric.buildService(INEService.class, bind).create().get();
        // Registering this service's binder with the shadow application makes bindService hand the
        // controller this same binder; idling the main looper then delivers the connection
        // callback.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, INEService.class), service.onBind(bind));
        INEControler controler = INEControler.getInstance(app);
        controler.bindService(app);
        shadowOf(Looper.getMainLooper()).idle();

        // authType 2 (a WS line) takes the authKey as the key itself
        ConnectParam param = new ConnectParam();
        param.setAuthKey("plain-key");
        param.setToken("token");
        param.setDns("8.8.8.8");
        param.setDnsType("systemdns");
        param.setIp("127.0.0.1");
        param.setPort(443);
        param.setLines(Collections.singletonList(new Line("127.0.0.1", 443)));
        controler.connect(app, param, 2, "logDir", 1, "Main", "title", "content", "vpn", VpnManager.getInstance());
        // the engine came up
        service.state = 2;
        // With the engine marked as up, the rule text is expected to reach the tunnel through the
        // bound service.
        assertTrue(controler.setRuleFile("[Rule]\nFINAL,DIRECT\n"));
    }
}
