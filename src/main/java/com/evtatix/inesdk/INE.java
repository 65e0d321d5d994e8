/*
 * Bridges Java callers to the native INE library, which is loaded once when the class initialises,
 * and exposes one shared instance through getInstance. Most work is done by native methods, and
 * the Java methods add plumbing around them. sendMessage carries text commands with the SDK data
 * directory as root. startUdpServer binds a loopback UDP port and hands it, with the current
 * listener, to a UdpReceiver thread. sendDomainRules and getIpFlowList rewrite rule and flow text
 * on its way to or from native code.
 */
package com.evtatix.inesdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evtatix.inesdk.utils.Constants;
import com.evtatix.inesdk.utils.Logger;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供了统计网络流量的功能和与底层信息交互的功能。提供了启动udp服务用于侦听代理服务器的消息。
 *
 */
public class INE {

	private static INE instance = null;

	/**
	 * Replaced on each startUdpServer call that binds a port.
	 */
	UdpReceiver receiver;

	static {
		System.loadLibrary("INE");
	}

	private INE() {
	}

	/**
	 * 获得此类实例
	 * 
	 * @return
	 */
	public static INE getInstance() {
		if (instance == null) {
			instance = new INE();
		}
		return instance;
	}
	/**
	 * 发送停止VPN连接消息
	 */
	public void notifyBeforeStopVpn() {
		// The reply from native code is discarded.
		sendMessage("beforestopvpn", Constants.StoragePaths.dataDir);
	}

	public native void clearRuntimeLog(String rootpath);

	public native void exec(String cmd);

	/**
	 * 获取日志。以换行符区分不同的日志
	 * 
	 * @param rootpath
	 *            开发包根目录路径
	 * @return
	 */
	public native String getRuntimeLog(String rootpath);

	public native int sendfd(int fd, String rootpath);

	MessageListener listener;

	/**
	 * 设置UDP服务的消息监听器
	 * 
	 * @param listener
	 */
	public void setListener(MessageListener listener) {
		// Only copied into the receiver by startUdpServer, so call this first; later changes don't
		// reach a receiver that is already running.
		this.listener = listener;
	}

	/**
	 * 启动UDP服务接收服务器消息。
	 * 
	 * @return 初始化成功返回端口号，否则返回-1
	 */
	public int startUdpServer() {
		DatagramSocket socket = null;
		int port;

		// Probes ports 6666 to 19999 in order and keeps the first that binds; if 6666 and 6667 are
		// taken it returns 6668, and if none binds the socket stays null and -1 is returned.
		for (port = 6666; port < 20000; port++) {
			try {
				socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
				break;
			} catch (Exception e) {
				continue;
			}
		}
		if (socket == null) {
			return -1;
		}

		this.receiver = new UdpReceiver();
		this.receiver.socket = socket;
		this.receiver.listener = listener;
		this.receiver.start();
		return port;
	}

	/**
	 * 清除历史流量
	 * 
	 * @param rootpath
	 */
	public void clearHistoryFlow(String rootpath) {
		sendMessage("clearhistoryflow " + rootpath, Constants.StoragePaths.dataDir);
	}

	/**
	 * 获取设备CPU架构类型
	 * 
	 * @return
	 */
	public native String getABI();

	public native void jniclose(int fd);

	/**
	 * 发送域名规则
	 * 
	 * @param rules
	 * @param rulefile
	 */
	public native void sendapp(String rules, String rulefile);

	/**
	 * 发送规则
	 * 
	 * @param rule
	 * @param rootpath
	 */
	public native void sendrule(String rule, String rootpath);

	/**
	 * 发送域名规则。规则中的应用包名会被替换为其UID
	 * 
	 * @param rulestring
	 *            规则字符串
	 * @param rulefile
	 *            规则文件保存路径
	 * @param context
	 *            Android 应用上下文
	 */
	public void sendDomainRules(String rulestring, String rulefile, Context context) {
		Method method = null;

		try {
			// If this reflection lookup fails, the rules go to sendapp unchanged.
			method = PackageManager.class.getMethod("getPackageUid", new Class[] { String.class, int.class });
			if (method == null) {
				sendapp(rulestring, rulefile);
				return;
			}
		} catch (Exception e2) {
			sendapp(rulestring, rulefile);
			return;
		}
		PackageManager pm = context.getPackageManager();
		StringBuilder stringBuilder = new StringBuilder();
		String[] lines = rulestring.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.startsWith("#")) {
				stringBuilder.append(line);
				stringBuilder.append("\n");
				continue;
			}
			String fields[] = line.split(",");
			// Lines with three or more fields get field 0 replaced by "domain" and field 1, a
			// package name, replaced by its UID, so "x,com.app,a.com,b.com" becomes
			// "domain,<uid>,a.com,b.com". Shorter lines, and lines whose UID lookup throws, are
			// copied as they are.
			if (fields.length > 2) {
				String packageName = fields[1].trim();
				int uid = 0;
				try {
					uid = (Integer) (method.invoke(pm, packageName, 0));
					stringBuilder.append("domain");
					stringBuilder.append(",");
					stringBuilder.append(uid);
					stringBuilder.append(",");
					for (int j = 2; j < fields.length - 1; j++) {
						stringBuilder.append(fields[j]);
						stringBuilder.append(",");
					}
					stringBuilder.append(fields[fields.length - 1]);
					stringBuilder.append("\n");
				} catch (Exception e) {
					stringBuilder.append(line);
					stringBuilder.append("\n");
				}
			} else {
				stringBuilder.append(line);
				stringBuilder.append("\n");
			}
		}
		Logger.error("haha", "haha 5555 " + stringBuilder.toString());
		sendapp(stringBuilder.toString(), rulefile);
	}

	protected native String sendMessage(String msg, String rootpath);

	/**
	 * 获取历史流量统计数据
	 * <p>
	 * 此交互数据为未处理的数据，开发者处理其他信息时候需要自主处理无关数据。
	 * 
	 * @return
	 */
	public String getHistoryFlow() {
		String ret = sendMessage("gethistoryflow", Constants.StoragePaths.dataDir);

		// An empty reply is turned into null, so callers check only one case.
		if (ret != null && ret.length() == 0) {
			ret = null;
		}
		return ret;
	}

	/**
	 * 获取当前设备的 IP Flow
	 * 
	 * @return
	 */
	public List<String> getIpFlowList() {
		List<String> splittedFlows = new ArrayList<String>();

		Logger.info("INE", "Constants.Path.BASE = " + Constants.StoragePaths.dataDir);
		String flows = getIpFlow(Constants.StoragePaths.dataDir);

		try {
			String line = null;
			StringBuilder sb = new StringBuilder();
			// A null reply from getIpFlow makes StringReader throw, which is caught and yields
			// null.
			StringReader sr = new StringReader(flows);
			BufferedReader br = new BufferedReader(sr);
			while ((line = br.readLine()) != null) {
				// Lines need at least six space-separated fields; field 0 moves to the end, so "a
				// b c d e f" becomes "b,c,d,e,f,a", and any extra fields are dropped.
				String[] fields = line.split(" ");
				if (fields.length >= 6) {
					sb.setLength(0);
					sb.append(fields[1]);
					sb.append(",");
					sb.append(fields[2]);
					sb.append(",");
					sb.append(fields[3]);
					sb.append(",");
					sb.append(fields[4]);
					sb.append(",");
					sb.append(fields[5]);
					sb.append(",");
					sb.append(fields[0]);
					splittedFlows.add(sb.toString());
				}
			}

		} catch (Exception e) {
			return null;
		}
		return splittedFlows;
	}

	public native String getIpFlow(String rootpath);
}
