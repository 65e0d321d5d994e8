/*
 * Immutable, package-private value of two running totals and the time they were read; code in the
 * package reads the final fields directly.
 */
package com.evtatix.inesdk.utils;

/**
 * 某一时刻的发送、接收总量，TrafficMeter 用前后两次采样计算速率
 */
class TrafficSample {
    final long sendTotal;
    final long recvTotal;
    final long timestamp;

    TrafficSample(long sendTotal, long recvTotal, long timestamp) {
        this.sendTotal = sendTotal;
        this.recvTotal = recvTotal;
        this.timestamp = timestamp;
    }
}
