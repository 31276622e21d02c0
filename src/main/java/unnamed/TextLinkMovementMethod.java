/*
 * Link movement method that first runs each touch through a gesture detector. Single taps on URL
 * spans are handled by TextLinkTapListener, and everything else goes to the standard link
 * handling.
 */
package unnamed;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextLinkMovementMethod extends LinkMovementMethod {

	/**
	 * The listener reads the widget and buffer fields below, which onTouchEvent sets before
	 * passing on each event.
	 */
	private GestureDetector gestureDetector = new GestureDetector(null, new TextLinkTapListener(this));
	
	TextView widget;
	
	Spannable buffer;
	
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		
		// Stored for the tap listener, which clears both after handling a single tap.
		this.widget = widget;
		
		this.buffer = buffer;
		
		// When the detector consumes the event, the standard link handling is skipped for it.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(widget, buffer, event);
	}
}
