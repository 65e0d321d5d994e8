/*
 * Posted with a two-second delay once agreement is stored. It opens MainActivity and finishes the
 * splash, so Back does not return to it.
 */
package cn.fenlaria.major;

import android.content.Intent;

class SplashNavigateRunnable implements Runnable {
    final SplashActivity activity;

    SplashNavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent mainIntent = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(mainIntent);
        activity.finish();
    }
}
