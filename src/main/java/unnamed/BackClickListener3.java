/*
 * Throttled click handler for the left area of the top bar; it closes the moment page through the
 * fragment's exitPage.
 */
package unnamed;

import android.view.View;

class BackClickListener3 extends ThrottledClickListener {
    final MyCirclesMomentFragment fragment;

    BackClickListener3(MyCirclesMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        fragment.exitPage();
    }
}
