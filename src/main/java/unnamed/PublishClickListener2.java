/*
 * Throttled click handler for the empty-list publish button; only when the fragment's userType is
 * 1001 does a click open the post editor, otherwise nothing happens.
 */
package unnamed;

import android.view.View;

class PublishClickListener2 extends ThrottledClickListener {

    final OnePostsFragment fragment;

    PublishClickListener2(OnePostsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        if (fragment.userType == 1001)
            fragment.presenter.openPostEditor(fragment.context);
    }
}
