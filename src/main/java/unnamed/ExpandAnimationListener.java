package unnamed;

import android.view.animation.Animation;

import com.ms.square.android.expandabletextview.ExpandableTextView;

public class ExpandAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView textView;

    public ExpandAnimationListener(ExpandableTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Called as the expand or collapse animation begins.
        ExpandableTextView.a(this.textView.a_3, ExpandableTextView.a(this.textView));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The animation is cleared before the static call and before the listener is notified.
        this.textView.clearAnimation();
        ExpandableTextView.a(this.textView, false);
        // Notification is skipped when b(textView) returns null; the listener receives the
        // negation of c(textView).
        if (ExpandableTextView.b(this.textView) != null) {
            ExpandableTextView.b(this.textView).a(this.textView.a_3, !ExpandableTextView.c(this.textView));
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
