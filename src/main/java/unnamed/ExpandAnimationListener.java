/*
 * Finishes an ExpandableTextView expand or collapse animation by reading and writing the view's
 * private fields by name through LibraryInternals. When the animation starts, it fades the inner
 * text view from the stored mAnimAlphaStart. When it ends, it clears the animation, sets
 * mAnimating back to false and notifies the change listener.
 */
package unnamed;

import android.view.animation.Animation;
import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ms.square.android.expandabletextview.R;

public class ExpandAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView textView;

    public ExpandAnimationListener(ExpandableTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The static applyAlphaAnimation method is invoked by name, with the inner text view and
        // the start alpha read from the view.
        LibraryInternals.call(ExpandableTextView.class, "applyAlphaAnimation", text(),
                LibraryInternals.get(this.textView, "mAnimAlphaStart"));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.textView.clearAnimation();
        LibraryInternals.set(this.textView, "mAnimating", false);
        // Notification is skipped without a listener; the listener receives the negation of
        // mCollapsed, i.e. whether the text is now expanded.
        ExpandableTextView.OnExpandStateChangeListener listener =
                (ExpandableTextView.OnExpandStateChangeListener) LibraryInternals.get(this.textView, "mListener");
        if (listener != null) {
            listener.onExpandStateChanged(text(), !(Boolean) LibraryInternals.get(this.textView, "mCollapsed"));
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private TextView text() {
        // The inner text view is looked up by R.id.expandable_text on every call rather than kept
        // in a field.
        return (TextView) this.textView.findViewById(R.id.expandable_text);
    }
}
