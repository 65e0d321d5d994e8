/*
 * Thread that reads datagrams from a socket the caller sets before start. It hands each datagram
 * to the listener as a message number plus UTF-8 text, until stopReceiving is called or receive
 * throws, and then closes the socket.
 */
package com.evtatix.inesdk;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import com.evtatix.inesdk.utils.Logger;

/**
 * 监听消息
 *
 */
class UdpReceiver extends Thread {
	private volatile boolean running = true;
	public DatagramSocket socket = null;
	public MessageListener listener = null;

	public void stopReceiving() {
		running = false;
	}

	@Override
	public void run() {
		byte[] msg = new byte[2000];
		// One byte is kept out of the packet length so a terminator can still be written after the
		// longest possible datagram.
		DatagramPacket dp = new DatagramPacket(msg, msg.length - 1);
		if (socket != null) {
			try {
				while (running) {
					socket.receive(dp);
					// The first four bytes form a little-endian id; for example, bytes 01 02 00 00
					// give 0x0201, which is 513.
					int msgId = (msg[0] & 0xff) | ((msg[1] & 0xff) << 8)
							| ((msg[2] & 0xff) << 16) | ((msg[3] & 0xff) << 24);
					msg[dp.getLength()] = 0;
					// The text skips the four id bytes and drops the last byte; for example, a
					// 10-byte datagram yields the 5 bytes from index 4.
					String text = new String(msg, 4, Math.max(dp.getLength() - 4 - 1, 0),
							"UTF-8");
					if (listener != null)
						listener.onMessage(msgId, text);
				}
			} catch (Exception ex) {
				Logger.error("haha 444",ex.toString());
			}
			socket.close();
		}
	}
}
