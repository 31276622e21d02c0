/*
 * Click handler for the audio-permission tip: clears showAudioTip so showAudioPermissionDialog
 * stops showing the tip, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

class DismissAudioTipClick implements View.OnClickListener {
    final VideoPreviewFragment fragment;

    DismissAudioTipClick(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showAudioTip = false;
        fragment.audioPermissionDialog.dismiss();
    }
}
