/*
 * Defaults to sh with no timeout; useSu and setWatchdogTimeout return this so calls chain, and
 * open starts the process.
 */
package com.evtatix.inesdk.core.shell;

/**
 * 创建 ShellSession：选择 shell（sh 或 su）和命令的超时时间
 */
public class ShellBuilder {
    private String shell = "sh";
    private int watchdogTimeout = 0;

    public ShellBuilder useSu() {
        shell = "su";
        return this;
    }

    /** 超时秒数，0 表示不限时 */
    public ShellBuilder setWatchdogTimeout(int seconds) {
        watchdogTimeout = seconds;
        return this;
    }

    public ShellSession open() {
        return new ShellSession(shell, watchdogTimeout);
    }
}
