package unnamed;

import android.graphics.Rect;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

/**
 * Stores system window insets on the layout, redraws only when there is something to draw, then
 * consumes the insets so children do not get them too.
 */
public class ScrimInsetsListener implements OnApplyWindowInsetsListener {
    final ScrimInsetsFrameLayout layout;

    public ScrimInsetsListener(ScrimInsetsFrameLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (this.layout.mInsets == null) {
            this.layout.mInsets = new Rect();
        }
        this.layout.mInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        this.layout.onInsetsChanged(this.layout.mInsets);
        // Skipping drawing saves work when insets are empty or no foreground is set.
        this.layout.setWillNotDraw(this.layout.mInsets.isEmpty() || this.layout.mInsetForeground == null);
        ViewCompat.postInvalidateOnAnimation(this.layout);
        return insets.consumeSystemWindowInsets();
    }
}
