/*
 * Runnable that passes the stored result code to StartVPN.onActivityResult under REQUEST_CODE with
 * no Intent, and then finishes the activity.
 */
package com.evtatix.inesdk;

/**
 * 权限
 *
 */
class VpnPermissionResultTask implements Runnable {
	
	final StartVPN vpn;
	final int resultCode;
	
	VpnPermissionResultTask(StartVPN vpn, int resultCode) {
		this.vpn = vpn;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		vpn.onActivityResult(StartVPN.REQUEST_CODE, resultCode, null);
		vpn.finish();
	}
}
