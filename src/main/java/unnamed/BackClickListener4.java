/*
 * Throttled click handler for the toolbar back button; a click closes the page through
 * finishWithResult, returning at most three moments.
 */
package unnamed;

import android.view.View;

class BackClickListener4 extends ThrottledClickListener {

    final OnePostsFragment fragment;

    BackClickListener4(OnePostsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        fragment.finishWithResult();
    }
}
