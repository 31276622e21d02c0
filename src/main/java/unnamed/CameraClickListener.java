package unnamed;

import android.Manifest;
import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final MaskChatPermissionFragment fragment;

    CameraClickListener(MaskChatPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.cameraGranted)
            fragment.requestPermissionsSafely(new String[]{Manifest.permission.CAMERA}, new CameraPermissionCallback(this));
    }
}
