package cn.fenlaria.major;

import android.animation.Animator;

/**
 * Listener of the connected animation; the screen's state drives the animation, so it does nothing.
 */
class ConnectedAnimListener implements Animator.AnimatorListener {
    final MainActivity activity;

    ConnectedAnimListener(MainActivity activity) {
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
