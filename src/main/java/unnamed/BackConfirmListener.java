/*
 * Confirm button of the discard dialog raised by BackClickListener7. It finishes the host
 * activity, reached through the parent listener's fragment.
 */
package unnamed;

import android.view.View;

class BackConfirmListener implements View.OnClickListener {
    final BackClickListener7 parent;

    BackConfirmListener(BackClickListener7 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.fragment.getActivity().finish();
    }
}
