package app.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slide of a drop-down panel (ExpandableTabLayout's type grid): it slides down from offset
 * pixels above its place (offset is minus its height) and back up, in 300 ms.
 */
public class AnimationUtils {

    public static Animation createShowAnimation(Context context, int offset) {
        Animation animation = new TranslateAnimation(0, 0, offset, 0);
        animation.setDuration(300);
        return animation;
    }

    public static Animation createHideAnimation(Context context, int offset) {
        Animation animation = new TranslateAnimation(0, 0, 0, offset);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }
}
