package net.dalvetix;

import app.util.LogUtils;

import java.util.TimerTask;

//检查播放卡顿情况的tick
class StallCheckTask extends TimerTask {
	final HttpSpeedTester t;
	
	StallCheckTask(HttpSpeedTester tester) {
		t = tester;
	}
	
    @Override
    public void run() {
    	// Nothing is counted until the initial buffer is filled.
    	if (t.bytesRead < t.firstBufferBytes) {
			return;		//初始缓存阶段不计入播放结果，直接返回
		}
		
	    //已缓冲数据可播放的时间
	    double simulatePlayTime = t.bytesRead / t.averageSpeed;
	    
	    //模拟播放时间追上可播放时间，进入卡顿
	    if (t.sampling == true && t.lastSpeed >= simulatePlayTime) {
	    	 t.sampling = false;
	    	 t.stallCount++;
    		 LogUtils.error(HttpSpeedTester.TAG, "模拟播放时间: " + t.lastSpeed + "  计算可播放时间: " + simulatePlayTime);
    		 LogUtils.error(HttpSpeedTester.TAG, "卡顿了");
	    } else if (t.sampling == false && simulatePlayTime >= (t.lastSpeed+t.cacheTargetBytes)) {
    	 //卡顿解除
	    	 t.sampling = true;
	    	 LogUtils.error(HttpSpeedTester.TAG, "卡顿解除");
	    }
	    
	    //播放中，模拟播放时间递增
	    if (t.sampling == true) {
	    	// Each tick adds 10 to the playback clock while playing, or to the stall total while
	    	// stalled, so the tick period must match this step.
	    	t.lastSpeed += 10;
	    }
	    
	    //记录卡顿时间
	    if (t.sampling == false) {
	    	t.stallDuration += 10;
	    }
    } 
}
