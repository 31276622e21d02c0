/*
 * Back button on the invite screen: it finishes the host activity directly, without any discard
 * check.
 */
package unnamed;

import android.view.View;

class CloseClickListener7 implements View.OnClickListener {
    final RoleInviteFragment fragment;

    CloseClickListener7(RoleInviteFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
