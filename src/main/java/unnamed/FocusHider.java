/*
 * Runnable that hides the focus layout's focus view by clearing its animation and background and
 * setting it gone; it does nothing when that view is null.
 */
package unnamed;

import com.renvozo.camera.ui.FocusLayout;

public class FocusHider implements Runnable {
	final FocusLayout focusLayout;
	
	public FocusHider(FocusLayout focusLayout) {
		this.focusLayout = focusLayout;
	}

	public void run() {
		if (FocusLayout.getFocusView(this.focusLayout) != null) {
			FocusLayout.getFocusView(this.focusLayout).clearAnimation();
			FocusLayout.getFocusView(this.focusLayout).setBackgroundDrawable(null);
			FocusLayout.getFocusView(this.focusLayout).setVisibility(8);
		}
	}
}
