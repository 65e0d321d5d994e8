/*
 * Measures HTTP performance over raw sockets for three kinds of test: a streamed video, a plain
 * file download, and a web page with its linked resources. Each test fills a result object with
 * DNS, connect, request, first-packet and response times. Every public measure path goes the same
 * way: resolve the host, open a plain or TLS socket through openSocket, write a GET with
 * sendGetRequest, and read the headers byte by byte through readHeaders and parseHeaders. It then
 * follows a 302 up to ten times and reads the body. The static tests keep their figures in locals,
 * while the instance video test keeps its totals in fields that measureVideo resets, and runs a
 * sampling task on a timer that startSampling creates and stop cancels.
 */
package net.dalvetix;

import app.netdiag.model.SpeedTestResult;
import app.netdiag.model.VideoTestResult;
import app.netdiag.model.WebPageTestResult;
import app.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HttpSpeedTester {
    /**
     * Log tag used by every LogUtils.error call in this class.
     */
    static String TAG = "HttpClient";
    /**
     * Serves as both the connect timeout and the read timeout in openSocket and openSslSocket. A
     * read that waits longer than 5000 ms throws SocketTimeoutException, an IOException that ends
     * the read loops.
     */
    private static int TIMEOUT_MS = 5000;

    // 首次缓冲完成所需的字节数
    double firstBufferBytes = 8 * 1000;
    double resumeBufferTime = 4 * 1000;
    /***
     * 停止flag
     */
    private boolean stopped = false;
    /**
     * Running byte total for measureVideoWithRedirect. It is compared with firstBufferBytes to
     * time the first buffer and with Content-Length to end the read loop; measureVideo sets it
     * back to 0.
     */
    double bytesRead = 0;
    double averageSpeed = 0;
    boolean playing = true;
    private java.util.Timer timer;


    /**
     * Only logs a version line; no timer exists until startSampling runs during a video test.
     */
    public HttpSpeedTester() {
        LogUtils.error(TAG, "------->" + TestConstants.VERSION);
    }

    double playedTime = 0;
    /**
     * Updated after each read to bytes per second since the test start, then overwritten at the
     * end with the whole-test average, which is what setAverageSpeed reports.
     */
    double currentSpeed = 0;


    /**
     * Sets the stopped flag and cancels the sampling timer. measureVideoWithRedirect calls it when
     * the declared length is reached and again from its finally block; a second Timer.cancel has
     * no effect.
     */
    public void stop() {
        stopped = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    public void startSampling() {
        // The task is built with this instance, and while it runs on the timer thread the download
        // loop keeps updating bytesRead, currentSpeed and speedExtremes on the same object.
        StallCheckTask stallCheck = new StallCheckTask(this);
        // Runs the stall check every 10 ms on a new daemon timer, starting at once; a cancelled
        // Timer cannot schedule again.
        timer = new Timer(true);
        timer.schedule(stallCheck, 0, 10);
    }

    /**
     * Divides by 1024 once when the value is 1000 or more, then truncates to two decimals rather
     * than rounding. So 1536 gives 1.5, 999.567 gives 999.56, and 2,000,000 gives 1953.12, because
     * there is no second division. The result carries no unit, so a caller cannot tell from the
     * number alone whether it was scaled.
     */
    public static double roundTwoDecimals(double d) {
        if (d >= 1000) {
            d = d / 1024;
        }
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * Divides by 1024 while the value is 1000 or more, counting the steps in scale, which picks
     * the label from unitStr starting at KB. For example, 1,500,000 becomes 1464.84 after one step
     * and 1.43 after two, so the label is MB. Values from 1000 to 1023 end up below 1 KB, because
     * the loop tests against 1000 but divides by 1024.
     */
    public static String formatBytes(double size) {
        String formatString = "@@@";
        String unitStr[] = {"KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB", "BB", "NB", "DB", "CB"};

        int unit = 1024, scale = -1;
        while (size >= 1000) {
            size = size / unit;
            scale++;
        }

        // Below 1000 no step is taken and the raw double is printed, so 0 gives "0.0 Byte" and 512
        // gives "512.0 Byte".
        if (scale < 0) {
            return size + " Byte";
        }

        String format = new DecimalFormat(formatString).format(size);

        return format + " " + unitStr[scale];


    }

    /**
     * Uses the same scaling and unit table as formatBytes, with /s appended, and expects bytes per
     * second. So 250,000 becomes 244.14 before formatting and is labelled KB/s, while a value
     * under 1000 prints as, for example, "800.0 Byte/s".
     */
    public static String formatSpeed(double size) {
        String formatString = "@@@";
        String unitStr[] = {"KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB", "BB", "NB", "DB", "CB"};

        int unit = 1024, scale = -1;
        while (size >= 1000) {
            size = size / unit;
            scale++;
        }

        if (scale < 0) {
            return size + " Byte/s";
        }

        String format = new DecimalFormat(formatString).format(size);

        return format + " " + unitStr[scale] + "/s";


    }


    //卡顿信息

    int stallCount = 0;  // 卡顿 次数
    /* 速度高点及低点 */
    double[] speedExtremes = {0, 9999999999D};
    /**
     * Stall figures in milliseconds and counts, reported with unit text at the end of a video test
     * and zeroed by measureVideo; within this file no other method writes them.
     */
    long stallDuration = 0;
    /**
     * Milliseconds from the test start, DNS and connect included, until bytesRead first reaches
     * firstBufferBytes (8000). It stays 0 when the body is shorter than that or has no
     * Content-Length.
     */
    private long loadDelay = 0;//缓冲时间

    /**
     * Runs one video test: times DNS, connect, request and headers, follows a 302, then streams
     * the body while tracking the first-buffer delay and speed peaks in instance fields, with the
     * sampling timer running. It returns the VideoTestResult even after an IOException or a TLS
     * setup failure, holding whatever was set before the error.
     */
    public VideoTestResult measureVideoWithRedirect(String url, int duration, int redirectCount) {
        String startTime = "";
        long startTimes = 0;
        String lastTime = "";
        long dnsTime = 0;
        long socketTime = 0;
        long requestTime = 0;
        long firstPacketTime = 0;
        long serviceTime = 0;
        Socket socket = null;
        PrintWriter printWriter = null;
        InputStream inputStream = null;
        VideoTestResult videoTestResult = new VideoTestResult();
        videoTestResult.setUrl(url);
        // redirectCount counts 302 hops and the first call passes 0, so calls 0 to 9 proceed and
        // the tenth nested call returns a result holding only the URL.
        if (redirectCount >= 10) {
            LogUtils.error(TAG, "302跳转 --> 超过10次返回null");
            return videoTestResult;
        }

        try {
            LogUtils.error(TAG, "自定义视频卡顿计算逻辑");

            // The parsed URL is read below through getHost, getScheme, getPort and getPath, and it
            // also receives the resolved address, the headers and the IP.
            TargetUrl targetUrl = new TargetUrl(url);
            LogUtils.error(TAG, targetUrl.getUrl());

            //测试纪录
            startTimes = System.currentTimeMillis();
            startTime = formatTime(startTimes);
            videoTestResult.setStartTime(formatTime(startTimes));

            startTime = "开始时间:" + startTime + "\n";
            // DNS time runs from startTimes to sockTime and covers only this lookup; the address
            // is also cached on targetUrl under the host name.
            InetAddress inetAddress = InetAddress.getByName(targetUrl.getHost());
            String ip = inetAddress.getHostAddress();
            LogUtils.error(TAG, "dns -->" + ip);
            targetUrl.setIp(ip);
            targetUrl.putResolvedAddress(targetUrl.getHost(), inetAddress);
            long sockTime = System.currentTimeMillis();
            dnsTime = sockTime - startTimes;
            videoTestResult.setDnsTime(dnsTime);

            // Connect time covers the TCP connect. For https the TLS handshake is not started here
            // but on the first write, so its cost lands in requestTime.
            socket = openSocket(inetAddress, targetUrl.getScheme(), targetUrl.getPort());
            long reqTime = System.currentTimeMillis();

            socketTime = reqTime - sockTime;
            videoTestResult.setConnectTime(socketTime);


            // If the socket reports itself not connected, no request is sent and printWriter stays
            // null.
            if (socket.isConnected()) {
                OutputStream outputStream = socket.getOutputStream();
                printWriter = new PrintWriter(outputStream, true);

                sendGetRequest("GET", printWriter, targetUrl.getPath(), targetUrl.getHost());
            }
            long rspTime = System.currentTimeMillis();
            requestTime = rspTime - reqTime;
            videoTestResult.setRequestTime(requestTime);

            inputStream = socket.getInputStream();
            // Headers are read one byte at a time up to the blank line, leaving the body in the
            // stream; firstPacketTime spans from the test start through the last header byte.
            HttpHeaders headers = readHeaders(inputStream);
            long headerTime = System.currentTimeMillis();
            firstPacketTime = headerTime - startTimes;
            videoTestResult.setFirstPacketTime(firstPacketTime);

            targetUrl.setResponseHeaders(headers);
            // Only status 302 is followed. A Location of the form //host/path gets this request's
            // scheme put in front. An absolute http or https URL starts a fresh test, while a path
            // starting with / is requested again on this same keep-alive connection, and its
            // headers replace the 302 ones. Any other Location leaves the 302 headers in place.
            if (headers != null && headers.getStatus() != null && headers.getStatus().equals("302")) {
                String domain = headers.getLocation();
                if (null != domain && domain.startsWith("//")) {
                    domain = targetUrl.getScheme() + ":" + domain;
                }
                if (null != domain && domain.startsWith("http")) {
                    LogUtils.error(TAG, "302跳转 -->" + redirectCount + "    " + domain);

                    // The nested call does its own DNS lookup and connect, so the returned timings
                    // describe the last hop only.
                    return measureVideoWithRedirect(domain, duration, redirectCount + 1);
                } else if (null != domain && domain.startsWith("/")) {
                    sendGetRequest("GET", printWriter, domain, targetUrl.getHost());
                    headers = readHeaders(inputStream);
                    targetUrl.setResponseHeaders(headers);

                }
            }
            int readCount = 0; // 每次读取的字节数
            // Each read takes up to 200 KB, and the speed figures are updated once per read, so
            // the number of samples depends on how the bytes arrive.
            int bufferSize = 1024 * 200;
            byte buffer[] = new byte[bufferSize];
            String lenthStr = "0";
            // 没有Content-Length时不读取内容
            if (headers != null && headers.getContentLength() != null && headers.getContentLength().length() > 0) {
                // Content-Length is parsed as a double. Text that is not a number throws
                // NumberFormatException, which none of the catch clauses below handles, so it
                // reaches the caller.
                lenthStr = headers.getContentLength();
                double fileSize = Double.valueOf(lenthStr);
                boolean loadDelayFlag = true; //首次缓冲

                // duration divides the file size, so a duration of 0 makes this Infinity. The value
                // is in bytes per duration unit and is used only by the sampling task.
                averageSpeed = fileSize / duration;
                LogUtils.error(TAG, "视频长度 = " + fileSize + "     平均播放速度 = " + averageSpeed);
                // Sampling starts only here, after a length is known and averageSpeed is set, so a
                // response without Content-Length never starts the timer.
                startSampling();

                try {
                    // Reading stops at -1, at an exception, or when the total equals the declared
                    // length. With a keep-alive server the stream does not end after the body, so
                    // the length check is what ends a normal run.
                    while ((readCount = inputStream.read(buffer)) != -1) {

                        /* 下载速度计算 */
                        bytesRead += readCount;
                        LogUtils.error(TAG, "  readCount = " + readCount + "    readTotleSize = " + bytesRead);

                        //首次缓冲完成
                        if (loadDelayFlag && bytesRead >= firstBufferBytes) {
                            LogUtils.error(TAG, "首次缓冲完成");
                            loadDelay = System.currentTimeMillis() - startTimes;
                            loadDelayFlag = false;

                        }
                        //实时下载速度计算
                        long makeTime = System.currentTimeMillis() - startTimes;
                        // makeTime counts milliseconds from the test start, DNS and connect
                        // included, so setup time pulls early speeds down; 500,000 bytes after
                        // 2000 ms gives 250,000 bytes per second. The zero check avoids dividing
                        // by zero when the first read lands in the same millisecond.
                        if (makeTime != 0) {
                            currentSpeed = new BigDecimal(bytesRead * 1000 / makeTime).longValue();
                            LogUtils.error(TAG, "实时下载速度 = " + currentSpeed + " Byte/s");

                            //高点取高 低点取低
                            speedExtremes[0] = currentSpeed > speedExtremes[0] ? currentSpeed : speedExtremes[0];
                            speedExtremes[1] = currentSpeed < speedExtremes[1] ? currentSpeed : speedExtremes[1];
                        }
                        //读取完成退出
                        if (fileSize == bytesRead) {

                            // Cancels the sampling timer once the declared length is in.
                            stop();
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "=====测速过程中异常断开========>" + e.toString());
                    e.printStackTrace();
                } finally {
                    // A stream that ends early or fails stops the sampling too.
                    stop();
                }

                // Whole-test average in bytes per second, replacing the last live value; it
                // becomes the average speed in the result.
                long makeTime = System.currentTimeMillis() - startTimes;
                if (makeTime != 0) {
                    currentSpeed = new BigDecimal(bytesRead * 1000 / makeTime).longValue();
                }
                // roundTwoDecimals divides once by 1024 at 1000 or more, so 1,500,000 bytes is
                // stored as 1464.84 with no unit.
                videoTestResult.setDownloadSize(roundTwoDecimals(bytesRead));
            }

            // Response time runs from the end of the headers to here, after the body loop, or to
            // just after the headers when no body was read.
            long lastTimes = System.currentTimeMillis();

            serviceTime = lastTimes - headerTime;
            videoTestResult.setResponseTime(serviceTime);

            printWriter.close();
            inputStream.close();
            socket.close();

            lastTime = formatTime(lastTimes);
            videoTestResult.setEndTime(lastTime);

            videoTestResult.setLoadDelay(loadDelay);
            // With no Content-Length, lenthStr stays "0" and the size reads "0.0 Byte".
            videoTestResult.setVideoSize(formatBytes(Double.valueOf(lenthStr)));
            videoTestResult.setMaxSpeed(roundTwoDecimals(speedExtremes[0]));
            // 9999999999 is the starting low, above any real sample, so a test with no speed
            // sample reports 0 instead.
            videoTestResult.setMinSpeed(roundTwoDecimals(speedExtremes[1] == 9999999999D ? 0 : speedExtremes[1]));
            videoTestResult.setAverageSpeed(roundTwoDecimals(currentSpeed));
            // The count and duration are stored as text with a unit suffix rather than as numbers.
            videoTestResult.setStallCount(stallCount + " 次");
            videoTestResult.setStallDuration(stallDuration + " ms");

            lastTime = "结束时间:" + lastTime + "\n";
            // This summary is only logged. Its first-packet figure runs from the start to when the
            // request was sent, while the stored firstPacketTime runs to the end of the headers.
            String result = startTime + lastTime + "DNS解析时延" + " = " + dnsTime + " ms" +
                    "\n建立链接时延" + " = " + socketTime + " ms" +
                    "\n发送请求时延" + " = " + requestTime + " ms" +
                    "\n接收响应时延" + " = " + (lastTimes - rspTime) + " ms" +
                    "\n首包时延" + " = " + (rspTime - startTimes) + " ms " +
                    "\n加载时延 = " + loadDelay + " ms" + "\n视频大小 = " + formatBytes(Double.valueOf(lenthStr)) + "\n速度高峰值 = " + formatSpeed(speedExtremes[0])
                    + "\n速度低峰值 = " + formatSpeed(speedExtremes[1] == 9999999999D ? 0 : speedExtremes[1])
                    + "\n平均加载速度 = " + formatSpeed(currentSpeed)
                    + "\n卡顿次数 = " + stallCount + "\n卡顿时长 = " + stallDuration + " ms \n";
            LogUtils.error(TAG, result);
            return videoTestResult;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        return videoTestResult;
    }


    /**
     * Totals and peaks live in instance fields, so each call starts them afresh; nested redirect
     * calls go straight to measureVideoWithRedirect and do not reset them again.
     */
    public VideoTestResult measureVideo(String url, int duration) {
        // Each test on this instance starts from empty totals.
        bytesRead = 0;
        playing = true;
        playedTime = 0;
        currentSpeed = 0;
        stallCount = 0;
        speedExtremes = new double[]{0, 9999999999D};
        stallDuration = 0;
        loadDelay = 0;
        return measureVideoWithRedirect(url, duration, 0);

    }

    /**
     * 逐行读取响应头，直到空行
     */
    private static HttpHeaders readHeaders(InputStream inputStream) throws IOException {


        // Collects the bytes of the current line; each finished line, CRLF included, goes into
        // titles for parseHeaders and is decoded with the default charset.
        ByteArrayOutputStream lineString = new ByteArrayOutputStream();
        List<String> titles = new ArrayList<String>();
        do {
            // Reading single bytes stops exactly after the header block, so no body bytes are
            // pulled into a buffer here and the body readers still find them in the stream.
            int byteRead = inputStream.read();
            if (byteRead == -1) {
                break;
            }
            lineString.write(byteRead);
            if ('\n' == byteRead) {
                String headerStr = new String(lineString.toByteArray());

                LogUtils.error(TAG, "titles.size = " + titles.size() + "   Header---->" + headerStr.trim());
                titles.add(headerStr);

                lineString.reset();
                // The blank line ends the block only once at least two lines are held, so a blank
                // line that arrives as the very first line is kept and reading goes on. End of
                // stream also ends the loop, with whatever lines arrived.
                if (titles.size() >= 2 && headerStr.equals("\r\n")) {
                    LogUtils.error(TAG, "Header 读取结束");
                    break;
                }
            }
        } while (true);


        // parseHeaders returns null when not a single line was read.
        return parseHeaders(titles);
    }

    /**
     * Static variant with no timer: stalls are worked out inline from size_KB, used as playback KB
     * per second.
     */
    public static VideoTestResult measureDocumentVideo(String url, double size_KB) {
        return measureDocumentVideoWithRedirect(url, size_KB, 0);
    }

    /**
     * Follows the same connect, request, header and redirect path as the instance video test, but
     * keeps every figure in locals and holds the whole body to save as a file. Stalls come from
     * comparing the bytes downloaded with the bytes playback would have used so far at size_KB KB
     * per second.
     */
    public static VideoTestResult measureDocumentVideoWithRedirect(String url, double size_KB, int redirectCount) {
        LogUtils.error(TAG, "文档标准视频卡顿计算逻辑");
        long startTimes = 0;
        long lastTimes = 0;
        String lastTime = "";
        VideoTestResult videoTestResult = new VideoTestResult();
        videoTestResult.setUrl(url);
        long dnsTime = 0;
        long socketTime = 0;
        long requestTime = 0;
        long firstPacketTime = 0;
        long serviceTime = 0;

        if (redirectCount >= 10) {
            LogUtils.error(TAG, "302跳转 --> 超过10次返回null");
            return videoTestResult;
        }
        try {
            TargetUrl targetUrl = new TargetUrl(url);
            LogUtils.error(TAG, targetUrl.getUrl());
            //测试纪录
            startTimes = System.currentTimeMillis();
            videoTestResult.setStartTime(formatTime(startTimes));

            InetAddress inetAddress = InetAddress.getByName(targetUrl.getHost());
            String ip = inetAddress.getHostAddress();
            LogUtils.error(TAG, "dns -->" + ip);
            targetUrl.setIp(ip);
            targetUrl.putResolvedAddress(targetUrl.getHost(), inetAddress);
            long sockTime = System.currentTimeMillis();
            dnsTime = sockTime - startTimes;
            videoTestResult.setDnsTime(dnsTime);

            Socket socket = openSocket(inetAddress, targetUrl.getScheme(), targetUrl.getPort());
            long reqTime = System.currentTimeMillis();
            socketTime = reqTime - sockTime;
            videoTestResult.setConnectTime(socketTime);

            PrintWriter printWriter = null;
            if (socket.isConnected()) {
                OutputStream outputStream = socket.getOutputStream();
                printWriter = new PrintWriter(outputStream, true);
                sendGetRequest("GET", printWriter, targetUrl.getPath(), targetUrl.getHost());
            }
            requestTime = System.currentTimeMillis() - reqTime;
            videoTestResult.setRequestTime(requestTime);

            InputStream inputStream = socket.getInputStream();

            HttpHeaders headers = readHeaders(inputStream);
            targetUrl.setResponseHeaders(headers);
            long firstTimes = System.currentTimeMillis();
            firstPacketTime = firstTimes - startTimes;
            videoTestResult.setFirstPacketTime(firstPacketTime);

            if (headers != null && headers.getStatus() != null && headers.getStatus().equals("302")) {
                String domain = headers.getLocation();
                if (null != domain && domain.startsWith("//")) {
                    domain = targetUrl.getScheme() + ":" + domain;
                }
                if (null != domain && domain.startsWith("http")) {
                    return measureDocumentVideoWithRedirect(domain, size_KB, redirectCount + 1);
                } else if (null != domain && domain.startsWith("/")) {
                    sendGetRequest("GET", printWriter, domain, targetUrl.getHost());
                    headers = readHeaders(inputStream);
                    targetUrl.setResponseHeaders(headers);
                }
            }

            int readCount = 0; // 每次读取的字节数

            int bufferSize = 1024 * 200;
            byte buffer[] = new byte[bufferSize];
            // Every body byte is also copied here and saved at the end, so memory use grows with
            // the file size.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // 首次缓冲完成所需的字节数
            double bufferThreshold = size_KB * 8;

            /* 速度高点及低点 */
            long[] speedExtremes = {0, 9999999999L};
            String lenthStr = "0";
            // These locals share names with the instance fields; this static method cannot reach
            // those fields and keeps its own figures.
            int stallCount = 0;  // 卡顿 次数
            long stallDuration = 0;
            long loadDelay = 0;
            long averageSpeed = 0;

            // 没有Content-Length时不读取内容
            if (headers != null && headers.getContentLength() != null && headers.getContentLength().length() > 0) {
                lenthStr = headers.getContentLength();
                /*总大小*/
                double fileSize = Double.valueOf(lenthStr);
                // The size text is set as soon as the length is known, before any body byte is
                // read.
                videoTestResult.setVideoSize(formatBytes(Double.valueOf(lenthStr)));

                // lastReadTime is refreshed at the end of each pass, so readWaitTime measures only
                // the time spent blocked in the next read.
                long lastReadTime = System.currentTimeMillis();
                long readWaitTime;
                double readTotleSize = 0; // 总读取的字节大小
                boolean loadDelayFlag = true;
                // 是否处于正常播放状态，以及按码率已可播放的时长
                boolean playing = true;
                double playedTime = 0;

                try {
                    while ((readCount = inputStream.read(buffer)) != -1) {

                        // readWaitTime is the clock that advances both playback time and stall
                        // time below.
                        readWaitTime = System.currentTimeMillis() - lastReadTime;

                        baos.write(buffer, 0, readCount);
                        /* 下载速度计算 */
                        readTotleSize += readCount;

                        //首次缓冲完成
                        if (loadDelayFlag && readTotleSize >= bufferThreshold) {
                            // bufferThreshold is size_KB * 8 bytes, so a rate of 100 gives 800
                            // bytes. loadDelay counts from the test start, DNS and connect
                            // included, to the read that crosses it, and is set once.
                            loadDelay = System.currentTimeMillis() - startTimes;
                            videoTestResult.setLoadDelay(loadDelay);
                            loadDelayFlag = false;
                        }
                        // 已下载量落后于播放进度时记为卡顿，追上足够余量后恢复播放
                        if (readTotleSize >= bufferThreshold) {
                            // Checks the bytes needed to play up to playedTime plus 500 ms. At
                            // size_KB = 100 and playedTime = 2000 that is 2.5 * 100 * 1024 =
                            // 256,000 bytes, so a total at or below it is a stall. The first
                            // stalled read raises stallCount and turns playing off; later stalled
                            // reads add their wait to stallDuration.
                            if (readTotleSize <= (playedTime + 500) / 1000 * size_KB * 1024) {
                                if (playing) {
                                    LogUtils.error(TAG, "卡顿 + 1");
                                    stallCount++;
                                    playing = false;
                                } else {
                                    stallDuration += readWaitTime;
                                }
                            } else if (!playing && readTotleSize >= (playedTime + 4000) * size_KB / 1000 * 1024) {
                                // Resumes only with a 4000 ms lead. In the same example playedTime
                                // stays at 2000 while stalled, so playback restarts once 6000 *
                                // 100 / 1000 * 1024 = 614,400 bytes are in. Between the two marks
                                // the state does not change.
                                playing = true;
                            }
                            if (playing) {
                                // playedTime moves only while playing, by the wait for this read,
                                // so it freezes during a stall.
                                playedTime += readWaitTime;
                            }
                        }

                        //实时下载速度计算
                        long makeTime = System.currentTimeMillis() - startTimes;
                        if (makeTime != 0) {
                            // Bytes per second since the test start, as in the other tests; the
                            // peaks are taken from these values.
                            long currentSpeed = new BigDecimal(readTotleSize * 1000 / makeTime).longValue();
                            LogUtils.error(TAG, "实时下载速度 = " + currentSpeed + " Byte/s");

                            //高点取高 低点取低
                            speedExtremes[0] = currentSpeed > speedExtremes[0] ? currentSpeed : speedExtremes[0];
                            speedExtremes[1] = currentSpeed < speedExtremes[1] ? currentSpeed : speedExtremes[1];
                        }
                        // An exact match on the declared length ends the loop, since a keep-alive
                        // server keeps the stream open; a shorter body ends at -1 or at a read
                        // timeout.
                        if (fileSize == readTotleSize) {
                            break;
                        }
                        lastReadTime = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "=====测速过程中异常断开========>" + e.toString());
                    e.printStackTrace();
                }

                // Whole-test average in bytes per second; it stays 0 if no time has passed.
                long makeTime = System.currentTimeMillis() - startTimes;
                LogUtils.error(TAG, "content_length ----> " + fileSize + "   System.currentTimeMillis()-startReadTime--->" + makeTime);
                if (makeTime > 0) {
                    averageSpeed = new BigDecimal(1000 * readTotleSize / makeTime).longValue();
                }
                videoTestResult.setDownloadSpeed(roundTwoDecimals(averageSpeed));
                videoTestResult.setDownloadMaxSpeed(roundTwoDecimals(speedExtremes[0]));
                videoTestResult.setDownloadMinSpeed(roundTwoDecimals(speedExtremes[1]));
                videoTestResult.setDownloadSize(roundTwoDecimals(readTotleSize));
            }

            // Called whether or not a body was read; the file name comes from
            // TargetUrl.getFileName.
            LogUtils.saveFile(baos.toByteArray(), targetUrl.getFileName());

            printWriter.close();
            inputStream.close();
            socket.close();

            // Response time here runs from the end of the headers to after the sockets are closed,
            // so it includes the close.
            lastTimes = System.currentTimeMillis();
            serviceTime = lastTimes - firstTimes;
            videoTestResult.setResponseTime(serviceTime);
            lastTime = formatTime(lastTimes);
            videoTestResult.setEndTime(lastTime);
            videoTestResult.setMaxSpeed(roundTwoDecimals(speedExtremes[0]));
            videoTestResult.setMinSpeed(roundTwoDecimals(speedExtremes[1] == 9999999999L ? 0 : speedExtremes[1]));
            videoTestResult.setAverageSpeed(roundTwoDecimals(averageSpeed));
            // Unlike the instance test, the count is stored without a unit suffix.
            videoTestResult.setStallCount("" + stallCount);
            videoTestResult.setStallDuration(stallDuration + " ms");

            String result = "开始时间:" + formatTime(startTimes) + "\n" + "结束时间:" + lastTime + "\n"
                    + "DNS解析时延 = " + dnsTime + " ms"
                    + "\n建立链接时延 = " + socketTime + " ms"
                    + "\n发送请求时延 = " + requestTime + " ms"
                    + "\n首包时延 = " + firstPacketTime + " ms "
                    + "\n接收响应时延 = " + serviceTime + " ms"
                    + "\n加载时延 = " + loadDelay + " ms"
                    + "\n视频大小 = " + formatBytes(Double.valueOf(lenthStr))
                    + "\n速度高峰值 = " + formatSpeed(speedExtremes[0])
                    + "\n速度低峰值 = " + formatSpeed(speedExtremes[1] != 9999999999L ? speedExtremes[1] : 0)
                    + "\n平均加载速度 = " + formatSpeed(averageSpeed)
                    + "\n卡顿次数 = " + stallCount + "\n卡顿时长 = " + stallDuration + " ms \n";
            LogUtils.error(TAG, result);
            return videoTestResult;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return videoTestResult;
    }

    /**
     * Entry point that starts with a redirect count of 0.
     */
    public static SpeedTestResult measureFileDownload(String url, long timeOut) {

        return measureFileDownloadWithRedirect(url, timeOut, 0);
    }

    /**
     * Times one file download: DNS, connect, request, first packet and response. It then reads the
     * body until the declared length is reached or until timeOut ms have passed since the start,
     * keeping live speed peaks. Any exception is caught, the sockets are closed, and the partly
     * filled result is returned.
     */
    public static SpeedTestResult measureFileDownloadWithRedirect(String url, long timeOut, int redirectCount) {

        LogUtils.error(TAG, "普通文件下载测速");
        String lastTime = "";
        SpeedTestResult  speedTestResult = new SpeedTestResult();
        // Average speed starts at 0, so a response without Content-Length still reports a number.
        speedTestResult.setAverageSpeed(0D);
        speedTestResult.setUrl(url);
        if (redirectCount >= 10) {
            LogUtils.error(TAG, "302跳转 --> 超过10次返回null");
            return speedTestResult;
        }

        // Declared outside the try so the catch block can close whatever was opened.
        PrintWriter printWriter = null;
        Socket socket = null;
        InputStream inputStream = null;
        try {
            TargetUrl targetUrl = new TargetUrl(url);
            LogUtils.error(TAG, targetUrl.getUrl());
            //测试纪录
            long startTimes = System.currentTimeMillis();

            speedTestResult.setStartTime(formatTime(startTimes));

            InetAddress inetAddress = InetAddress.getByName(targetUrl.getHost());
            String ip = inetAddress.getHostAddress();
            LogUtils.error(TAG, "dns -->" + ip);
            targetUrl.setIp(ip);
            targetUrl.putResolvedAddress(targetUrl.getHost(), inetAddress);
            long sockTime = System.currentTimeMillis();
            speedTestResult.setDnsTime(sockTime - startTimes);

            socket = openSocket(inetAddress, targetUrl.getScheme(), targetUrl.getPort());

            long reqTime = System.currentTimeMillis();
            speedTestResult.setConnectTime(reqTime - sockTime);


            if (socket.isConnected()) {

                OutputStream outputStream = socket.getOutputStream();

                printWriter = new PrintWriter(outputStream, true);

                sendGetRequest("GET", printWriter, targetUrl.getPath(), targetUrl.getHost());
            }
            long rspTime = System.currentTimeMillis();
            speedTestResult.setRequestTime(rspTime - reqTime);

            inputStream = socket.getInputStream();
            HttpHeaders headers = readHeaders(inputStream);
            targetUrl.setResponseHeaders(headers);
            long firTime = System.currentTimeMillis();
            speedTestResult.setFirstPacketTime(firTime - startTimes);

            if (headers != null && headers.getStatus() != null && headers.getStatus().equals("302")) {
                String domain = headers.getLocation();
                if (null != domain && domain.startsWith("//")) {
                    domain = targetUrl.getScheme() + ":" + domain;
                }
                if (null != domain && domain.startsWith("http")) {
                    return measureFileDownloadWithRedirect(domain, timeOut, redirectCount + 1);
                } else if (null != domain && domain.startsWith("/")) {
                    sendGetRequest("GET", printWriter, domain, targetUrl.getHost());
                    headers = readHeaders(inputStream);
                    targetUrl.setResponseHeaders(headers);
                }
            }
            int bufferSize = 1024 * 200;
            byte buffer[] = new byte[bufferSize];
            double contentLenth = 0;
            long[] speedEx = {0, 9999999999L};

            long lastTimes = 0;
            long currentSpeed = 0;
            // 没有Content-Length时不读取内容
            if (headers != null && headers.getContentLength() != null && headers.getContentLength().length() > 0) {
                String lenthStr = headers.getContentLength();
                contentLenth = Double.valueOf(lenthStr);
                // Long.valueOf throws on a length that is not an integer; the outer catch then
                // closes the sockets and returns the result so far.
                speedTestResult.setContentLength(Long.valueOf(lenthStr));

                double readTotleSize = 0; // 总读取的字节大小

                int readCount = 0; // 读取大小

                try {
                    while ((readCount = inputStream.read(buffer)) != -1) {
                        readTotleSize += readCount;


                        // Bytes per second since the start: 1,000,000 bytes after 4000 ms gives
                        // 250,000.
                        long makeTime = System.currentTimeMillis() - startTimes;
                        if (makeTime != 0) {
                            currentSpeed = new BigDecimal(readTotleSize * 1000 / makeTime).longValue();
                            speedEx[0] = currentSpeed > speedEx[0] ? currentSpeed : speedEx[0];
                            speedEx[1] = currentSpeed < speedEx[1] ? currentSpeed : speedEx[1];
                        }
                        // timeOut counts from the test start, DNS and connect included, and 0 or
                        // less means no limit. With timeOut = 10000, the loop ends on the first
                        // read that finishes at or after 10 s, even if bytes remain.
                        if (contentLenth == readTotleSize || (timeOut > 0 && makeTime >= timeOut)) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failed read leaves its message on the result, and the figures below are
                    // still filled in.
                    speedTestResult.setErrorMessage(e.toString());
                    LogUtils.error(TAG, "=====测速过程中异常断开========>" + e.toString());
                    e.printStackTrace();
                }


                // Final average over the whole test, replacing the last live figure.
                long makeTime = System.currentTimeMillis() - startTimes;
                if (makeTime > 0) {
                    currentSpeed = new BigDecimal(readTotleSize * 1000 / makeTime).longValue();
                }

                // Sizes and speeds pass through roundTwoDecimals, so values of 1000 or more are
                // stored divided by 1024 once.
                speedTestResult.setDownloadSize(roundTwoDecimals(readTotleSize));
                speedTestResult.setAverageSpeed(roundTwoDecimals(currentSpeed));
                speedTestResult.setMaxSpeed(roundTwoDecimals(speedEx[0]));
                speedTestResult.setMinSpeed(roundTwoDecimals(speedEx[1]));
            }

            printWriter.close();
            inputStream.close();
            socket.close();

            lastTimes = System.currentTimeMillis();
            // Response time runs from the end of the headers to after the sockets close.
            speedTestResult.setResponseTime(lastTimes - firTime);
            lastTime = formatTime(lastTimes);
            speedTestResult.setEndTime(lastTime);
            long miliTime = lastTimes - startTimes;
            LogUtils.error(TAG, "---耗时--->" + miliTime);

            // Total seconds from start to close as a float, so 2350 ms becomes 2.35.
            speedTestResult.setDuration(miliTime / 1000.0F);

            LogUtils.error(TAG, speedTestResult.toString());

            return speedTestResult;

        } catch (Exception e) {
            // Closes whatever was opened before the failure; an error while closing is printed and
            // the result is still returned.
            try {
                if (printWriter != null) {
                    printWriter.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return speedTestResult;
    }

    /**
     * Entry point that starts with a redirect count of 0.
     */
    public static WebPageTestResult measurePage(String url) {
        return measurePageWithRedirect(url, 0);
    }

    /**
     * Times a page fetch and then fetches its stylesheets, scripts and images. Relative resources
     * go one after another over the page's own keep-alive connection, which depends on each
     * response being read in full before the next request; absolute ones get their own connection.
     * pageOpenTime ends when the page body is in, and firstScreenTime when all resources are done.
     */
    public static WebPageTestResult measurePageWithRedirect(String url, int redirectCount) {
        WebPageTestResult webPageTestResult = new WebPageTestResult();
        webPageTestResult.setUrl(url);
        if (redirectCount >= 10) {
            LogUtils.error(TAG, "302跳转 --> 超过10次返回null");
            return webPageTestResult;
        }
        try {
            TargetUrl targetUrl = new TargetUrl(url);
            LogUtils.error(TAG, targetUrl.getUrl());
            long startTimes = System.currentTimeMillis();
            webPageTestResult.setStartTime(formatTime(startTimes));

            InetAddress inetAddress = InetAddress.getByName(targetUrl.getHost());
            String ip = inetAddress.getHostAddress();
            LogUtils.error(TAG, "dns -->" + ip);
            targetUrl.setIp(ip);
            targetUrl.putResolvedAddress(targetUrl.getHost(), inetAddress);
            long sockTimes = System.currentTimeMillis();
            webPageTestResult.setDnsTime(sockTimes - startTimes);

            Socket socket = openSocket(inetAddress, targetUrl.getScheme(), targetUrl.getPort());
            long reqTimes = System.currentTimeMillis();
            webPageTestResult.setConnectTime(reqTimes - sockTimes);

            PrintWriter printWriter = null;
            if (socket.isConnected()) {
                OutputStream outputStream = socket.getOutputStream();
                printWriter = new PrintWriter(outputStream, true);
                sendGetRequest("GET", printWriter, targetUrl.getPath(), targetUrl.getHost());
            }
            long rspTimes = System.currentTimeMillis();
            webPageTestResult.setRequestTime(rspTimes - reqTimes);

            InputStream inputStream = socket.getInputStream();
            HttpHeaders headers = readHeaders(inputStream);
            targetUrl.setResponseHeaders(headers);
            long firTimes = System.currentTimeMillis();
            webPageTestResult.setFirstPacketTime(firTimes - startTimes);

            if (headers != null && headers.getStatus() != null && headers.getStatus().equals("302")) {
                String domain = headers.getLocation();
                if (null != domain && domain.startsWith("//")) {
                    domain = targetUrl.getScheme() + ":" + domain;
                }
                if (null != domain && domain.startsWith("http")) {
                    return measurePageWithRedirect(domain, redirectCount + 1);
                } else if (null != domain && domain.startsWith("/")) {
                    sendGetRequest("GET", printWriter, domain, targetUrl.getHost());
                    headers = readHeaders(inputStream);
                    targetUrl.setResponseHeaders(headers);
                }
            }
            // readBody handles chunked, length-bounded and read-to-close bodies and gunzips gzip
            // content; the decoded bytes are kept on targetUrl.
            byte[] body = readBody(inputStream, headers);
            targetUrl.setBody(body);
            LogUtils.error(TAG, "响应内容-->" + targetUrl.getBodyText());

            long opeTimes = System.currentTimeMillis();
            webPageTestResult.setResponseTime(opeTimes - firTimes);
            webPageTestResult.setPageOpenTime(opeTimes - startTimes);

            // Only text/ content types are parsed for resources; anything else, including a
            // missing Content-Type, is saved as a file.
            if (headers != null && headers.getContentType() != null && headers.getContentType().contains("text/")) {
                Document doc = Jsoup.parse(targetUrl.getBodyText());
                // Only link tags whose rel is stylesheet, in any letter case, are fetched, in
                // document order.
                Elements links = doc.select("link");
                for (int i = 0, len = links.size(); i < len; i++) {
                    Element link = links.get(i);
                    String rel = link.attr("rel");
                    if (rel.equalsIgnoreCase("stylesheet")) {
                        String href = link.attr("href");
                        LogUtils.error(TAG, "Link.href=" + href);
                        downloadResource(targetUrl, href, printWriter, inputStream);
                    }
                }
                // Scripts with a non-blank src are fetched; inline scripts are skipped.
                Elements script = doc.select("script");
                for (int i = 0, len = script.size(); i < len; i++) {
                    Element scriptElement = script.get(i);
                    String src = scriptElement.attr("src");
                    if (src != null && src.trim().length() > 0) {
                        LogUtils.error(TAG, "script.src=" + src);
                        downloadResource(targetUrl, src, printWriter, inputStream);
                    }
                }
                // Each present src and data-src attribute leads to its own download, so an image
                // with both is fetched twice.
                Elements img = doc.select("img");
                for (int i = 0, len = img.size(); i < len; i++) {
                    Element imgElement = img.get(i);
                    String imgSrc = imgElement.attr("src");
                    String imgDataSrc = imgElement.attr("data-src");
                    if (imgSrc != null && imgSrc.trim().length() > 0) {
                        LogUtils.error(TAG, "img.src=" + imgSrc);
                        downloadResource(targetUrl, imgSrc, printWriter, inputStream);
                    }
                    if (imgDataSrc != null && imgDataSrc.trim().length() > 0) {
                        LogUtils.error(TAG, "img.data-src=" + imgDataSrc);
                        downloadResource(targetUrl, imgDataSrc, printWriter, inputStream);
                    }
                }
                // For pic elements, the element's text rather than an attribute is taken as the
                // resource URL.
                Elements pic = doc.select("pic");
                for (int i = 0, len = pic.size(); i < len; i++) {
                    Element element = pic.get(i);
                    String data = element.text();
                    if (data != null && data.trim().length() > 0) {
                        LogUtils.error(TAG, "img.pic=" + data);
                        downloadResource(targetUrl, data, printWriter, inputStream);
                    }
                }
            } else {
                // The body as decoded by readBody is saved under the name from
                // TargetUrl.getFileName.
                LogUtils.saveFile(targetUrl.getBody(), targetUrl.getFileName());
            }


            // Closing the page socket ends the connection that relative resources used, so it
            // comes after every resource fetch.
            printWriter.close();
            inputStream.close();
            socket.close();
            long lastTimes = System.currentTimeMillis();
            webPageTestResult.setEndTime(formatTime(lastTimes));

            // firstScreenTime spans from the start to after every resource download and the socket
            // close.
            webPageTestResult.setFirstScreenTime(lastTimes - startTimes);

            String result = url + "\n";
            String tmp = "";

            tmp = "开始时间: " + formatTime(startTimes) + "\n";
            result += tmp;
            tmp = "结束时间: " + formatTime(lastTimes) + "\n";
            result += tmp;
            tmp = "DNS解析时延 = " + (sockTimes - startTimes) + " ms\n";
            result += tmp;
            tmp = "建立链接时延 = " + (reqTimes - sockTimes) + " ms\n";
            result += tmp;
            tmp = "发送请求时延 = " + (rspTimes - reqTimes) + " ms\n";
            result += tmp;
            tmp = "接收响应时延 = " + (opeTimes - rspTimes) + " ms\n";
            result += tmp;
            // In this log, first packet is measured to when the request was sent, and the response
            // delay runs from then to the end of the page body.
            tmp = "首包时延 = " + (rspTimes - startTimes) + " ms" + "\n页面打开时延 = " + (opeTimes - startTimes) + " ms\n" + "首屏时延 = " + (lastTimes - startTimes) + " ms\n";
            result += tmp;
            LogUtils.error(TAG, result);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return webPageTestResult;
    }

    /**
     * Fetches one resource URL found in the page and saves it. Root-relative and plain relative
     * paths go over the page's connection through printWriter and inputStream. Protocol-relative
     * URLs get the page's scheme and, like absolute URLs, open a new connection. I/O, DNS and TLS
     * errors are printed here, so one failed resource does not stop the rest.
     */
    private static void downloadResource(TargetUrl targetUrl, String url, PrintWriter printWriter, InputStream inputStream) {
        LogUtils.error(TAG, "原始下载地址: " + url);
        try {
            TargetUrl resTargetUrl = null;
            if (!url.startsWith("http")) {
                if (!url.startsWith("//")) {
                    if (url.startsWith("/")) {
                        // This request shares the page connection, so its headers and body are
                        // read in full here before the next resource is requested.
                        sendGetRequest("GET", printWriter, url, targetUrl.getHost());
                        HttpHeaders resHeaders = readHeaders(inputStream);
                        byte[] data = readBody(inputStream, resHeaders);
                        resTargetUrl = new TargetUrl(url);
                        LogUtils.error(TAG, "download success !");
                        if (LogUtils.saveFile(data, resTargetUrl.getFileName())) {
                            LogUtils.error(TAG, "save success !");
                        } else {
                            LogUtils.error(TAG, "save success !");
                        }
                        return;
                    } else {
                        sendGetRequest("GET", printWriter, "/" + url, targetUrl.getHost());
                        HttpHeaders resHeaders = readHeaders(inputStream);
                        byte[] data = readBody(inputStream, resHeaders);
                        resTargetUrl = new TargetUrl(url);
                        LogUtils.error(TAG, "download success !");
                        if (LogUtils.saveFile(data, resTargetUrl.getFileName())) {
                            LogUtils.error(TAG, "save success !");
                        } else {
                            LogUtils.error(TAG, "save success !");
                        }
                        return;
                    }
                } else {
                    // The page's scheme is put in front, and the absolute-URL branch below then
                    // handles the result.
                    url = targetUrl.getScheme() + ":" + url;
                    LogUtils.error(TAG, "url = " + url);
                }
            }
             if (url.startsWith("http")) {
                resTargetUrl = new TargetUrl(url);
                LogUtils.error(TAG, "page.getServer() = " + resTargetUrl.getHost());
                // Addresses are cached on the page's TargetUrl by host, so each host is looked up
                // once per page test; these lookups are not timed.
                InetAddress inetAddress = targetUrl.getResolvedAddress(resTargetUrl.getHost());
                if (null == inetAddress) {
                    inetAddress = InetAddress.getByName(resTargetUrl.getHost());
                    targetUrl.putResolvedAddress(resTargetUrl.getHost(), inetAddress);
                    String ip = inetAddress.getHostAddress();
                    LogUtils.error(TAG, "dns ====-->" + ip);
                }
                // Each absolute resource gets a new socket, closed after its body is read, so no
                // connection is reused across resources.
                Socket socket = openSocket(inetAddress, resTargetUrl.getScheme(), resTargetUrl.getPort());
                PrintWriter pw = null;
                if (socket.isConnected()) {
                    OutputStream outputStream = socket.getOutputStream();
                    pw = new PrintWriter(outputStream, true);
                    InputStream is = socket.getInputStream();
                    sendGetRequest("GET", pw, resTargetUrl.getPath(), resTargetUrl.getHost());
                    LogUtils.error(TAG, "socket.isConnected()=" + socket.isConnected());
                    HttpHeaders resHeaders = readHeaders(is);
                    byte[] data = readBody(is, resHeaders);
                    LogUtils.error(TAG, "download success !");
                    LogUtils.saveFile(data, resTargetUrl.getFileName());
                }
                if (null != pw) {
                    pw.close();
                }
                socket.close();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exactly "https" in lower case goes to openSslSocket; any other scheme gets a plain TCP
     * socket. Both connect to the already resolved IP, so no second DNS lookup happens, and both
     * use 5000 ms connect and read timeouts.
     */
    private static Socket openSocket(InetAddress inetAddress, String protocol, int port)
            throws KeyManagementException, NoSuchAlgorithmException, IOException {
        Socket socket = null;
        if ("https".equals(protocol)) {
            socket = openSslSocket(inetAddress, port);
        } else {
            socket = new Socket();
            socket.setReuseAddress(true);
            socket.connect(new InetSocketAddress(inetAddress.getHostAddress(), port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
        }
        return socket;
    }

    /**
     * Connects a plain socket first, then layers TLS over it; autoClose true means closing the TLS
     * socket also closes the plain one.
     */
    private static Socket openSslSocket(InetAddress inetAddress, int port) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // Null arguments let the installed providers supply the default key managers, trust
        // managers and random source.
        sslContext.init(null, null, null);
        Socket plain = new Socket();
        plain.setReuseAddress(true);
        plain.connect(new InetSocketAddress(inetAddress.getHostAddress(), port), TIMEOUT_MS);
        plain.setSoTimeout(TIMEOUT_MS);
        // getHostName returns the name the address was looked up with, so the TLS layer gets the
        // real host name rather than the IP for its certificate check.
        SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(plain, inetAddress.getHostName(), port, true);
        SSLParameters sslParameters = ssl.getSSLParameters();
        // Makes the handshake check the server certificate against that host name; a mismatch
        // fails the first write with an SSLException, which is an IOException.
        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
        ssl.setSSLParameters(sslParameters);
        ssl.setSoTimeout(TIMEOUT_MS);
        return ssl;
    }

    /**
     * Writes the full GET request. The method argument only shows up in the log line, since the
     * request line is always GET. println adds the platform line separator after the closing blank
     * line.
     */
    private static void sendGetRequest(String method, PrintWriter pw, String path, String domain) {
        LogUtils.error(TAG, "mathed=" + method + "   path=" + path + "   domain=" + domain);
        // Asks for keep-alive, so the server leaves the connection open after each response. This
        // lets redirects and relative resources reuse the connection, and it is why body reads
        // stop on a length instead of at end of stream. It also sends a fixed mobile browser
        // User-Agent.
        pw.println("GET " + path + " HTTP/1.1" + "\r\n" +
                "Host: " + domain + "\r\n" +
                "Accept: text/html,text/css,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8,alipay/un;q=0.1\r\n" +
                "Accept-Encoding: gzip,deflate\r\n" +
                "Accept-Language: zh-CN,en-US;q=0.8\r\n" +
                "Cache-Control: no-cache\r\n" +
                "Connection: keep-alive\r\n" +
                "User-Agent: Mozilla/5.0("
                + "Linux;Android" + " " +
                "7.0; MHA-AL00 Build/HUAWEIMHA-AL100) AppleWebKit/534.30 (KHTML, like Gecko)" + " " +
                "" + "Version/4.0 Mobile Safari/534.30" + "\r\n\r\n");
        pw.flush();
    }

    /**
     * Turns raw header lines into an HttpHeaders: the first line gives the protocol and status,
     * and each later line with a colon gives a name and a value. Null or empty input yields null.
     */
    private static HttpHeaders parseHeaders(List<String> titles) {

        if (titles == null || titles.size() <= 0) {
            return null;
        }
        HttpHeaders result = new HttpHeaders();
        String line = titles.get(0);
        if (line != null && line.trim().length() > 0) {
            // Splits on single spaces, so "HTTP/1.1 302 Found" gives protocol HTTP/1.1 and status
            // 302, which the redirect checks compare as text. A first line with fewer than two
            // parts sets neither.
            String[] values = line.split(" ");
            if (values != null && values.length >= 2) {
                result.setHeader("protocol", values[0].trim());
                result.setHeader("status", values[1].trim());
            }
        }
        // Removes the status line from the caller's list, so titles no longer holds it after this
        // call.
        titles.remove(0);
        for (String str : titles) {
            if (str.equals("") || str.equals("\r\n") || !str.contains(":")) {
                continue;
            }
            String item = str.substring(0, str.indexOf(":"));
            String value = str.substring(str.indexOf(":") + 1);
            result.setHeader(item.trim(), value.trim());
        }
        return result;
    }

    /**
     * Reads one response body in the form the headers announce, then gunzips it when
     * Content-Encoding is exactly gzip. With null headers it reads to the end of the stream.
     */
    private static byte[] readBody(InputStream inputStream, HttpHeaders headers) throws IOException {
        int count = 0;
        int bufferSize = 1024 * 200;
        byte buffer[] = new byte[bufferSize];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String transferEncoding = headers == null ? "" : headers.getTransferEncoding();
        String contentEncoding = headers == null ? "" : headers.getContentEncoding();
        LogUtils.error(TAG, "Transfer-Encoding---->" + transferEncoding);
        LogUtils.error(TAG, "Content-Encoding----->" + contentEncoding);
        // Needs an exact, case-sensitive match on chunked; any other value falls to the length or
        // read-to-end branches.
        if (transferEncoding != null && "chunked".equals(transferEncoding)) {
            baos = readChunkedBody(inputStream);
        } else {
            String contentLength = headers == null ? null : headers.getContentLength();
            if (contentLength == null || contentLength.length() <= 0) {
                // With no Content-Length the body runs to the end of the stream.
                while ((count = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                }
            } else {
                // Integer.valueOf throws NumberFormatException for text that is not a number or a
                // length above 2^31-1. A length of 0 reads nothing and leaves the stream at the
                // next response.
                int lenth = Integer.valueOf(contentLength);
                if (lenth > 0) {
                    int totle = 0;
                    // Stops when the running total equals the length, or at end of stream for a
                    // shorter body.
                    while ((count = inputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, count);
                        totle += count;
                        if (lenth == totle) {
                            break;
                        }
                    }
                }
            }
        }
        byte[] bytes = baos.toByteArray();
        // Decompression runs only after the whole body is in memory; bytes that are not valid gzip
        // throw an IOException to the caller.
        if ("gzip".equals(contentEncoding)) {
            return gunzip(bytes);
        }
        return bytes;
    }

    /**
     * Wraps readChunk so that a parse or read failure ends the body with the bytes gathered so far
     * instead of reaching the caller.
     */
    private static ByteArrayOutputStream readChunkedBody(InputStream inputStream) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {

            readChunk(body, inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Reads one chunk-size line (CR bytes skipped, LF ends it), parses it as hex, copies that many
     * bytes into result, then recurses for the next chunk. A size line of "0", or the end of the
     * stream, ends the body. A blank line, as left by the CRLF after each chunk's data, copies
     * nothing and just recurses.
     * Each chunk adds one stack frame, so a body with very many chunks deepens the stack by that
     * count.
     */
    private static ByteArrayOutputStream readChunk(ByteArrayOutputStream result, InputStream in) throws IOException {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        int count = 0;
        while ((count = in.read()) != -1) {
            if (13 == count) {
                continue;
            } else if ('\n' == count) {
                break;
            }
            temp.write(count);
        }
        if (count == -1) {
            return result;
        }
        // A size line such as 1a gives 26 bytes. A chunk extension after a semicolon, or any other
        // text that is not hex, throws NumberFormatException, which readChunkedBody catches.
        if (!"".equals(new String(temp.toByteArray()).trim())) {
            int lenth = Integer.parseInt(new String(temp.toByteArray()).trim(), 16);
            if (lenth == 0) {
                return result;
            }
            count = 0;
            int b;
            // A stream that ends inside a chunk keeps only the bytes that arrived.
            while (count < lenth && (b = in.read()) != -1) {
                result.write(b);
                count++;
            }
            new String(result.toByteArray());

        }
        return readChunk(result, in);
    }


    /**
     * Decompresses a whole gzip byte array in memory, 1 KB at a time; the output can be much
     * larger than the input.
     */
    private static byte[] gunzip(byte[] compressedBytes) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(compressedBytes);
        GZIPInputStream zis = new GZIPInputStream(bais);
        BufferedInputStream bis = new BufferedInputStream(zis);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int count = 0;
        while ((count = bis.read(buf)) != -1) {
            baos.write(buf, 0, count);
        }
        return baos.toByteArray();
    }

    /**
     * A new SimpleDateFormat per call means no formatter instance is shared between threads; the
     * JVM's default time zone applies, with milliseconds after the seconds.
     */
    private static String formatTime(long timeMill) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

        return format.format(new Date(timeMill));
    }
}
