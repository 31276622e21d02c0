/*
 * One-shot pre-draw hook: just before the view's tree next draws, it calls record.a with the
 * stored state, index and data.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/** 切换监听 */
public class TransitionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	int targetIndex;
	BackStackRecord.TransitionState transitionState;
	Object transitionData;
	BackStackRecord record;
	View view;

	public TransitionPreDrawListener(BackStackRecord record,
			View view,
			BackStackRecord.TransitionState state,
			int index,
			Object data) {
		this.record = record;
		this.view = view;
		this.transitionState = state;
		this.targetIndex = index;
		this.transitionData = data;
	}

	@Override
	public boolean onPreDraw() {
		// Removed before the call, so it runs only once, even though pre-draw fires every frame.
		// Returning true lets this frame draw.
		this.view.getViewTreeObserver().removeOnPreDrawListener(this);
		this.record.a(this.transitionState, this.targetIndex,
				this.transitionData);
		return true;
	}
}
