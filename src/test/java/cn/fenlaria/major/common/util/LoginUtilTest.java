/*
 * Checks how LoginUtil stores a login reply and a server config in preferences, and how
 * UserSession and CommonUtils read them back. Each test builds a Fields object by wrapping a JSON
 * snippet in a ServiceData reply and parsing it with JsonUtils, so the test data goes through the
 * same parse as a server answer. login() saves user 7 with a chosen VIP flag and end time. The
 * tests then query the UserSession singleton through the Robolectric application context.
 */
package cn.fenlaria.major.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.fenlaria.major.entity.Fields;
import cn.fenlaria.major.entity.ServiceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Fields fields(String json) {
        // The snippet becomes the fields object of a reply with status 1, the same shape a real
        // reply is parsed from.
        return JsonUtils.fromJson("{\"status\":1,\"fields\":" + json + "}", ServiceData.class).getFields();
    }

    private void login(boolean vip, long vipEndTime) {
        LoginUtil.saveUserInfo(context, fields("{\"userId\":7,\"token\":\"token-7\",\"isVip\":" + vip
                + ",\"vipEndTime\":" + vipEndTime + "}"), "secret7");
    }

    @Test
    public void savedUserIsLoggedInAndVipUntilTheEndTime() {
        // An end time one hour ahead makes the user a VIP now, and getVipStatus reports that as 1.
        login(true, System.currentTimeMillis() + 3600000L);
        UserSession session = UserSession.getInstance();
        assertTrue(session.isLoggedIn(context));
        assertEquals("token-7", session.getToken(context));
        assertTrue(session.isVip(context));
        assertEquals(1, session.getVipStatus(context));
    }

    @Test
    public void aZeroIdAndAnEmptyTokenEndTheSession() {
        login(false, 0L);
        UserSession session = UserSession.getInstance();
        // Clearing both the id and the token ends the login even though a user was saved; the
        // cleared token reads back as an empty string, not null.
        session.setUserId(context, 0L);
        session.setToken(context, "");
        assertFalse(session.isLoggedIn(context));
        assertEquals("", session.getToken(context));
    }

    @Test
    public void noVipWithoutAFutureEndTimeOrWithoutTheFlag() {
        // An end time one second in the past gives no VIP despite the flag, and a future end time
        // without the flag gives none either; the status is then 0.
        login(true, System.currentTimeMillis() - 1000L);
        assertFalse(UserSession.getInstance().isVip(context));
        login(false, System.currentTimeMillis() + 3600000L);
        assertFalse(UserSession.getInstance().isVip(context));
        assertEquals(0, UserSession.getInstance().getVipStatus(context));
    }

    @Test
    public void clientConfigSavesTheNestedCheckInData() {
        // The check-in data sits inside AF_MAJOR's own fields object; its continuousCheckins value
        // of 2 is expected under the Check_in_process_mem preference.
        LoginUtil.saveServerConfig(context, fields("{\"autoConnectionLinesVip\":0,"
                + "\"AF_MAJOR\":{\"msg\":\"rule\",\"fields\":{\"continuousCheckins\":2,\"awardCheckins\":5}}}"));
        assertTrue(LoginUtil.hasCheckInRule(context));
        assertEquals(2, CommonUtils.getIntPref(context, "Check_in_process_mem", 0));
        // The value sent as 0 reads back as 1, so a zero is not stored as sent.
        assertEquals(1, CommonUtils.getIntPref(context, "autoConnectionLinesVip", 0));

        // a config without check-in data keeps the saved one
        LoginUtil.saveServerConfig(context, fields("{\"autoConnectionLinesVip\":3}"));
        // A nonzero value such as 3 is stored as sent, and the check-in count from the earlier
        // save stays.
        assertEquals(3, CommonUtils.getIntPref(context, "autoConnectionLinesVip", 0));
        assertEquals(2, CommonUtils.getIntPref(context, "Check_in_process_mem", 0));
    }
}
