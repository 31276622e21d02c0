/*
 * Detail-fragment handler built on ThrottledClickListener whose onThrottledClick just calls the
 * presenter's dismiss.
 */
package unnamed;

import android.view.View;

class MemberManagerNavListener extends ThrottledClickListener {
    final RpCircleDetailFragment owner;

    MemberManagerNavListener(RpCircleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View v) {
        owner.presenter.dismiss();
    }
}
