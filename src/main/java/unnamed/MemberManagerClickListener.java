/*
 * Detail-fragment click handler that only calls the presenter's dismiss, with no throttling or
 * network check.
 */
package unnamed;

import android.view.View;

class MemberManagerClickListener implements View.OnClickListener {
    final RpCircleDetailFragment owner;

    MemberManagerClickListener(RpCircleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.presenter.dismiss();
    }
}
