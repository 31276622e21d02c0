/*
 * Declares supplying a ValueAnimatorCompat and animating a given target View.
 */
package unnamed;

import android.support.v4.animation.ValueAnimatorCompat;
import android.view.View;

public interface AnimatorProvider {

    ValueAnimatorCompat getAnimator();

    void animate(final View target);

}
