/*
 * On each frame of a scale started by animateScale, writes the animator's current float to both
 * scaleX and scaleY so the view resizes evenly; for example, 1.1 makes it 10% larger on both axes.
 */
package com.lordelix.base.adapter;

import android.animation.ValueAnimator;
import android.view.View;

class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final BaseListAdapter adapter;
    final View view;

    ScaleAnimatorListener(BaseListAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.setScaleX(value);
        view.setScaleY(value);
    }

}
