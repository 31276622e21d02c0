/*
 * Applies window insets to a ScrimInsetsFrameLayout through LibraryInternals, which reaches the
 * layout's non-public members by name. It copies the system window insets into the layout's insets
 * rectangle and calls onInsetsChanged. The layout then draws only when the insets are non-empty
 * and an inset foreground is set.
 */
package unnamed;

import android.graphics.Rect;
import android.support.design.internal.ScrimInsetsFrameLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

public class ScrimInsetsListener implements OnApplyWindowInsetsListener {
    final ScrimInsetsFrameLayout layout;

    public ScrimInsetsListener(ScrimInsetsFrameLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Rect rect = (Rect) LibraryInternals.get(this.layout, "insets");
        // When the layout has no rectangle yet, one is created and stored back, so later calls
        // reuse it.
        if (rect == null) {
            rect = new Rect();
            LibraryInternals.set(this.layout, "insets", rect);
        }
        rect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        LibraryInternals.call(this.layout, "onInsetsChanged", insets);
        this.layout.setWillNotDraw(rect.isEmpty() || LibraryInternals.get(this.layout, "insetForeground") == null);
        ViewCompat.postInvalidateOnAnimation(this.layout);
        // The returned insets have the system window insets consumed, so they are not applied
        // again further down.
        return insets.consumeSystemWindowInsets();
    }
}
