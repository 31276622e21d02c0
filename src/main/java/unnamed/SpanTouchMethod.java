/*
 * Touch handling for TextViews holding PressableSpan text: on down it marks the span under the
 * finger pressed and selects its text, a move off that span clears both, and up or any other
 * action clears them, first passing the event to LinkMovementMethod while a span is still pressed
 * so its click can fire. The touch is always reported as unhandled.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 文字里面的自定义ClickableSpan的触摸监听
 */
public class SpanTouchMethod extends LinkMovementMethod {
    private PressableSpan pressedSpan;


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpanAt(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            PressableSpan touchedSpan = findSpanAt(widget, buffer, event);
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                // Only reached with a span still pressed, so sliding off a span before lifting
                // never triggers its click.
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        return false;
    }

    private PressableSpan findSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to text layout coordinates: a touch at x 50 with 12 of left
        // padding and a horizontal scroll of 30 lands at x 68.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        PressableSpan[] spans = buffer.getSpans(off, off, PressableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
