/*
 * Worker-thread job from SplashActivity that asks VpnLineManager to fetch the VPN lines early,
 * using the application context.
 */
package cn.fenlaria.major;

class SplashPrefetchRunnable implements Runnable {
    final SplashActivity activity;

    SplashPrefetchRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VpnLineManager.getInstance().fetchVpnLines(activity.getApplicationContext());
    }
}
