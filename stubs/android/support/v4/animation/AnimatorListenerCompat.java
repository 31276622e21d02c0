// Stand-in for android.support.v4.animation.AnimatorListenerCompat (support libraries up to 24;
// gone from 28.0.0): start, end and cancel of a ValueAnimatorCompat.
package android.support.v4.animation;

public interface AnimatorListenerCompat {
    void onAnimationStart(ValueAnimatorCompat animation);

    void onAnimationEnd(ValueAnimatorCompat animation);

    void onAnimationCancel(ValueAnimatorCompat animation);
}
