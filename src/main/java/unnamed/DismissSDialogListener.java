/*
 * Click handler that dismisses the fragment's permissionDialog; the field is read at click time,
 * so it must be set by then.
 */
package unnamed;

import android.view.View;

/** Closes the audio permission dialog of a CameraVideoFragment. */
class DismissSDialogListener implements View.OnClickListener {
    final CameraVideoFragment fragment;

    DismissSDialogListener(CameraVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.permissionDialog.dismiss();
    }
}
