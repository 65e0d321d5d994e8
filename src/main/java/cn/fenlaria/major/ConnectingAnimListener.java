package cn.fenlaria.major;

import android.animation.Animator;

/**
 * Listener of the connecting animation; the screen's state drives the animation, so it does nothing.
 */
class ConnectingAnimListener implements Animator.AnimatorListener {
    final MainActivity activity;

    ConnectingAnimListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
