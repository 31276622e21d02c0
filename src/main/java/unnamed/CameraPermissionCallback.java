/*
 * Writes a camera permission outcome back to the host that asked for it. Each constructor sets one
 * field, and both callbacks test outer first to choose their branch.
 */
package unnamed;

import com.renvozo.shanliao.R;

/**
 * Camera permission result: on the masked chat permission screen it marks the camera on; for a
 * new role's avatar it opens the camera and closes the avatar dialog (success is not checked).
 */
class CameraPermissionCallback extends EmptyPermissionListener {
    final CameraClickListener clickListener;
    /**
     * Set only by the CameraOptionListener constructor. When it is null, clickListener and its
     * fragment are used instead.
     */
    final CameraOptionListener outer;

    CameraPermissionCallback(CameraClickListener clickListener) {
        this.clickListener = clickListener;
        this.outer = null;
    }

    CameraPermissionCallback(CameraOptionListener cameraOptionListener) {
        this.clickListener = null;
        this.outer = cameraOptionListener;
    }

    @Override
    public void onResult(boolean success) {
        if (outer != null) {
            this.outer.fragment.openCamera();
            this.outer.fragment.avatarDialog.dismiss();
            return;
        }
        // Sets the flag and icon directly. The next refreshPermissionState in onResume recomputes
        // both from the system.
        clickListener.fragment.cameraGranted = true;
        clickListener.fragment.cameraImageView.setImageResource(R.drawable.mask_chat_camera_on_icon);
    }

    @Override
    public void onDenied(String[] deniedPermissions) {
        // Shows the readable names of the denied permissions.
        if (outer != null) {
            this.outer.fragment.showPermissionDeniedDialog(PermissionUtils.getPermissionNames(this.outer.fragment.context, deniedPermissions));
            return;
        }
        clickListener.fragment.showPermissionDeniedDialog(PermissionUtils.getPermissionNames(clickListener.fragment.context, deniedPermissions));
    }
}
