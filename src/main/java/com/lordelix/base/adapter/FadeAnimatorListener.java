/*
 * On each frame of a fade started by animateAlpha, copies the animator's current float into the
 * view's alpha; for example, a value of 0.5 makes the view half transparent.
 */
package com.lordelix.base.adapter;

import android.animation.ValueAnimator;
import android.view.View;

class FadeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final BaseListAdapter adapter;
    final View view;

    FadeAnimatorListener(BaseListAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        view.setAlpha(alpha);
    }
}
