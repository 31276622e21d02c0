/*
 * Exactly one of the two fields is non-null, set by whichever constructor ran, and onClick tests
 * avatarFragment to pick which permission request to make.
 */
package unnamed;

import android.Manifest;
import android.view.View;

/**
 * Camera entry: on the masked chat permission screen it asks for the camera when not yet granted;
 * in the avatar picker of registration the camera opens only through the permission callback.
 */
class CameraClickListener implements View.OnClickListener {
    final MaskChatPermissionFragment fragment;
    final RegisterAvatarFragment avatarFragment;

    CameraClickListener(MaskChatPermissionFragment fragment) {
        this.fragment = fragment;
        this.avatarFragment = null;
    }

    CameraClickListener(RegisterAvatarFragment fragment) {
        this.fragment = null;
        this.avatarFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The avatar branch is tested first because fragment is null there. On the permission
        // screen, a tap once cameraGranted is true sends no request.
        if (avatarFragment != null) {
            avatarFragment.requestCameraPermission(new CameraPermissionListener(this));
        } else if (!fragment.cameraGranted)
            fragment.requestPermissionsSafely(new String[]{Manifest.permission.CAMERA}, new CameraPermissionCallback(this));
    }
}
