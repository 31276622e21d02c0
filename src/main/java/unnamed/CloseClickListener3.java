/*
 * Finishes the whole host activity, not only this fragment, when the permission screen's close
 * icon is tapped.
 */
package unnamed;

import android.view.View;

class CloseClickListener3 implements View.OnClickListener {
    final MaskChatPermissionFragment fragment;

    CloseClickListener3(MaskChatPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
