/*
 * OK-button handler for the photo fragment's permission dialog; it closes that dialog.
 */
package unnamed;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final CameraPhotoFragment fragment;

    DismissOnClickListener(CameraPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment nulls permissionDialog in onPause, so this relies on the click coming while
        // the dialog is still held.
        fragment.permissionDialog.dismiss();
    }
}
