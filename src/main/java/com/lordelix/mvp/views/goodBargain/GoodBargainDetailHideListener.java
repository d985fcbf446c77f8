/*
 * Tracks the header hide animation on the detail activity: isAnimating is true from start until
 * the animation ends or is cancelled, and either outcome records the header as hidden.
 */
package com.lordelix.mvp.views.goodBargain;

import android.animation.Animator;

class GoodBargainDetailHideListener implements Animator.AnimatorListener {

    final GoodBargainDetailActivity activity;


    GoodBargainDetailHideListener(GoodBargainDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.isAnimating=true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.isAnimating=false;
        activity.isHeaderShown=false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancellation counts as completion, so the flag reads hidden even if the animation
        // stopped partway.
        activity.isAnimating=false;
        activity.isHeaderShown=false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
