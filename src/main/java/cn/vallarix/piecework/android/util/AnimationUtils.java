/*
 * Builds a ScaleAnimation that shrinks a view about its centre from full size to 70% and repeats
 * without end.
 */
package cn.vallarix.piecework.android.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationUtils {

    /**
     * 以中心缩放、无限重复的脉动动画。
     * repeatMode 为 Animation.RESTART 时每次从头开始，其他值（如 0）来回缩放。
     */
    public static ScaleAnimation initScaleAnimation(long duration, boolean fillAfter, int repeatMode) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each shrink, and in reverse mode each grow back, lasts duration milliseconds.
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(repeatMode == Animation.RESTART ? Animation.RESTART : Animation.REVERSE);
        return animation;
    }
}
