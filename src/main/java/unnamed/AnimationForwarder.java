/*
 * Passes Animator lifecycle events on to an EventCallback: start, end and cancel each call the
 * matching callback method, and any other event falls to the adapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationForwarder extends AnimatorListenerAdapter {
	final ValueAnimatorWrapper owner;
	final ResourceLoader.Listener.EventCallback callback;

	AnimationForwarder(ValueAnimatorWrapper owner, ResourceLoader.Listener.EventCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		callback.onStart();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		callback.onEnd();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		callback.onCancel();
	}
}
