package app.netdiag.model;

import java.util.List;

/**
 * A test task as the probe configuration gives it (a JSON bean): its type, the minimum interval in
 * seconds between runs of that type, the SIM country codes it runs for, the order mode (0 starts
 * at a random item) and its items.
 */
public class TestTask {
    private int taskType;
    /**
     * This is in seconds, unlike the millisecond times in results, and it bounds how often this
     * task type runs.
     */
    private long interval;
    private List<String> countryCodes;
    private int orderMode;
    private List<TestItem> dataList;

    public int getTaskType() { return taskType; }
    public long getInterval() { return interval; }
    public List<String> getCountryCodes() { return countryCodes; }
    public int getOrderMode() { return orderMode; }
    public List<TestItem> getDataList() { return dataList; }
}
