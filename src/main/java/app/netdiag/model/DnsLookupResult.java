package app.netdiag.model;

/**
 * A DNS look-up: the host asked for, the device's own address(es), its DNS servers and the
 * addresses the host resolved to (each list space-separated), and the time taken in ms.
 */
public class DnsLookupResult {
    private String dest;
    private String ip;
    private String dns;
    private String ips;
    /**
     * These two stay 0 and null until their setters are called, because the constructor does not
     * take them.
     */
    private long consum;
    private String taskType;

    /**
     * Each list argument is kept as the space-separated string given, and nothing is split or
     * checked here.
     */
    public DnsLookupResult(String dest, String ip, String dns, String ips) {
        this.dest = dest;
        this.ip = ip;
        this.dns = dns;
        this.ips = ips;
    }

    public String getDns() { return dns; }
    public String getIps() { return ips; }
    public void setConsum(long consum) { this.consum = consum; }
    public void setTaskType(String taskType) { this.taskType = taskType; }
}
