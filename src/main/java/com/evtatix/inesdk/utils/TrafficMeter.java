/*
 * Turns cumulative byte counters into readable speeds. The totals and flow counts are static
 * fields that TrafficMonitorThread sets through setCounters, so every instance reads the same
 * figures. Each instance keeps its own last sample and speeds. lastSample starts as null, so reset
 * must run before the first updateSpeeds. After that, each updateSpeeds call compares the current
 * totals with the previous sample.
 */
package com.evtatix.inesdk.utils;

import java.text.DecimalFormat;

public class TrafficMeter {
    private static long recvFlowCount;
    private static long recvTotal;
    private static long sendFlowCount;
    private static long sendTotal;
    private TrafficSample lastSample;
    private long lastSendTotal = 0L;
    private long lastRecvTotal = 0L;

    private long sendSpeed = 0;
    private long recvSpeed = 0;

    /**
     * formatSize only ever uses the first entry, KB, and never scales up to a larger unit.
     */
    private String[] sizeUnits = {"KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB", "BB", "NB", "DB", "CB"};

    /**
     * The @@@ pattern keeps three significant digits, e.g. 1536 bytes gives 1.5 KB and 123456
     * bytes gives 121 KB.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("@@@");

    private TrafficSample newSample(long sendTotal, long recvTotal) {
        return new TrafficSample(sendTotal,  recvTotal, System.currentTimeMillis());
    }

    public static void setCounters(long sendFlowTotal, long recvFlowTotal, long sendFlowCount, long recvFlowCount) {
        TrafficMeter.sendTotal = sendFlowTotal;
        TrafficMeter.recvTotal = recvFlowTotal;
        TrafficMeter.sendFlowCount = sendFlowCount;
        TrafficMeter.recvFlowCount = recvFlowCount;
    }

    public String formatSize(long bytes) {
        return this.sizeFormat.format(bytes / 1024.0) + " " + this.sizeUnits[0];
    }

    public void updateSpeeds() {
        // The sample reads the static totals as they stand now, so a setCounters call between two
        // updates is what moves the speed.
        TrafficSample trafficSample = newSample(sendTotal, recvTotal);
        long elapsed = trafficSample.timestamp - this.lastSample.timestamp;
        long lSend = trafficSample.sendTotal - this.lastSample.sendTotal;
        long lRecv = trafficSample.recvTotal - this.lastSample.recvTotal;

        if (elapsed != 0) {
            // Bytes per second, e.g. 51200 bytes over 500 ms gives 102400. When elapsed is 0 the old
            // speeds are kept.
            this.sendSpeed = (lSend * 1000 / elapsed);
            this.recvSpeed = (lRecv * 1000 / elapsed);
        }

        this.lastSample = trafficSample;
    }


    public void reset() {
        this.sendSpeed = 0;
        this.recvSpeed = 0;
        // Clears the static totals shared by every instance, but leaves the two flow counts as
        // they were.
        sendTotal = 0;
        recvTotal = 0;
        this.lastSendTotal = 0;
        this.lastRecvTotal = 0;
        this.lastSample = newSample(0, 0);
    }

    public long getSendTotal() {
        return sendTotal;
    }

    public long getSendFlowCount() {
        return sendFlowCount;
    }

    public long getRecvTotal() {
        return recvTotal;
    }

    public long getRecvFlowCount() {
        return recvFlowCount;
    }

    public String getSendSpeedText() {
        return formatSize(this.sendSpeed) + "/s";
    }

    public String getRecvSpeedText() {
        return formatSize(this.recvSpeed) + "/s";
    }

}
