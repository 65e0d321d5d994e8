package cn.fenlaria.major.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.ServicePath;
import cn.fenlaria.major.common.util.UserSession;
import cn.fenlaria.major.entity.ServiceData;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ShareApiTest {

    private HttpServer server;
    private String path;
    private JSONObject body;
    private int code = 200;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the system choose a free port, which is read back below to build prodHost.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            // The \A delimiter makes Scanner return the whole request body as one token.
            String raw = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            try {
                // A body that fails to decrypt or parse leaves body null, so the handler still
                // replies and the test assertion reports the problem.
                body = new JSONObject(CommonUtils.decrypt(raw, false, 1));
            } catch (Exception e) {
                body = null;
            }
            // The reply is encrypted with the same flags used for decrypting, so ShareApi has to
            // decrypt it to read status 1 and msg ok.
            byte[] reply = CommonUtils.encrypt("{\"status\":1,\"msg\":\"ok\"}", false, 1).getBytes("UTF-8");
            exchange.sendResponseHeaders(code, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        // prodHost is static, so ShareApi's requests in these tests go to this local server.
        UserSession.prodHost = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void requestCarriesTheCommonParamsAndParsesTheReply() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", 42L);
        ServiceData data = new ShareApi().requestServiceData(context, ServicePath.UrlTypeEnum.Refresh, params);

        // The request path is the service path for Refresh, placed directly under the root.
        assertEquals("/" + ServicePath.getPath(ServicePath.UrlTypeEnum.Refresh), path);
        assertEquals(42, body.getLong("userId"));
        // Besides the caller's userId, the body has to contain lang zh-cn, an eight-digit nonce
        // and a seventeen-digit time that the client adds itself.
        assertEquals("zh-cn", body.getString("lang"));
        assertTrue(body.getString("nonce").matches("\\d{8}"));
        assertTrue(body.getString("time").matches("\\d{17}"));

        assertEquals(1, data.getStatus());
        assertEquals("ok", data.getMsg());
    }

    @Test
    public void aReplyOtherThanHttp200GivesNoData() {
        // A 500 status makes requestServiceRaw return null even though the body is a valid
        // encrypted reply.
        code = 500;
        assertNull(new ShareApi().requestServiceRaw(context, ServicePath.UrlTypeEnum.UserLogin,
                new HashMap<String, Object>(), "login"));
    }
}
