/*
 * Loopback UDP server that answers queries about which app uid owns a TCP connection.
 * handleRequest reads a little-endian tag from each datagram. For tag 0x65, buildResponse parses
 * the local and remote address strings and ports, asks ConnectivityManager.getConnectionOwnerUid,
 * and replies with the local address, the port and the uid. When the device lacks that method, the
 * constructor clears connectivityManager and each 0x65 request gets a bare 0x66 reply. stopServer
 * clears the running flag and closes the socket, which unblocks receive so the loop ends.
 */
package com.evtatix.inesdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.system.OsConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UidQueryServer extends Thread {
	Context context;
	DatagramSocket socket = null;
	volatile boolean running = true;
	ConnectivityManager connectivityManager;

	public UidQueryServer(Context context) {
		this.context = context;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		Method method = null;
		try {
			// The method is looked up by reflection so that devices without it, which it reached
			// only at API level 29, are detected instead of failing at call time.
			method = ConnectivityManager.class.getMethod("getConnectionOwnerUid", int.class, InetSocketAddress.class,
					InetSocketAddress.class);
		} catch (NoSuchMethodException e) {
		} catch (SecurityException e) {
		}

		if (method == null)
			connectivityManager = null;
	}

	/**
	 * The four bytes fill bits 0-7, 8-15, 16-23 and 24-31 in turn; for example, 65 00 00 00 gives
	 * 0x65.
	 */
	private int readLeInt(ByteArrayInputStream inputStream) {
		int value = 0;

		value = inputStream.read();
		value |= inputStream.read() << 8;
		value |= inputStream.read() << 16;
		value |= inputStream.read() << 24;

		return value;
	}

	/**
	 * This is the inverse of readLeInt: 0x66 is written as 66 00 00 00.
	 */
	private void writeLeInt(ByteArrayOutputStream outputStream, int value) {
		outputStream.write(value & 0xFF);
		outputStream.write((value >> 8) & 0xFF);
		outputStream.write((value >> 16) & 0xFF);
		outputStream.write((value >> 24) & 0xFF);
	}

	private byte[] handleRequest(byte[] data, int length) {
		try {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(data, 0, length);
			int fourCC = readLeInt(inputStream);
			byte[] res = null;

			// Requests with any other tag get no reply.
			if (fourCC == 0x65) {
				res = buildResponse(inputStream);
			}
			inputStream.close();
			return res;
		} catch (Exception e) {
		}
		return null;
	}

	private byte[] buildResponse(ByteArrayInputStream inputStream) throws IOException {
		if (connectivityManager == null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			writeLeInt(outputStream, 0x66);
			outputStream.close();
			return outputStream.toByteArray();
		}

		int localAddrLen = readLeInt(inputStream);
		// The length must be positive and must fit in the bytes left, so a truncated or oversized
		// field drops the whole request.
		if (localAddrLen <= 0 || localAddrLen > inputStream.available())
			return null;
		byte[] localAddrBuf = new byte[localAddrLen];
		inputStream.read(localAddrBuf);
		int localPort = readLeInt(inputStream);

		int remoteAddrLen = readLeInt(inputStream);
		if (remoteAddrLen <= 0 || remoteAddrLen > inputStream.available())
			return null;
		byte[] remoteAddrBuf = new byte[remoteAddrLen];
		inputStream.read(remoteAddrBuf);
		int remotePort = readLeInt(inputStream);

		// The last byte of each buffer is excluded as a terminator, so a 10-byte field becomes a
		// 9-character host string.
		String localAddrStr = new String(localAddrBuf, 0, localAddrLen - 1);
		String remoteAddrStr = new String(remoteAddrBuf, 0, remoteAddrLen - 1);

		// InetSocketAddress resolves the host string, and a literal IP address needs no lookup.
		InetSocketAddress local = new InetSocketAddress(localAddrStr, localPort);
		InetSocketAddress remote = new InetSocketAddress(remoteAddrStr, remotePort);

		int uid = connectivityManager.getConnectionOwnerUid(OsConstants.IPPROTO_TCP, local, remote);

		// A uid of zero or below produces no reply, so to the sender a failed lookup looks the
		// same as a dropped request.
		if (uid <= 0)
			return null;

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		writeLeInt(outputStream, 0x65);
		// The reply repeats the local address with its original length, trailing byte included,
		// which lets the reply be matched to its query.
		writeLeInt(outputStream, localAddrLen);
		outputStream.write(localAddrBuf);
		writeLeInt(outputStream, localPort);
		writeLeInt(outputStream, uid);

		outputStream.close();
		return outputStream.toByteArray();
	}

	public void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			socket = null;
		}
	}

	public void stopServer() {
		running = false;
		closeSocket();
	}

	@Override
	public void run() {
		super.run();
		try {
			// The socket binds to the loopback address, so only local processes can send queries.
			// If binding fails, the thread ends silently.
			socket = new DatagramSocket(50321, InetAddress.getLoopbackAddress());
		} catch (Exception e) {
			return;
		}
		// A 512-byte buffer caps each request, and longer datagrams are truncated.
		byte[] buffer = new byte[512];

		while (running) {
			// A fresh packet on each pass resets its length to the whole buffer; reusing one
			// packet would keep the previous datagram's length.
			DatagramPacket receivedpacket = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(receivedpacket);
				byte[] res = handleRequest(receivedpacket.getData(), receivedpacket.getLength());
				if (res != null) {
					DatagramPacket packet = new DatagramPacket(res, res.length, receivedpacket.getAddress(),
							receivedpacket.getPort());
					socket.send(packet);
				}
			} catch (Exception e) {
			}
		}
	}
}
