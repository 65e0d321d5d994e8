/*
 * Worker-thread job started last in SplashActivity's startup; it calls ShareApi.fetchFreeAuthority
 * with the application context.
 */
package cn.fenlaria.major;

import cn.fenlaria.major.request.ShareApi;

class SplashStartupRunnable implements Runnable {
    final SplashActivity activity;

    SplashStartupRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new ShareApi().fetchFreeAuthority(activity.getApplicationContext());
    }
}
