/*
 * Runnable that calls install on the given controller when it is executed.
 */
package com.evtatix.inesdk;

/**
 * 执行安装
 *
 */
class InstallTask implements Runnable{
	final INEControler controler;
	
	InstallTask(INEControler controler) {
		this.controler = controler;
	}
	
	@Override
	public void run() {
		controler.install();
	}
}
