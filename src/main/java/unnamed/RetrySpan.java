/*
 * A tap calls onRetry on the retryListener set at tap time and does nothing when none is set. A
 * ClickableSpan gets taps only when its TextView has a movement method such as LinkMovementMethod.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.renvozo.shanliao.app.chat.base.widget.msgviewholder.widget.RetryTextView;

/**
 * The tappable "retry" words of a RetryTextView; a tap reaches its retry listener.
 */
public class RetrySpan extends ClickableSpan {
    final RetryTextView textView;

    public RetrySpan(RetryTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View widget) {
        if (textView.retryListener != null) {
            textView.retryListener.onRetry();
        }
    }
}
