package unnamed;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    
    final RegisterAvatarFragment fragment;
    
    AlbumClickListener(RegisterAvatarFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.openAlbum();
        // The dialog is dismissed after the album opens; cropDialog must exist, which it does
        // because this listener is set only on it.
        fragment.cropDialog.dismiss();
    }
}
