package com.lordelix.mvp.views.goodBargain;

import android.animation.Animator;

/**
 * Tracks the header show animation on the detail activity: isAnimating is true from start until
 * the animation ends or is cancelled, and either outcome records the header as shown.
 */
class GoodBargainDetailShowListener implements Animator.AnimatorListener {

    final GoodBargainDetailActivity activity;


    GoodBargainDetailShowListener(GoodBargainDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.isAnimating=true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.isAnimating=false;
        activity.isHeaderShown=true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancellation counts as completion, so the header is marked shown even if the animation
        // stopped partway.
        activity.isAnimating=false;
        activity.isHeaderShown=true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
