package cn.fenlaria.major.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.fenlaria.major.AppTestBase;
import cn.fenlaria.major.common.util.JsonUtils;
import cn.fenlaria.major.common.util.LoginUtil;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.UserSession;

import com.evtatix.inesdk.sdkEntity.Params;
import com.evtatix.inesdk.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The app's account and authority requests (ShareApi and its tasks) against the stand-in server. */
public class BackendRequestsTest extends AppTestBase {
    private static final String NAME = "gamer@example.com";
    private final ShareApi api = new ShareApi();
    private int reply;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            reply = msg.what;
        }
    };

    private int run(Runnable task) {
        reply = Integer.MIN_VALUE;
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /** As RegisterTask sends it. */
    private int register() {
        Map<String, Object> params = new HashMap<>();
        params.put("openId", NAME);
        params.put("password", "secret1");
        params.put("smsCode", "");
        params.put("loginType", "4");
        return api.requestServiceRaw(context, ServicePath.UrlTypeEnum.Register, params, "register").getStatus();
    }

    @Test
    public void theAuthorityIsForAPaidUsersLiveTokenOnlyAndLogoutEndsTheToken() {
        register();
        run(new LoginTask(api, context, NAME, "secret1", 4, handler));
        api.updateVpnAuthority(context);
        assertNull("nobody has paid", LoginUtil.getVpnAuthority(context));

        server.grantVip(NAME, System.currentTimeMillis() + 3600000L);
        api.updateVpnAuthority(context);
        String authKey = LoginUtil.getVpnAuthority(context).getAuthKey();
        // the key as the SDK reads it (INEControler.connect, authType 1)
        Params params = JsonUtils.fromJson3(SdkUtils.decrypt(authKey, false), Params.class);
        assertEquals(String.valueOf(UserSession.getInstance().getUserId(context)), params.getUserId());

        assertEquals(1, run(new RefreshTask(api, context, handler)));
        assertEquals(1, run(new LogoutTask(context, handler)));
        assertEquals(-5, run(new RefreshTask(api, context, handler)));
    }
}
