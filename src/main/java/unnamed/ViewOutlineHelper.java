/*
 * Makes a view's outline follow its rectangular bounds.
 */
package unnamed;

import android.view.View;
import android.view.ViewOutlineProvider;

class ViewOutlineHelper {
    static void setOutlineBounds(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }
}
