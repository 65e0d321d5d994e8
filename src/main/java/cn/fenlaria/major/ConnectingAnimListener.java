package cn.fenlaria.major;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the connecting animation; the screen's state drives the animation, so it does nothing.
 */
class ConnectingAnimListener extends AnimatorListenerAdapter {
    /**
     * This field is kept but never read, and no callback is overridden.
     */
    final MainActivity activity;

    ConnectingAnimListener(MainActivity activity) {
        this.activity = activity;
    }
}
