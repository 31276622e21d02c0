/*
 * Forwards each platform ValueAnimator frame to an AnimatorUpdateListenerCompat, so the compat
 * listener sees the stored wrapper.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.support.v4.animation.AnimatorUpdateListenerCompat;

class AnimatorUpdateAdapter implements ValueAnimator.AnimatorUpdateListener {
	final AnimatorProviderImpl.AnimatorWrapper holder;
	final AnimatorUpdateListenerCompat listener;

	AnimatorUpdateAdapter(AnimatorProviderImpl.AnimatorWrapper holder, AnimatorUpdateListenerCompat listener) {
		this.holder = holder;
		this.listener = listener;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// The raw ValueAnimator argument is ignored, so the listener always gets the holder given
		// at construction.
		listener.onAnimationUpdate(holder);
	}
}
