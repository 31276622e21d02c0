/*
 * Hands window insets received by whatever view this listener is attached to on to the stored
 * AppBarLayout, so that the app bar runs its own inset handling.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

public class AppBarInsetsListener implements OnApplyWindowInsetsListener {
    final AppBarLayout layout;

    public AppBarInsetsListener(AppBarLayout appBarLayout) {
        this.layout = appBarLayout;
    }

    @Override // android.support.v4.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The insets that the app bar layout hands back become this listener's result.
        return ViewCompat.onApplyWindowInsets(this.layout, insets);
    }
}
