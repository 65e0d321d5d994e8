package net.dalvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import app.netdiag.model.DiagnosisReport;
import app.netdiag.model.DnsLookupResult;
import app.netdiag.model.PingResult;
import app.netdiag.model.SpeedTestResult;
import app.netdiag.model.TestTask;
import app.netdiag.model.TraceResult;
import app.netdiag.model.VideoTestResult;
import app.netdiag.model.WebPageTestResult;
import app.util.JsonUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The probe library's calls against an HTTP server on 127.0.0.1 (a page with two resources and a file). */
@RunWith(RobolectricTestRunner.class)
public class ProbeToolTest {
    /**
     * The stylesheet has an absolute path and the image a relative one, so a web test loading
     * /page.html fetches /s.css and resolves i.png to /i.png.
     */
    private static final String PAGE = "<html><head><link rel=\"stylesheet\" href=\"/s.css\"></head>"
            + "<body><img src=\"i.png\"></body></html>";
    private static final int FILE_SIZE = 100000;
    /**
     * Written from the server's thread and read from the test thread, so the list is synchronized.
     */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.add(path);
            if (path.equals("/slow")) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            if (path.equals("/moved")) {
                ex.getResponseHeaders().set("Location", "/page.html");
                ex.sendResponseHeaders(302, -1);
                ex.close();
                return;
            }
            // For example, /g.bin gets 50000 zero bytes, /f.bin and /v.mp4 get 100000, and
            // /chunked.html still gets PAGE because it ends in .html.
            byte[] body = path.endsWith(".html") ? PAGE.getBytes("UTF-8")
                    : path.equals("/s.css") ? "b{}".getBytes("UTF-8") : new byte[path.equals("/g.bin") ? FILE_SIZE / 2 : FILE_SIZE];
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".html") ? "text/html" : "application/octet-stream");
            // length 0: sent chunked
            ex.sendResponseHeaders(200, path.startsWith("/chunked") ? 0 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        LinkProperties lp = new LinkProperties();
        lp.setDnsServers(Collections.singletonList(InetAddress.getByName("127.0.0.1")));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), lp);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void tcpAndCombPingTimeAnAnswerAndCountARefusalAsOneButNotSilence() throws Exception {
        // The handler seeing path / shows that tcpPing made a request to the root rather than only
        // opening a connection.
        assertTrue(ProbeTool.tcpPing("127.0.0.1:" + server.getAddress().getPort(), 3000) >= 0);
        assertTrue(hits.contains("/"));
        // no ICMP answer for a URL: combPing falls back to tcpPing, its seconds in milliseconds
        assertTrue(ProbeTool.combPing("127.0.0.1:" + server.getAddress().getPort() + "/slow", 1) >= 50);

        // A port that was bound and then closed refuses connections, and the refusal still counts
        // as an answer with a non-negative time.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        assertTrue(ProbeTool.tcpPing("127.0.0.1:" + closed.getLocalPort(), 3000) >= 0);

        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // This socket listens but is never read from, so the connection opens and no reply
            // ever comes; with a 300 ms timeout tcpPing gives -1.
            assertEquals(-1, ProbeTool.tcpPing("127.0.0.1:" + silent.getLocalPort(), 300));
        }
    }

    @Test
    public void icmpPingReadsTheAverageOfPingsSummary() {
        // The assertion only requires a non-negative average from pinging loopback.
        assertTrue(ProbeTool.icmpPingWithTimeout("127.0.0.1", 2) >= 0);
    }

    @Test
    public void nslookupGivesTheDnsServersAndTheHostsAddresses() throws Exception {
        DnsLookupResult result = ProbeTool.runNslookup(RuntimeEnvironment.getApplication(), "localhost");
        // The DNS server reported is the one set on the shadow link properties in startServer.
        assertEquals("127.0.0.1", result.getDns());
        assertTrue(result.getIps(), result.getIps().contains("127.0.0.1"));
    }

    @Test
    public void webTestLoadsThePageAndItsResources() {
        WebPageTestResult result = ProbeTool.runWebTest(base + "/page.html");
        assertNotNull(result.getEndTime());
        // Three hits means the page and its two resources, each fetched once.
        assertEquals(3, hits.size());
        assertTrue(hits.toString(), hits.contains("/s.css") && hits.contains("/i.png"));

        ProbeTool.runWebTest(base + "/chunked.html");
        // A chunked page leads to the same two resource fetches as the page sent with a length.
        assertEquals(Arrays.asList("/page.html", "/s.css", "/i.png", "/chunked.html", "/s.css", "/i.png"), hits);

        // a 302 to a path on the same connection: the page is read with its own headers
        ProbeTool.runWebTest(base + "/moved");
        // Index 6 skips the six paths recorded by the two earlier loads.
        assertEquals(Arrays.asList("/moved", "/page.html", "/s.css", "/i.png"), hits.subList(6, hits.size()));
    }

    @Test
    public void webTestReadsABodyWithoutLengthAndOneCutBeforeItsLastChunk() throws Exception {
        // The stylesheet link is absolute and points at the main server, because serveOnce's
        // server answers only a single request.
        String page = "<html>\n<head><link rel=\"stylesheet\" href=\"" + base + "/s.css\"></head></html>";
        // The response has neither Content-Length nor chunked encoding, so the page ends only when
        // the server shuts its output.
        ProbeTool.runWebTest(serveOnce("Content-Type: text/html\r\n\r\n" + page));
        assertEquals(Arrays.asList("/s.css"), hits);

        // The chunk gives the page's length in hex but the closing zero-length chunk is never
        // sent; the stylesheet still being fetched shows the page was read and parsed.
        ProbeTool.runWebTest(serveOnce("Content-Type: text/html\r\nTransfer-Encoding: chunked\r\n\r\n"
                + Integer.toHexString(page.length()) + "\r\n" + page + "\r\n"));
        assertEquals(Arrays.asList("/s.css", "/s.css"), hits);
    }

    /** A server on 127.0.0.1 that answers one request with a 200 and the given headers and body, then closes. */
    private static String serveOnce(String response) throws Exception {
        ServerSocket listen = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (ServerSocket ss = listen; Socket s = ss.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                // Reads header lines up to the blank line that ends the request, then replies.
                while (!in.readLine().isEmpty()) { }
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\n" + response).getBytes("UTF-8"));
                // Shutting down output marks the end of a length-less body while the socket can
                // still be read.
                s.shutdownOutput();
                // Waits for the client to close its side before the try block closes the socket.
                while (in.read() != -1) { }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        // The path is ignored by this server, which answers any request the same way.
        return "http://127.0.0.1:" + listen.getLocalPort() + "/p.html";
    }

    @Test
    public void downloadTestReadsTheWholeFile() {
        SpeedTestResult result = ProbeTool.runDownloadTest(base + "/f.bin", 5000L);
        // The content length equals the bytes the handler sent, and the download size equals
        // FILE_SIZE passed through roundTwoDecimals.
        assertEquals(FILE_SIZE, result.getContentLength());
        assertEquals(HttpSpeedTester.roundTwoDecimals(FILE_SIZE), result.getDownloadSize(), 0);
        // a URL with a port and no path
        assertEquals(FILE_SIZE, ProbeTool.runDownloadTest(base, 5000L).getContentLength());
    }

    @Test
    public void aSecondVideoTestOnTheSameTesterMeasuresItsOwnDownload() {
        HttpSpeedTester tester = new HttpSpeedTester();
        // The first measurement on the same tester must not carry over, so the second reports only
        // its own FILE_SIZE bytes; the value is read as a map entry after a JSON round trip.
        tester.measureVideo(base + "/v.mp4", 1000);
        VideoTestResult second = tester.measureVideo(base + "/v.mp4", 1000);
        assertEquals(HttpSpeedTester.roundTwoDecimals(FILE_SIZE),
                (Double) JsonUtils.fromJsonToMap(JsonUtils.toJson(second)).get("downloadSize"), 0);
    }

    @Test
    public void testTasksForTheSimsCountryReachTheListenerOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With the SIM country set to cn, tasks 7 and 9 are expected to run and task 8, listed for
        // us, is skipped.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("cn");
        // The task list uses unquoted keys and single quotes, which JsonUtils parses here into
        // three TestTask objects.
        TestTask[] tasks = JsonUtils.fromJson("[{taskType:7,interval:60,countryCodes:['cn'],orderMode:1,dataList:["
                + "{address:'nslookup',hostName:'localhost'},{address:'tcpPing',hostName:'" + base + "/slow'},"
                + "{address:'download',isp:'" + base + "/f.bin'},{address:'download',isp:'" + base + "/g.bin'}]},"
                + "{taskType:8,countryCodes:['us'],dataList:[{address:'download',isp:'" + base + "/f.bin'}]},"
                + "{taskType:9,countryCodes:['cn'],dataList:[{address:'download',isp:'" + base + "/f.bin'}]}]",
                TestTask[].class);
        Listener listener = run(context, tasks);

        // One report per task that ran, in list order, with each status set to the task type.
        assertEquals(2, listener.reports.size());
        assertEquals(7, listener.reports.get(0).getStatus());
        assertEquals(9, listener.reports.get(1).getStatus());
        assertNotNull(listener.dns);
        // each item reaches the listener with its own task's status and its own result
        assertEquals(Arrays.asList("7:" + FILE_SIZE, "7:" + FILE_SIZE / 2, "9:" + FILE_SIZE), listener.downloads);
        // The ping's time is at least 50 because the /slow handler sleeps for that long.
        assertTrue(listener.ping, ((Double) JsonUtils.fromJsonToMap(listener.ping).get("time")) >= 50);
        // The nslookup item makes no HTTP request, and task 8's download is never requested; the
        // order shows the items running in list order.
        assertEquals(Arrays.asList("/slow", "/f.bin", "/g.bin", "/f.bin"), hits);
        assertTrue(listener.onMainThread);

        // within task 7's interval: it is skipped, the task after it runs
        listener = run(context, tasks);
        assertEquals(1, listener.reports.size());
        assertEquals(9, listener.reports.get(0).getStatus());
    }

    private static Listener run(Context context, TestTask[] tasks) throws Exception {
        Listener listener = new Listener();
        ProbeTool.runTestTasks(context, tasks, listener);
        // Polls for up to 20 seconds and idles the main looper on every round, because the
        // callbacks are delivered on the main thread; reports stays null until onTestFinished is
        // called.
        for (long end = System.currentTimeMillis() + 20000; listener.reports == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return listener;
    }

    private static class Listener implements ProbeResultListener {
        List<DiagnosisReport> reports;
        DnsLookupResult dns;
        String ping;
        List<String> downloads = new ArrayList<String>();
        /**
         * Starts true and is ANDed on every callback, so a single call off the main thread leaves
         * it false for good.
         */
        boolean onMainThread = true;

        private void called() {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        public void onInfoResult(int taskStatus, String key, Map<String, Object> result) { }
        public void onTraceResult(int taskStatus, TraceResult result) { }
        public void onWebResult(int taskStatus, WebPageTestResult result) { }
        public void onVideoResult(int taskStatus, VideoTestResult result) { }

        public void onDnsResult(int taskStatus, DnsLookupResult result) {
            called();
            dns = result;
        }

        public void onPingResult(int taskStatus, PingResult result) {
            called();
            ping = JsonUtils.toJson(result);
        }

        public void onDownloadResult(int taskStatus, SpeedTestResult result) {
            called();
            downloads.add(taskStatus + ":" + result.getContentLength());
        }

        public void onTestFinished(List<DiagnosisReport> netResult) {
            called();
            reports = netResult;
        }
    }

    @Test
    public void nslookupWithNoActiveNetworkGivesNoDnsServersButStillTheHostsAddresses() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network info, runNslookup is expected to report an empty DNS string but
        // still resolve localhost.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        DnsLookupResult result = ProbeTool.runNslookup(context, "localhost");
        assertEquals("", result.getDns());
        assertTrue(result.getIps(), result.getIps().contains("127.0.0.1"));
    }
}
