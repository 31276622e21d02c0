// Stand-in for android.support.v4.animation.ValueAnimatorCompat, which support libraries up to
// 24 held and 28.0.0 no longer has: the animator type that unnamed.AnimatorProvider hands out.
package android.support.v4.animation;

import android.view.View;

public interface ValueAnimatorCompat {
    void setTarget(View view);

    void addListener(AnimatorListenerCompat listener);

    void setDuration(long duration);

    void start();

    void cancel();

    void addUpdateListener(AnimatorUpdateListenerCompat animatorUpdateListener);

    float getAnimatedFraction();
}
