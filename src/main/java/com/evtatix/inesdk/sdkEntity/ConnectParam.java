/*
 * Plain mutable bean holding authorization strings, one ip and port, a list of Line entries, DNS
 * choices and several switches. Its accessors store and return values unchanged and check nothing.
 * Fields never set keep Java defaults: null for the strings and the list, 0 for the numbers and
 * false for the switches, so any reader must allow for those.
 */
package com.evtatix.inesdk.sdkEntity;

import java.util.List;

/**
 * 连接参数：授权、线路和DNS设置。应用把它存成JSON，INEControler.connect 读取它
 */
public class ConnectParam {
    private String authKey;
    private String token;
    private long flowLimit;
    private long flowCurrent;
    private String dns;
    private String dnsType;
    private String ip;
    /**
     * An int with no range check, so a value outside 0 to 65535 is kept as given.
     */
    private int port;
    private List<Line> lines;
    private boolean smart;
    private int smartTime;
    private boolean dnsOverTcp;
    private boolean udpOverTcp;
    private String cpOrderNo;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFlowLimit(long flowLimit) {
        this.flowLimit = flowLimit;
    }

    public void setFlowCurrent(long flowCurrent) {
        this.flowCurrent = flowCurrent;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getDnsType() {
        return dnsType;
    }

    public void setDnsType(String dnsType) {
        this.dnsType = dnsType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public List<Line> getLines() {
        return lines;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list are seen through
     * getLines; null is accepted.
     */
    public void setLines(List<Line> lines) {
        this.lines = lines;
    }

    public boolean isSmart() {
        return smart;
    }

    public void setSmart(boolean smart) {
        this.smart = smart;
    }

    public int getSmartTime() {
        return smartTime;
    }

    public void setSmartTime(int smartTime) {
        this.smartTime = smartTime;
    }

    public boolean isDnsOverTcp() {
        return dnsOverTcp;
    }

    public void setDnsOverTcp(boolean dnsOverTcp) {
        this.dnsOverTcp = dnsOverTcp;
    }

    public boolean isUdpOverTcp() {
        return udpOverTcp;
    }

    public void setUdpOverTcp(boolean udpOverTcp) {
        this.udpOverTcp = udpOverTcp;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }
}
