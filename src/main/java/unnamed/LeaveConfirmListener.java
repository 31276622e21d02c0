/*
 * Confirm action of the exit dialog opened by the top-bar back button; it finishes the host
 * activity.
 */
package unnamed;

import android.view.View;

class LeaveConfirmListener implements View.OnClickListener {
    final TopBarBackListener parent;

    LeaveConfirmListener(TopBarBackListener topBarBackListener) {
        this.parent = topBarBackListener;
    }

    @Override
    public void onClick(View v) {
        this.parent.fragment.getActivity().finish();
    }
}
