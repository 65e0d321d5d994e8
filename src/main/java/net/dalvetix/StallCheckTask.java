/*
 * Simulates video playback on a timer for a shared HttpSpeedTester. Each tick compares simulated
 * play time with the play time the downloaded bytes would cover, then adds 10 either to the play
 * time or to the stall time and counts each new stall.
 */
package net.dalvetix;

import app.util.LogUtils;

import java.util.TimerTask;

//检查播放卡顿情况的tick
class StallCheckTask extends TimerTask {
	final HttpSpeedTester tester;
	
	StallCheckTask(HttpSpeedTester tester) {
		this.tester = tester;
	}
	
    @Override
    public void run() {
    	if (tester.bytesRead < tester.firstBufferBytes) {
			return;		//初始缓存阶段不计入播放结果，直接返回
		}
		
	    //已缓冲数据可播放的时间
	    double simulatePlayTime = tester.bytesRead / tester.averageSpeed;
	    
	    //模拟播放时间追上可播放时间，进入卡顿
	    if (tester.playing == true && tester.playedTime >= simulatePlayTime) {
	    	 // Example: 500000 bytes at averageSpeed 1000 cover 500; once playedTime reaches 500,
	    	 // playback stops until the cover reaches 500 plus resumeBufferTime.
	    	 tester.playing = false;
	    	 tester.stallCount++;
    		 LogUtils.error(HttpSpeedTester.TAG, "模拟播放时间: " + tester.playedTime + "  计算可播放时间: " + simulatePlayTime);
    		 LogUtils.error(HttpSpeedTester.TAG, "卡顿了");
	    } else if (tester.playing == false && simulatePlayTime >= (tester.playedTime+tester.resumeBufferTime)) {
    	 //卡顿解除
	    	 tester.playing = true;
	    	 LogUtils.error(HttpSpeedTester.TAG, "卡顿解除");
	    }
	    
	    //播放中，模拟播放时间递增
	    if (tester.playing == true) {
	    	tester.playedTime += 10;
	    }
	    
	    //记录卡顿时间
	    if (tester.playing == false) {
	    	tester.stallDuration += 10;
	    }
    } 
}
