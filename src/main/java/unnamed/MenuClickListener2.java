/*
 * Throttled click handler for the toolbar menu button; a click asks the presenter to open the
 * new-messages page using the fragment's context.
 */
package unnamed;

import android.view.View;

class MenuClickListener2 extends ThrottledClickListener {

    final OnePostsFragment fragment;

    MenuClickListener2(OnePostsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        fragment.presenter.openNewMessages(fragment.context);
    }
}
