/*
 * Click handler that dismisses the fragment's permissionTipsDialog; the field is read at click
 * time, so it must be set by then.
 */
package unnamed;

import android.view.View;

/** Closes the camera permission dialog of a CameraVideoFragment. */
class DismissTDialogListener implements View.OnClickListener {
    final CameraVideoFragment fragment;

    DismissTDialogListener(CameraVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.permissionTipsDialog.dismiss();
    }
}
