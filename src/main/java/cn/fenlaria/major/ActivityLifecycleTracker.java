/*
 * Tracks app visibility from activity lifecycle callbacks and writes the result into
 * NgaaApplication's fields. Resume and pause set the static foreground flag. Start and stop keep a
 * count of started activities, and the app counts as backgrounded when that count reaches zero.
 */
package cn.fenlaria.major;

import android.app.Activity;
import android.content.Intent;

import cn.fenlaria.major.common.util.Logger;
import cn.fenlaria.major.request.base.ActivityCallbacksAdapter;

class ActivityLifecycleTracker extends ActivityCallbacksAdapter {
    final NgaaApplication application;

    ActivityLifecycleTracker(NgaaApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        NgaaApplication.foreground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        NgaaApplication.foreground = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++application.startedActivityCount;
        if(application.isInBackground){
            application.isInBackground = false;
            Logger.debug(NgaaApplication.TAG, "从后台回到前台");
            // The broadcast goes out only on the first start after the count had fallen to zero,
            // so moving between activities inside the app sends nothing.
            application.sendBroadcast(new Intent("cn.fenlaria.major.back.front"));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --application.startedActivityCount;
        if(application.startedActivityCount == 0){
            application.isInBackground = true;
            Logger.debug(NgaaApplication.TAG, "进入后台");
        }
    }
}
