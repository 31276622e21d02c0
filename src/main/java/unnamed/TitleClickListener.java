/*
 * Throttled click handler for the toolbar title; a click asks the presenter to open the profile of
 * the user this page was created for.
 */
package unnamed;

import android.view.View;

class TitleClickListener extends ThrottledClickListener {

    final OnePostsFragment fragment;

    TitleClickListener(OnePostsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        fragment.presenter.openProfile(fragment, fragment.user);
    }
}
