package app.netdiag.model;

/**
 * One item of a test task. address names the test to run ("icmpPing", "tcpPing", "combPing",
 * "trace", "nslookup", "download", "web", "video", "upload"); hostName is the target of pings,
 * traces and look-ups, isp the URL of download, web and video tests; packetLoss and latency are
 * the video test's duration and interval.
 */
public class TestItem {
    private String address;
    private String hostName;
    private String isp;
    /**
     * For a video item these two fields hold the duration and interval, so read them according to
     * address.
     */
    private long packetLoss;
    private long latency;

    public String getAddress() { return address; }
    public String getHostName() { return hostName; }
    public String getIsp() { return isp; }
    public long getPacketLoss() { return packetLoss; }
    public long getLatency() { return latency; }
}
