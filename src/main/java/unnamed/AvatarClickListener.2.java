package unnamed;

import android.view.View;

/**
 * Opens the album or camera choice dialog when the avatar is tapped.
 */
class AvatarClickListener implements View.OnClickListener {
    final RegisterAvatarFragment fragment;
    AvatarClickListener(RegisterAvatarFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.showAvatarDialog();
    }
}
