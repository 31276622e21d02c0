/*
 * Makes the animated view visible (0 is View.VISIBLE) when its animation starts, so a hidden view
 * shows before it animates.
 */
package unnamed;

import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

public class TextInputAnimatorListener extends ViewPropertyAnimatorListenerAdapter {

    final TextInputLayout layout;

    public TextInputAnimatorListener(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(View view) {
        view.setVisibility(0);
    }
}
