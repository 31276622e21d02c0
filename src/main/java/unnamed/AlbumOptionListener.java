/*
 * Handles the avatar dialog's album option by opening the album picker through the fragment and
 * then dismissing that dialog.
 */
package unnamed;

import android.view.View;

class AlbumOptionListener implements View.OnClickListener {
    final CreateRoleFragment fragment;

    AlbumOptionListener(CreateRoleFragment createRoleFragment) {
        this.fragment = createRoleFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.openAlbum();
        this.fragment.avatarDialog.dismiss();
    }
}
