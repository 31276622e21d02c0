// Stand-in for android.support.v4.animation.AnimatorUpdateListenerCompat (support libraries up
// to 24; gone from 28.0.0): each frame of a ValueAnimatorCompat.
package android.support.v4.animation;

public interface AnimatorUpdateListenerCompat {
    void onAnimationUpdate(ValueAnimatorCompat animation);
}
