package cn.fenlaria.major;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.common.util.UserSession;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/**
 * The app under Robolectric against the stand-in backend on a free 127.0.0.1 port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so parallel or leftover listeners don't
        // collide.
        server = new BackendServer(0);
        // prodHost is static, so it must be set before any screen is built.
        UserSession.prodHost = server.baseUrl();
        context = RuntimeEnvironment.getApplication();
        // the session and line singletons outlive a test in this JVM
        LoginUtil.clearLoginInfo(context);
        UserSession.getInstance().setSelectedGroup(context, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, its clock going as real time does, until the app's background work has come back. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 15 seconds of wall time. Each round advances the looper 20 ms, then sleeps 20 ms so
        // background threads can finish.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check, so a condition met at the very end still passes. A miss fails with
        // "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Opens the game list, waits for the server's list and taps the game it keeps. */
    protected GameLineActivity chooseGame() throws Exception {
        GameLineActivity screen = Robolectric.buildActivity(GameLineActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.id_line_list);
        // The server's list holds exactly one game, so the tap waits until it has arrived.
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // Clicks position 0 with no view and id 0.
        grid.performItemClick(null, 0, 0);
        return screen;
    }

    /** Fills the login screen and taps its button, in register mode when asked; waits for the screen to close. */
    protected LoginActivity logIn(String name, String password, boolean register) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (register) {
            // Switches this same screen to register mode before the fields are filled.
            login.findViewById(R.id.id_register_button).performClick();
        }
        ((EditText) login.findViewById(R.id.id_email_edit)).setText(name);
        ((EditText) login.findViewById(R.id.id_password_edit)).setText(password);
        login.findViewById(R.id.id_login_button).performClick();
        // Passes once the screen finishes. A failed login ends in the timeout instead.
        waitFor(login::isFinishing);
        return login;
    }
}
