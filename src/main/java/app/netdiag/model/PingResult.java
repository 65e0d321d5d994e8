package app.netdiag.model;

/**
 * One ping: its kind ("icmpPing", "tcpPing", "combPing"), the host and the time in ms, -1 when
 * it failed.
 */
public class PingResult {
    private String type;
    private String host;
    /**
     * Check for -1 before using this as a duration, because -1 means the ping failed.
     */
    private int time;

    public PingResult(String type, String host, int time) {
        this.type = type;
        this.host = host;
        this.time = time;
    }
}
