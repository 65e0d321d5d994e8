/*
 * Keeps one shell process and feeds it command groups through a single-thread executor, so the
 * groups run in the order they were added and never share the reader and writer at once. Each
 * group ends with an echo of a unique marker plus $?, and reading up to that marker splits the
 * output by group. pending counts the queued groups so that waitForIdle can block until every
 * listener has run; close shuts the executor down and destroys the process.
 */
package com.evtatix.inesdk.core.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 一个交互式 shell 进程。命令按加入顺序在后台线程执行，每组命令的结果交给它的 ShellOutputListener
 */
public class ShellSession {
    /** 命令超过时限，shell 被结束 */
    public static final int WATCHDOG_EXIT = -1;
    /** shell 无法启动或已退出 */
    public static final int SHELL_DIED = -2;

    private final int watchdogTimeout;
    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    private Process process;
    private BufferedReader reader;
    private Writer writer;
    /**
     * Guarded by this; addCommand raises it and each finished group lowers it, whether its
     * listener returned or threw.
     */
    private int pending = 0;
    private boolean closed = false;
    /**
     * Volatile because the watchdog timer thread writes it and the queue thread reads it.
     */
    private volatile boolean timedOut = false;

    ShellSession(String shell, int watchdogTimeout) {
        this.watchdogTimeout = watchdogTimeout;
        try {
            process = new ProcessBuilder(shell).redirectErrorStream(true).start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            writer = new OutputStreamWriter(process.getOutputStream());
        } catch (IOException e) {
            // With a null process every group reports SHELL_DIED with empty output, but its
            // listener is still called.
            process = null;
        }
    }

    public synchronized void addCommand(final String[] commands, final int code, final ShellOutputListener listener) {
        pending++;
        queue.execute(new Runnable() {
            @Override
            public void run() {
                execute(commands, code, listener);
            }
        });
    }

    private void execute(String[] commands, int code, ShellOutputListener listener) {
        List<String> output = new ArrayList<String>();
        // Stays SHELL_DIED if the stream ends before the marker, for instance after the process
        // has exited.
        int exitCode = SHELL_DIED;
        if (process != null) {
            Timer watchdog = null;
            if (watchdogTimeout > 0) {
                watchdog = new Timer(true);
                watchdog.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Set before destroy, so once the blocked readLine ends, the check after
                        // the loop sees the timeout.
                        timedOut = true;
                        process.destroy();
                    }
                }, watchdogTimeout * 1000L);
            }
            // 命令后输出一个结束标记和退出码，读到标记即为这组命令结束
            String marker = "--shell-session-end-" + code + "-" + System.nanoTime();
            try {
                for (String command : commands) {
                    writer.write(command + "\n");
                }
                writer.write("echo " + marker + " $?\n");
                writer.flush();
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith(marker)) {
                        // With code 3 the echoed line is the marker followed by " 0", so the text
                        // after the marker trims to "0" and the exit code is 0; the nanoTime part
                        // keeps ordinary command output from matching the marker.
                        exitCode = Integer.parseInt(line.substring(marker.length()).trim());
                        break;
                    }
                    output.add(line);
                }
            } catch (IOException e) {
                output.add(e.toString());
            } catch (NumberFormatException e) {
                output.add(e.toString());
            }
            if (watchdog != null) {
                watchdog.cancel();
            }
            // Checked after the loop, so a timeout replaces any exit code that was read.
            if (timedOut) {
                exitCode = WATCHDOG_EXIT;
            }
        }
        try {
            listener.onResult(code, exitCode, output);
        } finally {
            // In the finally block, so a listener that throws still lowers pending and wakes
            // waitForIdle.
            synchronized (this) {
                pending--;
                notifyAll();
            }
        }
    }

    /** 等待已加入的命令全部执行完 */
    public synchronized void waitForIdle() {
        while (pending > 0) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt returns at once, even while groups are still pending.
                return;
            }
        }
    }

    /** 结束 shell；可重复调用 */
    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        // Groups already queued still run after shutdown, against the destroyed process.
        queue.shutdown();
        if (process != null) {
            process.destroy();
        }
    }
}
