package unnamed;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    
    final RegisterAvatarFragment fragment;
    
    CameraClickListener(RegisterAvatarFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // The camera opens only through the permission callback.
        fragment.requestCameraPermission(new CameraPermissionListener(this));
    }
}
