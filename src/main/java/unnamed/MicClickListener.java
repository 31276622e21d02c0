/*
 * Requests audio recording when the microphone row is tapped, unless the fragment already records
 * it as granted. MicPermissionCallback receives the result.
 */
package unnamed;

import android.Manifest;
import android.view.View;

class MicClickListener implements View.OnClickListener {
    final MaskChatPermissionFragment fragment;

    MicClickListener(MaskChatPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.microphoneGranted)
            fragment.requestPermissionsSafely(new String[]{Manifest.permission.RECORD_AUDIO}, new MicPermissionCallback(this));
    }
}
