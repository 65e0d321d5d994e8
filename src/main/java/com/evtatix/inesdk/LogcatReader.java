/*
 * Background thread that first writes a device description and a list of VPN apps to the filter
 * log. It then streams the system logcat and copies lines that contain DEBUG, with an arrow
 * prefix, or that contain a fixed marker word. It stops when the service state reaches 4, when
 * logcat ends or on an exception, and it destroys the logcat process in each case once that
 * process has started.
 */
package com.evtatix.inesdk;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.SdkUtils;

/**
 * 读取logcat日志并写入过滤日志，VPN停止后结束
 */
class LogcatReader extends Thread {
	final BaseService service;
	
	LogcatReader(BaseService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Process logcat = null;
		try {
			Logger.appendToFilterLog(SdkUtils.describeDevice(service.getApplicationContext()));
			Logger.appendToFilterLog(SdkUtils.listVpnApps(service.getApplicationContext()));

			logcat = Runtime.getRuntime().exec("logcat");
			BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (line.contains("DEBUG")) {
					Logger.appendToFilterLog("---->" + line);
				}

				if (line.contains("haha")) {
					Logger.appendToFilterLog(line);
				}
				// The state is checked only after each line is read, so the thread exits only when
				// the next logcat line arrives.
				if (service.state == 4) {
					Logger.appendToFilterLog("日志抓取结束");
					return;
				}
			}

		} catch (Exception e) {
			Logger.appendToFilterLog("发生异常，日志抓取结束" + e.toString());
			e.printStackTrace();
		} finally {
			if (logcat != null) {
				logcat.destroy();
			}
		}
	}
}
