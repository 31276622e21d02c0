/*
 * Animation listener that, when a hide animation ends, sets the animated text view's text to the
 * stored value and makes the view invisible.
 */
package unnamed;

import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public class ErrorHideListener extends ViewPropertyAnimatorListenerAdapter {
        final TextInputLayout layout;
        final CharSequence text;

        public ErrorHideListener(final TextInputLayout layout, final CharSequence text) {
            this.layout = layout;
            this.text = text;
        }

        @Override
        public void onAnimationEnd(final View view) {
            // The animated view is the layout's error view.
            ((TextView) view).setText(text);
            // INVISIBLE rather than GONE keeps the view's space, so the surrounding layout does
            // not shift.
            view.setVisibility(View.INVISIBLE);
        }
    }
