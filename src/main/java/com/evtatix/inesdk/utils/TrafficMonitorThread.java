/*
 * Serves a local socket at a filesystem path and feeds the traffic counters it receives into
 * TrafficMeter. run binds the socket, then accepts clients in a loop and hands each connection to
 * TaskRunner. Each client's bytes are reversed and read as four longs: received total, sent total,
 * received flow count and sent flow count. The handler then replies with one zero byte and closes.
 * shutdown clears isRunning and closes both sockets. Once isRunning is false, an accept failure
 * ends run instead of binding again.
 */
package com.evtatix.inesdk.utils;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TrafficMonitorThread extends Thread {

    private String TAG = "TrafficMonitorThread";

    private String statPath = Constants.StoragePaths.dataDir + "stat_path";

    private LocalServerSocket serverSocket = null;
    private LocalSocket localSocket = null;

    /**
     * volatile, so a shutdown on another thread is seen by run's loop checks.
     */
    private volatile boolean isRunning = true;

    public TrafficMonitorThread(String path) {
        // Replaces the field's default, so path needs a trailing slash, e.g. /data/x/ gives
        // /data/x/stat_path.
        this.statPath = path + "stat_path";
        Logger.error(TAG, "TrafficMonitorThread recev path = " + this.statPath);
    }

    /**
     * Returns the first length bytes in reverse order, e.g. {1,2,3} with length 3 gives {3,2,1}.
     */
    private byte[] reverseBytes(byte[] bytes, int length) {
        byte[] reversedBytes = new byte[length];
        for (int i = 0; i < length; i++) reversedBytes[i] = bytes[(length - 1 - i)];
        return reversedBytes;
    }

    private void closeSockets() {
        Logger.error(TAG, "closeServerSocket()====1===");
        if (this.serverSocket != null) {
            try {
                this.serverSocket.close();
                Logger.error(TAG, "closeServerSocket()====2===");
            } catch (Exception e) {
                Logger.error(TAG, "closeServerSocket()===2e====" + e.toString());
                e.printStackTrace();
            }
            // Only serverSocket is set back to null; localSocket keeps its closed reference until
            // createLocalSocket replaces it.
            this.serverSocket = null;
        }
        if (this.localSocket != null) {
            try {
                this.localSocket.close();
                Logger.error(TAG, "closeServerSocket()====4===");
            } catch (IOException e) {
                Logger.error(TAG, "closeServerSocket()====4e===" + e.toString());
                e.printStackTrace();
            }
        }
        Logger.error(TAG, "closeServerSocket()====5===");
    }

    private void createLocalSocket() {
        try {
            // a socket file left from an earlier run would make the bind fail
            new File(this.statPath).delete();
            this.localSocket = new LocalSocket();
            this.localSocket.bind(new LocalSocketAddress(this.statPath, LocalSocketAddress.Namespace.FILESYSTEM));
            // LocalServerSocket's name constructor uses the abstract namespace, so the filesystem
            // path is bound through LocalSocket and its descriptor is wrapped here.
            this.serverSocket = new LocalServerSocket(this.localSocket.getFileDescriptor());
            Logger.error(TAG, "    createLocaleSocket()  ");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "unable to bind  " + e);
            // with nothing bound there is nothing to accept: run ends
            this.isRunning = false;
            return;

        }
    }

    public void shutdown() {
        this.isRunning = false;
        closeSockets();
    }

    @Override
    public void run() {
        Logger.info(TAG, "run() 执行");
        Logger.error(TAG, "=============================================" + this.statPath);

        // After an accept failure while still running, both sockets are closed and recreated
        outer:
        while (true) {
            // Runs again after every accept failure while running; a failed bind ends the loop.
            createLocalSocket();
            while (isRunning) {
                try {
                    // This local variable hides the localSocket field. The field still holds the
                    // bound listening socket that the catch closes.
                    LocalSocket localSocket = this.serverSocket.accept();
                    // Each connection runs on the shared pool, so a slow client doesn't hold up
                    // the next accept.
                    TaskRunner.execute(new StatRequestHandler(localSocket));
                }catch (Exception e){
                    Logger.error(TAG, "isRunning == " + isRunning + "   Error when accept socket  " + e);
                    // After shutdown the error falls through to the while test, which ends the
                    // inner loop and then the outer one.
                    if (isRunning){
                        try{
                            if (localSocket != null){
                                localSocket.close();
                            }
                        }catch (IOException e2){
                            Logger.error(TAG, "localSocket.close() Exception! "+ e2.toString());
                            e2.printStackTrace();
                        }
                        try{
                            if (serverSocket != null){
                                serverSocket.close();
                            }
                        }catch (IOException e2){
                            Logger.error(TAG, "serverSocket.close() Exception! "+ e2.toString());
                            e2.printStackTrace();
                        }
                        continue outer;
                    }
                }
            }
            break;
        }

        // This Thread was built without a Runnable, so super.run does nothing and run just
        // returns.
        super.run();
    }

    /**
     * Handles one client connection: reads a single buffer, decodes four counters, stores them in
     * TrafficMeter, sends the reply byte and closes.
     */
    private class StatRequestHandler implements Runnable {

        private long recvTotal;
        private long sendTotal;
        private long recvFlowCount;
        private long sendFlowCount;

        private byte[] buffer;
        private int byteCount;
        private byte[] payload;

        private InputStream input;
        private OutputStream output;
        private DataInputStream dataInput;
        private LocalSocket clientSocket;

        public StatRequestHandler(LocalSocket clientSocket) {
            // 256 bytes is the most one read can take, and only the first byteCount of them are
            // decoded.
            this.buffer = new byte[256];
            this.recvTotal = 0;
            this.sendTotal = 0;
            this.recvFlowCount = 0;
            this.sendFlowCount = 0;
            this.byteCount = 0;
            this.payload = null;
            this.input = null;
            this.output = null;
            this.dataInput = null;
            this.clientSocket = clientSocket;
        }

        @Override
        public void run() {
            try {
                this.input = this.clientSocket.getInputStream();
                this.output = this.clientSocket.getOutputStream();
                // A single read, so a message that arrives in several pieces is not joined
                // together.
                this.byteCount = this.input.read(this.buffer);
                // Reversing the whole message makes the sender's last 8 bytes the first big-endian
                // long. With 32 bytes, reading bytes 24 to 31 as little-endian gives the value
                // that becomes recvTotal.
                this.payload = TrafficMonitorThread.this.reverseBytes(this.buffer, this.byteCount);
                this.dataInput = new DataInputStream(new ByteArrayInputStream(this.payload));

                // Fewer than 32 bytes raises EOFException; the socket is closed all the same.
                this.recvTotal = this.dataInput.readLong();
                this.sendTotal = this.dataInput.readLong();
                this.recvFlowCount = this.dataInput.readLong();
                this.sendFlowCount = this.dataInput.readLong();

                Logger.error(TAG, "总流量   recv_flow_total=" + this.recvTotal + "   send_flow_total=" + this.sendTotal);
                // setCounters takes the sent total first, which is not the order the values were
                // read in.
                TrafficMeter.setCounters(this.sendTotal, this.recvTotal, this.sendFlowCount, this.recvFlowCount);

                this.dataInput.close();
                // One zero byte acknowledges the client before the streams are closed.
                this.output.write(0);
                this.input.close();
                this.output.close();
                if (clientSocket != null){
                    clientSocket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(TAG, "Error when recv traffic stat  " + e);
            } finally {
                try {
                    // Runs in every case, so the client socket is also released after an earlier
                    // exception, and any IOException from this close is ignored.
                    clientSocket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
