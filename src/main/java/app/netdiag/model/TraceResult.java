package app.netdiag.model;

/**
 * One trace: its kind, the host and the route output ("" when nothing was traced).
 */
public class TraceResult {
    private String type;
    private String host;
    private String route;

    /**
     * The route is stored as given, so a null argument stays null rather than becoming "".
     */
    public TraceResult(String type, String host, String route) {
        this.type = type;
        this.host = host;
        this.route = route;
    }
}
