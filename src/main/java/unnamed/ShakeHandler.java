/*
 * Handler that, for any message regardless of its what value, calls ShakeView.computeOffsetsOf and
 * then ShakeView.animateInto on its view, in that order.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.selravik.effects.animate.widget.ShakeView;

public class ShakeHandler extends Handler {
	final ShakeView shakeView;
	
    public ShakeHandler(ShakeView view) {
		shakeView = view;
	}

	@Override
    public void handleMessage(Message msg) {
        ShakeView.computeOffsetsOf(shakeView);
        ShakeView.animateInto(shakeView);
    }
}
