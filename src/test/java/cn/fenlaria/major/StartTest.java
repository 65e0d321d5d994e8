/*
 * Covers the start of SplashActivity. Its background requests store values from the server's
 * client config and the time lines were last fetched, and they fill VpnLineManager. A user who
 * agreed earlier sees the splash for two seconds before MainActivity opens.
 */
package cn.fenlaria.major;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.fenlaria.major.common.util.CommonUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void startupRequestsSaveTheClientConfigAndPrefetchTheLines() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until both preferences are written: the value 3 that the server's config carries
        // and a last-request time above 0.
        waitFor(() -> CommonUtils.getIntPref(context, "autoConnectionLinesVip", 0) == 3
                && CommonUtils.getLongPref(context, "lasttime_request_line", 0L) > 0);
        // The prefetched lines of group 7 must be in the line manager by then.
        assertFalse(VpnLineManager.getInstance().getLinesInGroup(7).isEmpty());
    }

    @Test
    public void aReturningUserSeesTheSplashForTwoSecondsThenMain() {
        // Storing consent before start keeps the consent dialog away, so the timed switch to
        // MainActivity runs.
        CommonUtils.saveBoolean(context, "user_agree_protocol", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves Robolectric's clock: 1900 ms is not yet two seconds, and 1900 + 200 = 2100
        // ms passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
