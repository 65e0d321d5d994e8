/*
 * Timer task that ServiceBinder runs every two seconds. It refreshes the service's traffic monitor
 * and pushes speed texts, byte totals and packet counts to clients through notifyTraffic. Once the
 * state is 3 or 4 it cancels itself, so a later start needs a new task.
 */
package com.evtatix.inesdk;

import java.util.TimerTask;

import com.evtatix.inesdk.utils.Logger;

/**
 * 定时上报VPN流量，VPN断开后结束任务
 */
class StatusPollTask extends TimerTask {
	
	final ServiceBinder owner;
	
	StatusPollTask(ServiceBinder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		// VPN stopped or stopping: stop the poll task, otherwise report traffic
		try {
			if (owner.service.state == 4
					|| owner.service.state == 3) {
				Logger.error("haha", "VPN已断开，TimerTask 结束");
				cancel();
			} else {
				// Nothing is reported until the service has created a monitor.
				if (owner.service.monitor != null) {
					owner.service.monitor.updateSpeeds();
					owner.service.notifyTraffic(
							owner.service.monitor.getSendSpeedText(),
							owner.service.monitor.getRecvSpeedText(), "", "",
							owner.service.monitor.getSendTotal(),
							owner.service.monitor.getRecvTotal(),
							owner.service.monitor.getSendFlowCount(),
							owner.service.monitor.getRecvFlowCount());
				}
			}

		} catch (Exception e) {
			e.toString();
		}
	}
}
