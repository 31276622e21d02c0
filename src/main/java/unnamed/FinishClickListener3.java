/*
 * Back control of the detail screen: it finishes the host activity directly, with no confirmation
 * and no result set.
 */
package unnamed;

import android.view.View;

class FinishClickListener3 extends ThrottledClickListener {
    final RpCircleDetailFragment fragment;

    FinishClickListener3(RpCircleDetailFragment rpCircleDetailFragment) {
        this.fragment = rpCircleDetailFragment;
    }

    @Override
    public void onThrottledClick(View v) {
        fragment.getActivity().finish();
    }
}
