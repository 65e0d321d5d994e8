/*
 * Background thread that listens on a filesystem Unix socket and hands each connection to
 * TaskRunner as a SocketHandler. The handler reads one byte, takes the first file descriptor sent
 * as ancillary data, calls VpnService.protect on it, passes it to INE's jniclose, and replies with
 * one byte: 0 when protect succeeded, 1 otherwise. If accept fails while the thread is still
 * running, both sockets are closed and bound again. stopThread clears isRunning before closing the
 * sockets, so a later accept failure ends the loop instead of rebinding.
 */
package com.evtatix.inesdk;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.VpnService;

import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.TaskRunner;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class INEThread extends Thread {
    private String socketPath;

    public String tag = "INEThread";

    /**
     * Written from other threads by stopThread and read by the accept loop.
     */
    private volatile boolean isRunning = true;

    private LocalServerSocket serverSocket = null;
    private LocalSocket localSocket = null;

    private VpnService vpnService = null;

    public INEThread(VpnService vpnService, String path) {
        this.vpnService = vpnService;
        // Appended with no separator, so the path must end in one. For example, "/data/x/" gives
        // "/data/x/protect_path".
        socketPath = path + "protect_path";
    }

    private void createLocalSocket() {
        try {
            // a socket file left from an earlier run would make the bind fail
            new File(socketPath).delete();
            localSocket = new LocalSocket();
            localSocket.bind(new LocalSocketAddress(socketPath,
                    LocalSocketAddress.Namespace.FILESYSTEM));
            // Wraps the descriptor of the already bound socket as a listening server socket.
            serverSocket = new LocalServerSocket(localSocket.getFileDescriptor());
            Logger.error(tag, "    createLocalSocket()  ");
        } catch (Exception e) {
            Logger.error(tag, "unable to bind " + e);
            // with nothing bound there is nothing to accept: run ends
            isRunning = false;
        }
    }

    /**
     * Nulls serverSocket and vpnService but keeps the localSocket reference. Handlers that run
     * after this find vpnService null and reply 1.
     */
    public void closeServerSocket() {
        Logger.error(tag, "closeServerSocket()====1===");
        if (serverSocket != null) {
            try {
                serverSocket.close();
                Logger.error(tag, "closeServerSocket()====2===");
            } catch (Exception e) {
                Logger.error(tag, "closeServerSocket()===2e====" + e.toString());
                e.printStackTrace();
            }
            serverSocket = null;
        }
        if (localSocket != null) {
            try {
                localSocket.close();
                Logger.error(tag, "closeServerSocket()====4===");
            } catch (IOException e) {
                Logger.error(tag, "closeServerSocket()====4e===" + e.toString());
                e.printStackTrace();
            }
        }
        vpnService = null;
        Logger.error(tag, "closeServerSocket()====5===");
    }

    @Override
    public void run() {
        super.run();

        Logger.error(tag, "INEThread====1===" + socketPath);
        Logger.error(tag,
                "INEThread==================2==========================================");
        createLocalSocket();
        Logger.error(tag,
                "INEThread======================3======================================");
        // Loops only while running. If the first bind failed, isRunning is already false and the
        // loop never runs.
        while (isRunning) {
            try {
                LocalSocket socket = serverSocket.accept();
                TaskRunner.execute(new SocketHandler(socket));
            } catch (Exception e) {
                Logger.error(tag, "isRunning == "+ isRunning + "   Error when accept socket  " + e);
                // After stopThread, isRunning is false, so the failure ends the loop rather than
                // rebinding.
                if (isRunning) {
                    try {
                        if (localSocket != null) {
                            localSocket.close();
                        }
                    } catch (IOException e1) {
                        Logger.error(tag, "localSocket.close() Exception! " + e1.toString());
                        e1.printStackTrace();
                    }

                    try {
                        if (serverSocket != null) {
                            serverSocket.close();
                        }
                    } catch (IOException e1) {
                        Logger.error(tag, "serverSocket.close() Exception! " + e1.toString());
                        e1.printStackTrace();
                    }
                    createLocalSocket();
                }
            }
        }
    }

    /**
     * Clears the flag first so the accept loop treats the resulting socket failure as a shutdown.
     */
    public void stopThread() {
        isRunning = false;
        closeServerSocket();
    }

    /**
     * Handles one client connection on a TaskRunner thread, then closes it.
     */
    private class SocketHandler implements Runnable {
        private LocalSocket socket = null;

        public SocketHandler(LocalSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                InputStream input = socket.getInputStream();
                OutputStream output = socket.getOutputStream();

                // Ancillary descriptors become available only after data has been read, so this
                // byte must be consumed before asking for them.
                input.read();

                FileDescriptor[] fds = socket.getAncillaryFileDescriptors();
                if (fds != null && fds.length > 0) {
                    boolean ret = false;
                    int fd = -1;
                    try {
                        // read the raw descriptor number through the hidden accessor
                        Method method = FileDescriptor.class.getMethod("getInt$");
                        // Only the first passed descriptor is used, and any others are ignored.
                        fd = (Integer) method.invoke(fds[0]);
                        // When the service has been cleared by closeServerSocket, protect is
                        // skipped and ret stays false.
                        if (vpnService != null) {
                            ret = vpnService.protect(fd);
                            INE.getInstance().jniclose(fd);
                        }

                        // The single reply byte is 0 when protect returned true and 1 in every
                        // other case.
                        if (ret) {
                            output.write(0);
                        } else {
                            output.write(1);
                        }
                        Logger.error(tag, "INEThread===================5========ret=" + ret
                                + "======fd == " + fd);
                    } catch (NoSuchMethodException e) {
                        Logger.error(tag, "INEThread MyRunable exception : " + e.toString());
                    } catch (IllegalAccessException e) {
                        Logger.error(tag, "INEThread MyRunable exception : " + e.toString());
                    } catch (IllegalArgumentException e) {
                        Logger.error(tag, "INEThread MyRunable exception : " + e.toString());
                    } catch (InvocationTargetException e) {
                        Logger.error(tag, "INEThread MyRunable exception : " + e.toString());
                    } catch (IOException e) {
                        Logger.error(tag, "INEThread MyRunable exception : " + e.toString());
                    } catch (Exception e) {
                        Logger.error(tag, "INEThread MyRunable exception : " + e.toString());
                    }
                }
                input.close();
                output.close();
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                Logger.error(tag, "2 public void run() excetption !" + e.toString());
                e.printStackTrace();
            } finally {
                // Runs on every path, including after the close inside try, and a close error is
                // ignored.
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    };
}
