/*
 * Collects the results of one test task: status holds the task type, and each add method appends
 * one result to the list of its kind, so each list keeps the order of its add calls. The lists are
 * created with the object and never replaced, so they are never null; nothing here checks for null
 * or duplicate results.
 */
package app.netdiag.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of one test task, kept by kind in the order they were taken; status is the task type.
 */
public class DiagnosisReport {
    /**
     * Zero until setStatus is called.
     */
    private int status;
    private List<PingResult> pingResults = new ArrayList<PingResult>();
    private List<TraceResult> traceResults = new ArrayList<TraceResult>();
    private List<DnsLookupResult> dnsResults = new ArrayList<DnsLookupResult>();
    private List<SpeedTestResult> speedTestResults = new ArrayList<SpeedTestResult>();
    private List<WebPageTestResult> webPageResults = new ArrayList<WebPageTestResult>();
    private List<VideoTestResult> videoResults = new ArrayList<VideoTestResult>();

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    public void addPingResult(PingResult result) { pingResults.add(result); }
    public void addTraceResult(TraceResult result) { traceResults.add(result); }
    public void addDnsResult(DnsLookupResult result) { dnsResults.add(result); }
    public void addSpeedTestResult(SpeedTestResult result) { speedTestResults.add(result); }
    public void addWebPageResult(WebPageTestResult result) { webPageResults.add(result); }
    public void addVideoResult(VideoTestResult result) { videoResults.add(result); }
}
