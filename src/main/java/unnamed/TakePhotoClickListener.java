/*
 * Camera button of the avatar dialog: it asks the fragment for camera permission, and
 * TakePhotoCallback continues when the answer arrives.
 */
package unnamed;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final MyRoleDetailFragment fragment;

    TakePhotoClickListener(MyRoleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.requestCameraPermission(new TakePhotoCallback(this));
    }
}
