/*
 * Sends JSON POST and plain GET requests over one shared OkHttp client and wraps each outcome in a
 * RepMsg that holds a status and a text. POST bodies are built from a map and encrypted with
 * CommonUtils according to the given mode, and a 200 response body is decrypted the same way;
 * sendPost is the single path that every POST helper goes through. On a non-200 result,
 * postForString and postWithLog retry once against an address stored in preferences, but only for
 * URLs containing "ws.". The client follows no redirects, so a 3xx reply reaches callers as a
 * failed status.
 */
package cn.fenlaria.major.cache;

import android.content.Context;
import android.text.TextUtils;

import cn.fenlaria.major.common.util.AnalyticsUtil;
import cn.fenlaria.major.common.util.CommonUtils;
import cn.fenlaria.major.common.util.JsonUtils;
import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.entity.RepMsg;
import cn.fenlaria.major.entity.ServiceData;

import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpApiClient {
    private static final String TAG = "HttpApiClient";

    private final String userAgent = "Mozilla/5.0 (Linux; U; Android 4.1.1; ja-jp; T-01D Build/F0001) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";

    public static volatile HttpApiClient instance = null;
    /**
     * Lazily creates the single instance with double-checked locking; the volatile field makes a
     * fully built instance visible to other threads once it is assigned.
     */
    public static HttpApiClient getInstance() {
        if (instance == null) {
            synchronized (HttpApiClient.class) {
                if (instance == null) {
                    instance = new HttpApiClient();
                }
            }
        }
        return instance;
    }

    private MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient okHttpClient = null;

    // https: the platform's default certificate and host checks
    private HttpApiClient() {
        try {
            // The TLS context uses CertTrustManager, so certificate checks go to the platform's
            // default trust store. Any setup failure propagates out of getInstance as a
            // RuntimeException and leaves the field null, so a later call tries again.
            SSLContext sc = SSLContext.getInstance("SSL");
            // A trust manager that checks the chain with the platform's default one
            TrustManager[] trustManagers =  { new CertTrustManager(this) };
            sc.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory factory = sc.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(factory);
            builder.hostnameVerifier(new DefaultHostnameVerifier(this));
            // Retries on connection failure are on and redirects are off. Connect, write and read
            // each time out after 15 seconds.
            okHttpClient = builder.retryOnConnectionFailure(true)
                    .followSslRedirects(false)
                    .followRedirects(false)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the URL with its host replaced by a value stored in preferences under that host
     * name, or null when the URL lacks "ws." or nothing is stored. For host ws.a.b with path /x
     * and stored value V, the scheme is stripped, the text before the first slash gives ws.a.b,
     * and every occurrence of that text is replaced by V.
     */
    private String resolveIpUrl(Context context, String url) {
        if (url.contains("ws.")) {
            String host = url.replace("https://", "");
            host = host.replace("http://", "");
            if (host.contains("/")) {
                host = host.substring(0, host.indexOf("/"));
            }
            if (host!=null){
                String ip = CommonUtils.getStringPref(context, host, null);
                if (ip != null) {
                    url = url.replace(host, ip);
                    return url;
                }
            }
        }
        return null;
    }

    /**
     * 发送post请求
     */
    public String postForString(Context context, String url, Map<String, Object> map) {
        // Returns the decrypted body of a 200 response, trying the preference address once if the
        // first attempt fails. Returns null when both attempts fail or no address is stored.
        RepMsg msg = sendPost(url, map, 1);
        if (msg.getState() == HttpURLConnection.HTTP_OK) {
            return msg.getStrA();
        } else {
            String ipUrl = resolveIpUrl(context, url);
            Logger.debug(TAG, "\u63a5\u53e3\u6267\u884c\u5931\u8d25\uff0c\u6362IP\u8bd5\u8bd5 1");
            if (ipUrl != null) {
                msg = sendPost(ipUrl, map, 1);
                if (msg.getState() == HttpURLConnection.HTTP_OK) {
                    return msg.getStrA();
                }
            }
        }
        return null;
    }

    /**
     * 发送post请求
     */
    public RepMsg postWithLog(Context context, String url, Map<String, Object> map, String apiName) {
        // Only the first request is timed and reported. A retry through the preference address
        // replaces the returned message whatever its outcome, and the retry is not tracked.
        long start = System.currentTimeMillis();
        RepMsg msg = sendPost(url, map, 1);
        long time = System.currentTimeMillis() - start;
        // result stays "0" on a 200 whose body is empty or does not parse into ServiceData.
        // Otherwise it holds the server's status, or on failure the HTTP or exception code.
        String result = "0";
        String msgStr = "";
        if (msg.getState() == HttpURLConnection.HTTP_OK) {
            String strA = msg.getStrA();
            Logger.debug(TAG, apiName + "\u8fd4\u56de\u6570\u636e\uff1a" + strA);
            if (!TextUtils.isEmpty(strA)) {
                ServiceData data = JsonUtils.fromJson(strA, ServiceData.class);
                if (data != null) {
                    result = String.valueOf(data.getStatus());
                    if (data.getMsg()!=null){
                        msgStr = data.getMsg();
                    }
                }
            }
        } else {
            result = String.valueOf(msg.getState());
            if (msg.getStrA()!=null){
                msgStr = msg.getStrA();
            }
        }

        Map<String, Object> properties = new HashMap<>(4);
        properties.put("api_name", apiName);
        properties.put("total_time", time);
        properties.put("result", result);
        properties.put("msg", msgStr);
        AnalyticsUtil.trackEvent(context, "ApiRequest", properties);


        if (msg.getState() != HttpURLConnection.HTTP_OK) {
            String ipUrl = resolveIpUrl(context, url);
            if (ipUrl != null) {
                Logger.debug(TAG, "\u63a5\u53e3\u6267\u884c\u5931\u8d25\uff0c\u6362IP\u8bd5\u8bd5 2");
                msg = sendPost(ipUrl, map, 1);
            }
        }
        return msg;
    }

    /**
     * 发送post请求
     */
    public RepMsg postData(String url, Map<String, Object> map) {
        return sendPost(url, map, 1);
    }

    /**
     * 发送post请求，请求体和返回数据按mode加解密
     */
    public RepMsg sendPost(String urlPath, Map<String, Object> map, int mode) {
        // Every path returns this same object, so callers read getState to tell success from
        // error. An invalid URL returns it with nothing set.
        RepMsg msg = new RepMsg();
        try {
            Logger.debug(TAG, "url = " + urlPath);
            Logger.debug(TAG, "sendDataPost params==" + map);
            if (urlPath == null || !urlPath.startsWith("http")) {
                return msg;
            }

            Request.Builder builder = new Request.Builder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent + " SPEEDIN")
                    .addHeader("Connection", "close")
                    .url(urlPath);

            // With a null map no body is attached, and OkHttp then sends the request as a GET.
            if (map != null) {
                // A "?gzip" marker in the URL switches the encrypt call. The same flag and mode go
                // to decrypt below, so the response is read back the same way.
                String json = CommonUtils.encrypt(JsonUtils.mapToJson(map), urlPath.contains("?gzip"), mode);
                RequestBody body = RequestBody.create(mediaType, json);
                builder = builder.post(body);
            }
            Request request = builder.build();
            Response response = okHttpClient.newCall(request).execute();
            if (response == null)
                return msg;
            int statusCode = response.code();
            Logger.debug(TAG, "statusCode: " + statusCode);

            msg.setState(statusCode);
            // Non-200 responses keep their code as state but get no text, so their body is never
            // read.
            if (response.code() != HttpURLConnection.HTTP_OK) {
                response.close();
                return msg;
            }

            String result = response.body().string();
            response.close();
            result = CommonUtils.decrypt(result, urlPath.contains("?gzip"), mode);
            msg.setStrA(result);

        } catch (Exception e) {
            Logger.debug(TAG,"Exception = " + e.toString());
            e.printStackTrace();
            // 4097 lies outside the range of HTTP status codes, so callers can tell a thrown
            // exception from a server reply. The exception's message, or a fixed fallback text,
            // goes into the text field.
            msg.setState(4097);
            if (!TextUtils.isEmpty(e.getMessage())) {
                Logger.debug(TAG, "sendDataGetC err:" + e.getMessage());
                msg.setStrA(e.getMessage());
            } else {
                msg.setStrA("\u672a\u77e5\u5f02\u5e38");
            }
        }
        return msg;
    }

    /**
     * 发送get请求
     */
    public RepMsg sendGet(String urlPath) {
        // Unlike sendPost, this returns null for a null or non-http URL, sends the user agent
        // without the suffix, and stores the body undecrypted. The finally block closes the
        // response on every path.
        Response response = null;
        RepMsg msg = new RepMsg();
        try {
            Logger.debug(TAG, "get url = " + urlPath);
            if (urlPath == null || !urlPath.startsWith("http")) {
                return null;
            }
            Request request = new Request.Builder()
                    .url(urlPath)
                    .addHeader("User-Agent", userAgent)
                    .addHeader("Connection", "close")
                    .build();
            response = okHttpClient.newCall(request).execute();
            if (response != null) {
                int respCode = response.code();
                msg.setState(respCode);
                Logger.debug(TAG, "http resp code = " + respCode);
                if (respCode == HttpURLConnection.HTTP_OK) {
                    msg.setStrA(response.body().string());
                }
            }
        } catch (Exception e) {
            msg.setState(4097);
            if (!TextUtils.isEmpty(e.getMessage())) {
                Logger.debug(TAG, "sendDataGetC err:" + e.getMessage());
                msg.setStrA(e.getMessage());
            } else {
                msg.setStrA("\u672a\u77e5\u5f02\u5e38");
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return msg;
    }
}
