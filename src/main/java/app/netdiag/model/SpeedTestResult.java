/*
 * Holds one download test's measurements, filled through setters; only contentLength and
 * downloadSize can be read back here. Numbers that are never set stay zero and strings stay null.
 */
package app.netdiag.model;

/**
 * A file download test. Times are in ms from the test's start phases, start and end times are
 * formatted dates, duration is in seconds; sizes and speeds are as HttpSpeedTester.roundTwoDecimals
 * gives them.
 */
public class SpeedTestResult {
    private String url;
    private String taskType;
    private String startTime;
    private String endTime;
    /**
     * The five phase times stay 0 when they are never set, so a zero cannot tell a phase that was
     * not measured from an instant one.
     */
    private long dnsTime;
    private long connectTime;
    private long requestTime;
    private long firstPacketTime;
    private long responseTime;
    /**
     * A whole long count, unlike downloadSize below, which is a rounded double; both have getters,
     * so a caller can read them back after the test and compare them.
     */
    private long contentLength;
    private double downloadSize;
    private double averageSpeed;
    private double maxSpeed;
    private double minSpeed;
    /**
     * A float in seconds, unlike the millisecond longs above.
     */
    private float duration;
    /**
     * Null unless a caller stores one; no other field here marks a failed test.
     */
    private String errorMessage;

    public void setUrl(String url) { this.url = url; }
    public void setTaskType(String taskType) { this.taskType = taskType; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setDnsTime(long dnsTime) { this.dnsTime = dnsTime; }
    public void setConnectTime(long connectTime) { this.connectTime = connectTime; }
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
    public void setFirstPacketTime(long firstPacketTime) { this.firstPacketTime = firstPacketTime; }
    public void setResponseTime(long responseTime) { this.responseTime = responseTime; }
    public long getContentLength() { return contentLength; }
    public void setContentLength(long contentLength) { this.contentLength = contentLength; }
    public double getDownloadSize() { return downloadSize; }
    public void setDownloadSize(double downloadSize) { this.downloadSize = downloadSize; }
    public void setAverageSpeed(double averageSpeed) { this.averageSpeed = averageSpeed; }
    public void setMaxSpeed(double maxSpeed) { this.maxSpeed = maxSpeed; }
    public void setMinSpeed(double minSpeed) { this.minSpeed = minSpeed; }
    public void setDuration(float duration) { this.duration = duration; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
}
