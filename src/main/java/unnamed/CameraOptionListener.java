/*
 * Handles the avatar dialog's camera option by asking the fragment for camera permission, passing
 * a CameraPermissionCallback built around this listener.
 */
package unnamed;

import android.view.View;

class CameraOptionListener implements View.OnClickListener {
    final CreateRoleFragment fragment;

    CameraOptionListener(CreateRoleFragment createRoleFragment) {
        this.fragment = createRoleFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.requestCameraPermission(new CameraPermissionCallback(this));
    }
}
