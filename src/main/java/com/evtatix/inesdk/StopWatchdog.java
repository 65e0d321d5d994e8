/*
 * Runnable that loops until the service state becomes 4. If the state is 3 and more than 4000 ms
 * have passed since the loop began, it forces the state to 4, removes the foreground notification
 * and ends the process with exit code 1.
 */
package com.evtatix.inesdk;

import com.evtatix.inesdk.utils.Logger;

/**
 * Watchdog反应时长处理
 *
 */
class StopWatchdog implements Runnable {
	
	final BaseService service;
	
	StopWatchdog(BaseService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Logger.error(service.tag,"------------检查VPN停止任务开启-----------");
		long beginTime = System.currentTimeMillis();
		while (service.state != 4) {
			if (service.state == 3) {
				long endTime = System.currentTimeMillis();
				if (endTime - beginTime > 4000) {
					service.state = 4;
					Logger.error(service.tag, "-------1----- 超过2s， 强制VPN停止 -----------");
					service.stopForeground(true);
					Logger.error(service.tag, "------2------ 超过2s， 强制VPN停止 ----2------");
					System.exit(1);
				}
			}

		}
		Logger.error(service.tag, "------------ VPN正常停止 -----------");
	}
}
