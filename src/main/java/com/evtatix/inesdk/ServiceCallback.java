/*
 * Client-side receiver that turns the service's callbacks into calls on the owning INEControler.
 * State 2 marks the controller as connected and reports success. State 4 unregisters this callback
 * from the bound service, if there is one, and reports the stop. States 1 and 3 are ignored, and
 * any other value is reported as a start failure along with the service's message.
 */
package com.evtatix.inesdk;

import android.os.RemoteException;

import com.evtatix.inesdk.utils.Logger;

/**
 * 回调接口
 */

class ServiceCallback extends IIneServiceCallback.CallbackStub {
	final INEControler controler;

	ServiceCallback(INEControler controler) {
		this.controler = controler;
	}

	/**
	 * 接受VPN状态
	 * 
	 * @param status
	 *            VPN状态
	 * @param msg
	 *            状态描述
	 */
	@Override
	public void onStateChanged(int status, java.lang.String msg)
			throws RemoteException {
		Logger.error(INEControler.tag, "=====state=" + status + "=========msg="
				+ msg + "===========");
		switch (status) {
		case 1:// VPN正在建立连接
			break;

		case 3:// 即将停止VPN连接
			break;

		case 2:// 已成功建立连接
			// ineState is set before onStartSuccess, so code run from that callback already sees
			// state 2.
			controler.ineState = 2;
			controler.onStartSuccess();
			break;

		case 4://已断开VPN连接
			if (null != controler.bgService) {
				// On the service side, unregistering also runs the service's init step, as
				// ServiceBinder.unregisterCallback shows.
				controler.bgService
						.unregisterCallback(controler.callback);
			}
			controler.onStopSuccess();
			break;

		default:// [服务其它状态] 尝试启动或停止时失败
			controler.onStartFail(status, msg);
			break;
		}
	}

	/**
	 * 接受流量
	 * 
	 * @param in
	 *            上传速度
	 * @param out
	 *            下载速度
	 */
	@Override
	public void onTrafficUpdate(java.lang.String in, java.lang.String out,
			java.lang.String intotal, java.lang.String outtotal, long txBytes,
			long rxBytes, long txPackets, long rxPackets) {

		controler.currentRate(in, out);
		// The arguments are passed received bytes first, then sent bytes. The packet counts and
		// the two total strings are dropped.
		controler.currentTotalTrafficData(rxBytes, txBytes);

	}

	/**
	 * 接受代理服务器返回的消息
	 * 
	 * @param code
	 *            状态码
	 * @param msg
	 *            服务器返回的消息
	 */
	@Override
	public void onProxyStatus(int code, java.lang.String msg) {
		Logger.error(INEControler.tag,"代理服务器返回的消息 code = "+code+"   message = "+msg);
		if (null != controler.ineCallback) {
			controler.ineCallback.proxyServerStatusChanged(code, msg);
		}
	}
}
