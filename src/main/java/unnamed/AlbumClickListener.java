/*
 * Click handler that starts the album picker: for the role detail page it launches AlbumActivity
 * itself, and for the avatar page it asks the fragment to open the album and then closes the crop
 * dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.album.AlbumActivity;

/**
 * Opens the album picker, from the avatar crop dialog or from the role detail page.
 */
class AlbumClickListener implements View.OnClickListener {
    
    /**
     * Exactly one of these two fields is non-null, fixed by the constructor used, and onClick
     * branches on roleFragment.
     */
    final RegisterAvatarFragment fragment;
    final MyRoleDetailFragment roleFragment;
    
    AlbumClickListener(RegisterAvatarFragment fragment) {
        this.fragment = fragment;
        this.roleFragment = null;
    }

    AlbumClickListener(MyRoleDetailFragment fragment) {
        this.fragment = null;
        this.roleFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (roleFragment != null) {
            Intent intent = new Intent(this.roleFragment.context, AlbumActivity.class);
            this.roleFragment.startActivityForResult(intent, 1001);
            return;
        }
        fragment.openAlbum();
        fragment.cropDialog.dismiss();
    }
}
