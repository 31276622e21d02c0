/*
 * Take-photo option of the cover dialog. It requests camera permission and hands the outcome to
 * CoverPermissionCallback.
 */
package unnamed;

import android.view.View;

class CoverOptionsListener implements View.OnClickListener {
    final BaseRpCircleEditFragment fragment;

    CoverOptionsListener(BaseRpCircleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.requestCameraPermission(new CoverPermissionCallback(this));
    }
}
