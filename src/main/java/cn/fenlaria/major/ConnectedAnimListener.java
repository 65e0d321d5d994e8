package cn.fenlaria.major;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the connected animation; the screen's state drives the animation, so it does nothing.
 */
class ConnectedAnimListener extends AnimatorListenerAdapter {
    /**
     * This field is kept but never read, and no callback is overridden.
     */
    final MainActivity activity;

    ConnectedAnimListener(MainActivity activity) {
        this.activity = activity;
    }
}
