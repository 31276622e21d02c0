/*
 * Single-tap handler for TextLinkMovementMethod. It maps the tap to a text offset in the stored
 * TextView, finds a URLSpan there, and opens a valid URL in BrowserActivity. A tap on a link is
 * reported as consumed, and taps elsewhere fall back to the default handling.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.style.URLSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvozo.common.UrlMatchUtils;
import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

class TextLinkTapListener extends GestureDetector.SimpleOnGestureListener {

	final TextLinkMovementMethod movementMethod;
	
	TextLinkTapListener(TextLinkMovementMethod method) {
		this.movementMethod = method;
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		boolean ret = false;
		
		// Without a widget and buffer from a preceding touch event, the tap is left to the default
		// handling.
		if(movementMethod.widget != null && movementMethod.buffer != null) {
			int x = (int) e.getX();
	        int y = (int) e.getY();

	        // View coordinates become layout coordinates by removing padding and adding scroll.
	        // For example, x 50 with left padding 10 and scroll 20 gives 60.
	        x -= movementMethod.widget.getTotalPaddingLeft();
	        y -= movementMethod.widget.getTotalPaddingTop();

	        x += movementMethod.widget.getScrollX();
	        y += movementMethod.widget.getScrollY();

	        Layout layout = movementMethod.widget.getLayout();
	        int line = layout.getLineForVertical(y);
	        int off = layout.getOffsetForHorizontal(line, x);

	        URLSpan[] link = movementMethod.buffer.getSpans(off, off, URLSpan.class);
	        Context context = movementMethod.widget.getContext();

	        // Both fields are cleared once read, so a later tap without a fresh touch event cannot
	        // reuse an old widget.
	        movementMethod.widget = null;
	        movementMethod.buffer = null;
	        
	        // Only the first span at the offset is used when several overlap.
	        if (link.length != 0) {
	            
	        	String tempUrl = link[0].getURL();
	        	
	            if(UrlMatchUtils.isValidUrl(tempUrl)) {
                    // No browser is opened when CommonUtils.isWithinInterval(500L) returns true.
                    if(!CommonUtils.isWithinInterval(500L)) {
                        Intent intent = BrowserActivity.createIntent(context, tempUrl);
                        context.startActivity(intent);
                    }
	            }
	            
	            // A tap on a link counts as handled even when its URL is invalid or no browser
	            // opens, so the default handling does not run for it.
	            ret = true;
	        } else {
	        	ret = super.onSingleTapUp(e);
	        }
		} else {
			ret = super.onSingleTapUp(e);
		}
		
		return ret;
	}
}
