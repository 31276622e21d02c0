/*
 * Animation listener that acts when an animation ends. It gives every child of the ShakeView a
 * fresh AnimationSet, fills it through addShuffledAnimations and starts it, then posts message 1
 * to the view's handler 450 ms later.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.selravik.effects.animate.widget.ShakeView;

public class ShakeAnimationListener implements Animation.AnimationListener {
	final ShakeView shakeView;
	
	public ShakeAnimationListener(ShakeView view) {
		shakeView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        int childCount = shakeView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child gets a new set; the true flag makes the set's animations share one
            // interpolator.
            final AnimationSet animSet = new AnimationSet(true);
            animSet.reset();

            // Every child must be a TextView, or this cast throws ClassCastException.
            final TextView animView = (TextView) shakeView.getChildAt(i);
            shakeView.addShuffledAnimations(animView, animSet);
            animView.startAnimation(animSet);
        }
        
        shakeView.handler.sendEmptyMessageDelayed(1, 450L);
    }
}
