/*
 * Handles the permission screen's main button. Once the required permissions are in place it calls
 * the fragment's ready listener; otherwise it requests camera, microphone and fine location
 * together and routes the outcome to RequestPermissionCallback.
 */
package unnamed;

import android.Manifest;
import android.view.View;

class RequestClickListener2 implements View.OnClickListener {
    final MaskChatPermissionFragment fragment;

    RequestClickListener2(MaskChatPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.allPermissionsGranted) {
            if (fragment.readyListener != null) {
                fragment.readyListener.onReady();
            }
            return;
        }
        fragment.requestPermissionsSafely(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION}, new RequestPermissionCallback(this));
    }
}
