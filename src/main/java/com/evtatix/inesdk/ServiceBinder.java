/*
 * Server-side Binder implementation that forwards client calls to the owning BaseService: starting
 * and stopping the VPN, registering and unregistering callbacks, and reporting the service's state
 * field through getStatus.
 */
package com.evtatix.inesdk;

import java.util.Timer;

import com.evtatix.inesdk.utils.Logger;

class ServiceBinder extends IIneService.Stub {

	final BaseService service;
	
	ServiceBinder(BaseService service) {
		this.service = service;
	}

	@Override
	public int getState() {
		return 0;
	}

	/**
	 * 启动VPN
	 */
	@Override
	public void startVpn(VpnConfig config, int smallIcon, String activityName,
			String title, String content, String channelId) {

		// The poll timer is set up before the service starts. Traffic polling begins after one
		// second and repeats every two seconds. The timer is a daemon, so it does not keep the
		// process alive.
		scheduleStatusPoll();

		service.startService(config, smallIcon, activityName, title, content, channelId);
		Logger.error(service.tag, "====start()====1=======");
	}

	private void scheduleStatusPoll() {
		StatusPollTask statusPollTask = new StatusPollTask(this);
		service.timer = new Timer(true);
		service.timer.schedule(statusPollTask, 1000, 2000);
	}

	// 取消注册回调
	@Override
	public void unregisterCallback(IIneServiceCallback proxy) {
		if (proxy != null) {
			service.callbacks.unregister(proxy);
		}
		// init runs even when proxy is null.
		service.init();
	}

	@Override
	public int getStatus() {
		return service.state;
	}

	// 回调注册
	@Override
	public void registerCallback(IIneServiceCallback proxy) {
		Logger.error(service.tag, "registerCallback 收到注册请求");
		if (proxy != null) {
			service.callbacks.register(proxy);
		} else {
			Logger.error(service.tag, "IIneServiceCallback 为空注册失败");
		}
	}

	// 停止VPN
	@Override
	public void stopVpn() {
		service.stopVpn(true);
	}

}
