/*
 * Holds one host and port, set once by the constructor and afterwards only readable; neither value
 * is validated.
 */
package com.evtatix.inesdk.sdkEntity;

/**
 * 一条代理线路：主机和端口
 */
public class Line {
    private String host;
    private int port;

    public Line(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
