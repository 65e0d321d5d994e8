package app.netdiag.model;

/**
 * A web page test: the page and its resources. Times are in ms, start and end times formatted
 * dates; endTime is set once the page and its resources are in.
 */
public class WebPageTestResult {
    private String url;
    private String taskType;
    private String startTime;
    /**
     * This stays null until the page and its resources are in, so a null getEndTime means the test
     * has not finished.
     */
    private String endTime;
    private long dnsTime;
    private long connectTime;
    private long requestTime;
    private long firstPacketTime;
    private long responseTime;
    /**
     * Both stay 0 when never set, which reads as an instant load rather than a missing value.
     */
    private long pageOpenTime;
    private long firstScreenTime;

    public void setUrl(String url) { this.url = url; }
    public void setTaskType(String taskType) { this.taskType = taskType; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setDnsTime(long dnsTime) { this.dnsTime = dnsTime; }
    public void setConnectTime(long connectTime) { this.connectTime = connectTime; }
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
    public void setFirstPacketTime(long firstPacketTime) { this.firstPacketTime = firstPacketTime; }
    public void setResponseTime(long responseTime) { this.responseTime = responseTime; }
    public void setPageOpenTime(long pageOpenTime) { this.pageOpenTime = pageOpenTime; }
    public void setFirstScreenTime(long firstScreenTime) { this.firstScreenTime = firstScreenTime; }
}
