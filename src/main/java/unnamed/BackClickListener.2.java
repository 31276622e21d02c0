package unnamed;

import android.view.View;

/**
 * Leaves the avatar step by finishing the host activity.
 */
class BackClickListener implements View.OnClickListener {
    final RegisterAvatarFragment fragment;
    BackClickListener(RegisterAvatarFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
