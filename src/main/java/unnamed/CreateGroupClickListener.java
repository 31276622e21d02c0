/*
 * Throttled click handler that the forward contact screen attaches to its create-group text. It
 * keeps a reference to that fragment.
 */
package unnamed;

import android.view.View;

class CreateGroupClickListener extends ThrottledClickListener {
    final ForwardContactFragment fragment;

    CreateGroupClickListener(ForwardContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View view) {
    }
}
