/*
 * Holds one video test, filled only through setters with no getters here, and nothing checks the
 * values or the order they are set in. Two groups of speeds sit side by side: the download's own
 * speed with its max and min, and a separate average, max and min trio. Numbers that are never set
 * stay zero and strings stay null.
 */
package app.netdiag.model;

/**
 * A video test: the download's phases and speeds, and the simulated playback's load delay, stalls
 * and stall time. Times are in ms, start and end times formatted dates; sizes and speeds are as
 * HttpSpeedTester.roundTwoDecimals gives them, videoSize as formatBytes gives it.
 */
public class VideoTestResult {
    private String url;
    private String taskType;
    private String startTime;
    private String endTime;
    private long dnsTime;
    private long connectTime;
    private long requestTime;
    private long firstPacketTime;
    private long responseTime;
    private long loadDelay;
    /**
     * A String rather than a number like downloadSize below, because it holds the formatted text
     * that formatBytes gives.
     */
    private String videoSize;
    private double downloadSize;
    /**
     * downloadSpeed, downloadMaxSpeed and downloadMinSpeed form one set, and averageSpeed,
     * maxSpeed and minSpeed below form another; each setter writes only its own field, so the two
     * sets are never derived from each other here.
     */
    private double downloadSpeed;
    private double downloadMaxSpeed;
    private double downloadMinSpeed;
    private double averageSpeed;
    private double maxSpeed;
    private double minSpeed;
    /**
     * stallCount and stallDuration are Strings, so any formatting is up to the caller; when they
     * are never set they read null, not zero.
     */
    private String stallCount;
    private String stallDuration;

    public void setUrl(String url) { this.url = url; }
    public void setTaskType(String taskType) { this.taskType = taskType; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setDnsTime(long dnsTime) { this.dnsTime = dnsTime; }
    public void setConnectTime(long connectTime) { this.connectTime = connectTime; }
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
    public void setFirstPacketTime(long firstPacketTime) { this.firstPacketTime = firstPacketTime; }
    public void setResponseTime(long responseTime) { this.responseTime = responseTime; }
    public void setLoadDelay(long loadDelay) { this.loadDelay = loadDelay; }
    public void setVideoSize(String videoSize) { this.videoSize = videoSize; }
    public void setDownloadSize(double downloadSize) { this.downloadSize = downloadSize; }
    public void setDownloadSpeed(double downloadSpeed) { this.downloadSpeed = downloadSpeed; }
    public void setDownloadMaxSpeed(double downloadMaxSpeed) { this.downloadMaxSpeed = downloadMaxSpeed; }
    public void setDownloadMinSpeed(double downloadMinSpeed) { this.downloadMinSpeed = downloadMinSpeed; }
    public void setAverageSpeed(double averageSpeed) { this.averageSpeed = averageSpeed; }
    public void setMaxSpeed(double maxSpeed) { this.maxSpeed = maxSpeed; }
    public void setMinSpeed(double minSpeed) { this.minSpeed = minSpeed; }
    public void setStallCount(String stallCount) { this.stallCount = stallCount; }
    public void setStallDuration(String stallDuration) { this.stallDuration = stallDuration; }
}
